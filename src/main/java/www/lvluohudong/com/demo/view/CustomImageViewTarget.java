package www.lvluohudong.com.demo.view;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 以 Bitmap 加载到 ImageView 的目标（Constant 的加载方法使用）
 */
public class CustomImageViewTarget extends BitmapImageViewTarget {

    /**
     * Behaves exactly as BitmapImageViewTarget and has no overrides.
     */
    public CustomImageViewTarget(ImageView view) {
        super(view);
    }
}
