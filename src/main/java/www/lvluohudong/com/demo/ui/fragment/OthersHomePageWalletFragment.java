/*
 * Lists another user's wallet records. initData sends the user id from the fragment arguments to
 * the wallet endpoint. callBackData passes the parsed MyWalletDetailBean result straight to a
 * ListViewMyWalletDetailAdapter on the list view.
 */
package www.lvluohudong.com.demo.ui.fragment;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseFragment;
import www.lvluohudong.com.demo.model.bean.MyWalletDetailBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.adapter.ListViewMyWalletDetailAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.MyListView;

public class OthersHomePageWalletFragment extends BaseFragment<GetPresenter> implements DataView<MyWalletDetailBean> {
    private Map<String, String> map;
    private MyListView listView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_page_wallet;
    }

    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView(View view) {
        listView = (MyListView) view.findViewById(R.id.list_Fhpw);
    }

    @Override
    protected void initData() {
        // The arguments must hold the user id under "id"; without arguments getArguments() is null
        // and this line throws.
        final String userId = getArguments().getString("id");
        map = new HashMap<>();
        map.put("id", userId);

        mPresenter.getData(map, MyWalletDetailBean.class, "https://api.example/api/v301/user/my_home_purse");
    }

    @Override
    public void callBackDataError(Throwable throwable) {
    }

    @Override
    public void callBackData(MyWalletDetailBean value) {
        // Each response gets a new adapter, which replaces any earlier one; the fragment keeps no
        // copy of the records.
        ListViewMyWalletDetailAdapter adapter = new ListViewMyWalletDetailAdapter(mContext, value.getResult());
        listView.setAdapter(adapter);

    }
}
