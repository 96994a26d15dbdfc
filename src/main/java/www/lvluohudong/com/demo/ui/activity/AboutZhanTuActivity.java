/*
 * Screen that shows the app's version name under a title bar. Its back button closes the screen,
 * and its right-hand item is hidden. No presenter is created and no request is made. initView
 * looks up the views and initData fills them, so initData depends on initView having run first.
 * Without that order, title and versionConde would still be null when their text is set.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.APKVersionCodeUtils;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.base.BasePresenter;

public class AboutZhanTuActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private TextView versionConde;

    @Override
    protected int getLayout() {
        return R.layout.activity_about_zhan_tu;
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is returned; nothing in this screen sends a request or uses one.
        return null;
    }

    @Override
    protected void initView() {

        back = findViewById(R.id.back_it);
        title = findViewById(R.id.title_it);
        next = findViewById(R.id.next_it);
        versionConde = findViewById(R.id.versionConde);
        back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        title.setText(R.string.about);
        // INVISIBLE hides the item but keeps its space, so the title stays where the layout puts
        // it.
        next.setVisibility(View.INVISIBLE);
        // The version name comes from APKVersionCodeUtils using this activity as the context and
        // is shown as returned.
        String versionName = APKVersionCodeUtils.getVerName(this);
        versionConde.setText(versionName);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_it:
                // This case has no break and falls through to default, which only breaks, so the
                // effect is just finish().
                finish();
            default:
                break;
        }
    }
}
