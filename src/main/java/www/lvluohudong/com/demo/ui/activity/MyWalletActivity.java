/*
 * Shows the user's wallet: balance, withdrawn amount and total revenue, fetched from the purse
 * endpoint and each converted from integer units by money. The detail action in the header opens
 * MyWalletDetailActivity. The withdraw button only shows toasts, one when the last loaded balance
 * is under 50000 units and another otherwise.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.MyWalletBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class MyWalletActivity extends BaseActivity<GetSevenPresenter> implements DataView<MyWalletBean>, View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private TextView myBalance;
    private TextView orderWithdraw;
    private TextView totalRevenue;
    private ImageView withdrawal;
    private String token;
    private Map<String, String> walletMap;
    /**
     * Raw integer balance from the last response. It stays 0 until callBackData runs, so a
     * withdraw tap before then takes the below-minimum branch.
     */
    private int balance;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView() {
        // Token is read here because the request in initData needs it.
        token = initLogged(mContext);
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        myBalance = (TextView) findViewById(R.id.myBalance_Amw);
        orderWithdraw = (TextView) findViewById(R.id.orderWithdraw_Amw);
        totalRevenue = (TextView) findViewById(R.id.totalRevenue_Amw);
        withdrawal = (ImageView) findViewById(R.id.withdrawal_Amw);
        back.setOnClickListener(this);
        withdrawal.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setText(R.string.my_wallet);
        // Unlike the other screens, the header's right-hand action stays visible here and is
        // labelled as the detail link.
        next.setVisibility(View.VISIBLE);
        next.setText(R.string.detail);
        walletMap = new HashMap<>();
        mPresenter.getData(walletMap, MyWalletBean.class, "https://api.example/api/v301/user/get_my_purse", token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
            case R.id.next_it:
                Intent intent = new Intent(mContext, MyWalletDetailActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.withdrawal_Amw:
                // 50000 raw units becomes 50.0 after money divides by 1000, which matches the 50
                // in the toast.
                if (balance<50000) {
                    toastLong(mContext, "提现金额不能小于50");
                } else {
                    toastLong(mContext, "暂不支持提现");
                }
                break;
        }
    }

    @Override
    public void callBackData(MyWalletBean value) {
        balance = value.getResult().getBalance();
        // Each amount is shown as the double's default text, so 1500 units shows as "1.5" and not
        // "1.50".
        myBalance.setText(money(value.getResult().getBalance()) + "");
        orderWithdraw.setText(money(value.getResult().getWithdraw()) + "");
        totalRevenue.setText(money(value.getResult().getTotal()) + "");
    }

    //大金额转换方法
    public double money(int number) {
        double moneyStart = number / 1000.0;
        Log.e("wallet", "moneyStart:" + moneyStart);
        double moneyEnd = BigDecimal.valueOf(moneyStart).
                setScale(2, BigDecimal.ROUND_HALF_UP).
                doubleValue();
        return moneyEnd;
    }

    @Override
    public void callBackDataError(Throwable throwable) {
        toastLong(mContext, "加载失败");
    }
}
