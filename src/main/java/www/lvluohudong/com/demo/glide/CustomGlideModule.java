package www.lvluohudong.com.demo.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Has no body. With @GlideModule, Glide generates the app's own API (GlideApp), including the
 * miniThumb option.
 */
@GlideModule
public class CustomGlideModule extends AppGlideModule {
}
