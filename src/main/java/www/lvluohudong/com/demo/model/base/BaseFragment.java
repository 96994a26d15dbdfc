/*
 * Fragment version of the presenter base. onCreateView inflates the layout, attaches a new
 * presenter, then calls initView(view) and initData() before returning the view. Because this
 * happens in onCreateView, it repeats whenever the view is recreated, such as when the fragment
 * comes back from the back stack, and each time produces a fresh presenter.
 */
package www.lvluohudong.com.demo.model.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import www.lvluohudong.com.demo.application.SharedPreferencesUtil;

/**
 * Fragment 基类：加载布局，创建并绑定 Presenter，然后依次调用 initView(view)、initData()
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected Context mContext;

    protected abstract int getLayout();

    protected abstract P createPresenter();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayout(), container, false);
        // onCreateView runs only while the fragment is attached, so getActivity() has a value
        // here.
        mContext = getActivity();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // The inflated view is passed in because getView() stays null until onCreateView returns.
        initView(view);
        initData();
        return view;
    }

    /**
     * 本地保存的 token，未登录时为 ""
     */
    public String initLogged(Activity activity) {
        return new SharedPreferencesUtil(activity, "Data").getString("token");
    }

    public void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
