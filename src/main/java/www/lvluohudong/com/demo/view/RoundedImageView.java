/*
 * Image view that clips its drawing to a rounded rectangle with a 5dp radius. Subclasses can clear
 * mRoundBottom to keep the bottom two corners square.
 */
package www.lvluohudong.com.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片：按路径裁剪四个角（子类可只保留上方两个角）
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Read in each onDraw, so a change shows on the next redraw.
     */
    protected boolean mRoundBottom = true;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5dp converted to pixels; on a density-3 screen the radius is 15px.
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float b = mRoundBottom ? mRadius : 0;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so b only shapes the
        // bottom two corners.
        mPath.addRoundRect(mRect, new float[]{mRadius, mRadius, mRadius, mRadius, b, b, b, b}, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
