/*
 * Base Activity for the presenter pattern. onCreate sets the layout, creates a presenter and
 * attaches this Activity to it, then calls initView() and initData() in that order. Subclasses
 * also get the saved login token and a long toast.
 */
package www.lvluohudong.com.demo.model.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import www.lvluohudong.com.demo.application.SharedPreferencesUtil;

/**
 * Activity 基类：加载布局，创建并绑定 Presenter，然后依次调用 initView()、initData()
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    protected Context mContext;

    protected abstract int getLayout();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mContext = this;
        // createPresenter() may return null for a screen without a presenter. mPresenter then
        // stays null, and subclasses have to check it before use.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // initView runs before initData, so views exist when data code fills them. Both run after
        // the presenter is attached.
        initView();
        initData();
    }

    /**
     * 本地保存的 token，未登录时为 ""
     */
    public String initLogged(Context context) {
        return new SharedPreferencesUtil(context, "Data").getString("token");
    }

    public void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
