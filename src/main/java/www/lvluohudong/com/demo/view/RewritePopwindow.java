/*
 * Bottom-sheet share popup with five platform buttons, all wired to one caller-supplied listener.
 * The host Activity's window drops to half alpha when the popup is constructed and returns to full
 * opacity when it is dismissed, through the same backgroundAlpha helper.
 */
package www.lvluohudong.com.demo.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import www.lvluohudong.com.demo.R;

/**
 * 底部分享弹框：五个平台按钮都交给调用者的监听处理（由调用者关闭弹框）
 */
public class RewritePopwindow extends PopupWindow {

    public RewritePopwindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_to_share, null);
        // One listener serves all five buttons, so it has to branch on the clicked view's id. Each
        // id must exist in popup_to_share, because findViewById would otherwise give null here.
        int[] ids = {R.id.shareSinaWeibo_Pts, R.id.shareWechat_Pts, R.id.shareWechatMoments_Pts, R.id.shareQQ_Pts, R.id.shareQZone_Pts};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets an outside tap or the back key dismiss the popup
        // and so run the alpha-restoring listener. The white background drawable is what enables
        // outside-touch dismissal on older platforms.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //弹出时背景变暗，关闭时恢复
        backgroundAlpha(context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * 设置窗口透明度 0.0-1.0
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Alpha applies to the whole Activity window: 0.5f half-hides it and 1f restores it.
        // FLAG_DIM_BEHIND is added on each call.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
