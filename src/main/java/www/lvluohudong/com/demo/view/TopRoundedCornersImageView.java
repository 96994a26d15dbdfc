/*
 * Image view with only its top two corners rounded. It reuses RoundedImageView's clipping and
 * turns off bottom rounding.
 */
package www.lvluohudong.com.demo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有上方两个角为圆角的图片（视频封面）
 */
public class TopRoundedCornersImageView extends RoundedImageView {

    public TopRoundedCornersImageView(Context context) {
        this(context, null);
    }

    public TopRoundedCornersImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRoundedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super() because the parent's field initializer sets it to true while that call
        // runs, and an earlier value would be overwritten.
        mRoundBottom = false;
    }
}
