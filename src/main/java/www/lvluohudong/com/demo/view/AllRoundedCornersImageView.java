/*
 * Image view with all four corners rounded. It adds nothing to RoundedImageView, whose default
 * already rounds the bottom corners, so it is that class under a more explicit name.
 */
package www.lvluohudong.com.demo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 四个角都为圆角的图片
 */
public class AllRoundedCornersImageView extends RoundedImageView {

    public AllRoundedCornersImageView(Context context) {
        super(context);
    }

    public AllRoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllRoundedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
