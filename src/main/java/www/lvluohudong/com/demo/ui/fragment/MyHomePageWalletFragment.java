/*
 * Loads wallet detail entries for the token given in the fragment arguments and lists them. Each
 * reply builds a new adapter from its result, so a later reply replaces the rows instead of adding
 * to them.
 */
package www.lvluohudong.com.demo.ui.fragment;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseFragment;
import www.lvluohudong.com.demo.model.bean.MyWalletDetailBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.ListViewMyWalletDetailAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.MyListView;

public class MyHomePageWalletFragment extends BaseFragment<GetSevenPresenter> implements DataView<MyWalletDetailBean> {
    private MyListView listView;
    private Map<String, String> map;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_page_wallet;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.list_Fhpw);
    }

    @Override
    protected void initData() {
        // Needs arguments with a "token" key; without arguments getArguments() returns null and
        // this line throws.
        String token = getArguments().getString("token");
        // Left empty, so the token is the only thing the request carries.
        map = new HashMap<>();
        mPresenter.getData(map, MyWalletDetailBean.class, "https://api.videoapp.example/api/v301/user/my_home_purse",
                token);
    }

    @Override
    public void callBackData(MyWalletDetailBean value) {
        // The result goes to the adapter without any error_code check.
        ListViewMyWalletDetailAdapter adapter = new ListViewMyWalletDetailAdapter(mContext, value.getResult());
        listView.setAdapter(adapter);
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }
}
