/*
 * FlowLayout subclass that only forwards constructors. The one-argument constructor passes a null
 * attribute set, so no XML attributes apply.
 */
package www.lvluohudong.com.demo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * 标签流式布局（上传页的标签区）
 */
public class DynamicTagFlowLayout extends FlowLayout {

    public DynamicTagFlowLayout(Context context) {
        this(context, null);
    }

    public DynamicTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
