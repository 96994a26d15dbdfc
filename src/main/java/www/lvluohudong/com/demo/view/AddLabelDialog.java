/*
 * Dialog in the given theme style that shows a caller-supplied layout centred in its window.
 */
package www.lvluohudong.com.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 居中显示给定布局的对话框，width/height 为 0 时按内容包裹
 */
public class AddLabelDialog extends Dialog {

    public AddLabelDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A size of zero or less falls back to WRAP_CONTENT. For example, width 600 and height 0
        // give a window 600px wide and as tall as its content.
        params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
