/*
 * Shows the signed-in user's message list. initData requests it using the stored login token, and
 * callBackData builds a vertical RecyclerView whose adapter also receives the token. An empty
 * result or a failed request reveals the no-message text, and a failure also shows a long toast.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.MyMessageBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.MyMessageRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class MyMessageActivity extends BaseActivity<GetSevenPresenter> implements DataView<MyMessageBean>, View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private String token;
    private Map<String, String> map;
    private RecyclerView recycle;
    private TextView noMesage;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_message;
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
        recycle = (RecyclerView) findViewById(R.id.recycle_Amm);
        noMesage = (TextView)findViewById(R.id.noMessage_Amm);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        title.setText(R.string.my_message);
        // The right-hand header action is hidden but still takes up its space, because it is set
        // INVISIBLE rather than GONE.
        next.setVisibility(View.INVISIBLE);
        // Token is read before the request below, which sends it along with an otherwise empty
        // parameter map.
        token = initLogged(mContext);
        map = new HashMap<>();
        mPresenter.getData(map, MyMessageBean.class, "https://api.example/api/v301/user/message_list", token);
    }

    @Override
    public void callBackData(MyMessageBean value) {
        // An empty list shows the no-message text, but the adapter is still attached, so the
        // RecyclerView is set up in both cases.
        List<MyMessageBean.ResultBean> result = value.getResult();
        if (result.size()==0){
            noMesage.setVisibility(View.VISIBLE);
        }
        recycle.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the token as well as the list.
        MyMessageRecyclerViewAdapter adapter = new MyMessageRecyclerViewAdapter(MyMessageActivity.this, result, token);
        recycle.setAdapter(adapter);
    }

    @Override
    public void callBackDataError(Throwable throwable) {
        noMesage.setVisibility(View.VISIBLE);
        toastLong(mContext, "加载失败");
    }
}
