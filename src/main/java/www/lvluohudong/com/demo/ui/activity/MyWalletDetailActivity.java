/*
 * Shows the wallet's transaction detail list in a ListView. initData sends the detail-list request
 * with the login token, and callBackData hands the result to ListViewMyWalletDetailAdapter. An
 * empty result reveals the no-detail view while the adapter is still set, and a failed request
 * changes nothing on screen.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.MyWalletDetailBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.ListViewMyWalletDetailAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class MyWalletDetailActivity extends BaseActivity<GetSevenPresenter> implements DataView<MyWalletDetailBean>, View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private Map<String, String> map;
    private String token;
    private ListView walletDatail;
    private LinearLayout noDetail;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_wallet_detail;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        walletDatail = (ListView) findViewById(R.id.walletDetail_Amwd);
        noDetail = (LinearLayout) findViewById(R.id.noDetail_Amwd);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setText(R.string.detail);
        // Hides the right-hand header action but keeps its space.
        next.setVisibility(View.INVISIBLE);
        map = new HashMap<>();
        // Token must be read before the request that sends it.
        token = initLogged(mContext);
        mPresenter.getData(map, MyWalletDetailBean.class, "https://api.example/api/v301/user/get_my_purse_detail_list", token);
    }

    @Override
    public void callBackData(MyWalletDetailBean value) {
        // An empty result only reveals the no-detail view; the adapter below is attached either
        // way.
        if (value.getResult().size() == 0) {
            noDetail.setVisibility(View.VISIBLE);
        }
        // The adapter is built with the context and the result list.
        ListViewMyWalletDetailAdapter adapter = new ListViewMyWalletDetailAdapter(mContext, value.getResult());
        walletDatail.setAdapter(adapter);
    }

    @Override
    public void callBackDataError(Throwable throwable) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
        }
    }
}
