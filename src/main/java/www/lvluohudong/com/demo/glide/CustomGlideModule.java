package www.lvluohudong.com.demo.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Has no body. Subclassing AppGlideModule is enough for Glide to generate the app's own API,
 * including the miniThumb option.
 */
public class CustomGlideModule extends AppGlideModule {
}
