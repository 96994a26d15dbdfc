/*
 * Glide extension whose miniThumb option scales an image to fit within a 100 by 100 pixel box,
 * keeping its aspect ratio.
 */
package www.lvluohudong.com.demo.glide;

import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.request.RequestOptions;

public class CustomGlideExtension {

    private static final int MINI_THUMB_SIZE = 100;

    private CustomGlideExtension() {

    }

    // 缩略图:居中适配并限制为 MINI_THUMB_SIZE 大小
    @GlideOption
    public static void miniThumb(RequestOptions options){
        options
                .fitCenter()
                .override(MINI_THUMB_SIZE);

    }
}
