/*
 * A TextView that colours a whole string with one colour and its leading part, up to the first
 * divider, with another, using two foreground spans.
 */
package www.lvluohudong.com.demo.application;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 可设置部分文字颜色的 TextView（评论中 "用户名 : 内容"）
 */
public class PartColorTextView extends AppCompatTextView {

    public PartColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 整段文字用 textColor，第一个 divider 之前的部分（用户名）用 partColor
     */
    public void setPartText(String text, String divider, int textColor, int partColor) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span covers 0..end on top of the full-length one and is applied after it, so
        // the prefix shows partColor. For "Tom : hi" with divider " : ", end is 3, so "Tom" gets
        // partColor.
        int end = text.indexOf(divider);
        // end > 0 skips a missing divider (-1) and a divider at index 0, which would leave an
        // empty prefix. In both cases the text keeps only textColor.
        if (end > 0) {
            span.setSpan(new ForegroundColorSpan(partColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }
}
