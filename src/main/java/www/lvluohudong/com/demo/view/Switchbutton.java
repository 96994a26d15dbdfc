/*
 * Custom toggle drawn as a pill with a white knob. Each finger lift flips the state, saves it
 * under the key state in the private switchbutton preferences file, and redraws. The value is read
 * once at construction, and every instance uses the same file and key, so all switches share one
 * persisted value.
 */
package www.lvluohudong.com.demo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，状态保存在 SharedPreferences 中
 */
public class Switchbutton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final SharedPreferences mSp;
    private boolean mOpen;

    public Switchbutton(Context context) {
        this(context, null);
    }

    public Switchbutton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switchbutton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSp = context.getSharedPreferences("switchbutton", Context.MODE_PRIVATE);
        // Off when nothing has been saved yet.
        mOpen = mSp.getBoolean("state", false);
    }

    /**
     * 读取开关状态
     */
    public boolean readSwitchButtonState() {
        return mOpen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize uses 50x30dp when the spec is UNSPECIFIED, caps it at the spec size for
        // AT_MOST and takes the spec size for EXACTLY.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        mPaint.setColor(mOpen ? Color.rgb(76, 217, 100) : Color.rgb(220, 220, 220));
        mRect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob is 3px smaller than half the height. In a 30px-high view its centre sits at
        // x=15 when off and at width-15 when on.
        canvas.drawCircle(mOpen ? getWidth() - r : r, r, r - 3, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP toggles, so a press and release counts once. Returning true for every
        // event claims the gesture so the UP is delivered here, even when the finger has moved off
        // the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mOpen = !mOpen;
            mSp.edit().putBoolean("state", mOpen).apply();
            invalidate();
        }
        return true;
    }
}
