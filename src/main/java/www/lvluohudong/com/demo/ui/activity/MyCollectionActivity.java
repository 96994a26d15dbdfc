/*
 * Shows the logged-in user's saved videos as a list. initView reads the token through initLogged
 * and wires the back button. initData sets the header and fetches the collection with that token.
 * callBackData builds the list, showing the empty-state layout when nothing is saved, and a tap on
 * a row opens that video's details. A failed request shows the empty layout and a toast.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.MyCollectionBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.MyCollectionRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

/**
 * 描述：我的收藏
 */
public class MyCollectionActivity extends BaseActivity<GetSevenPresenter> implements DataView<MyCollectionBean>, View.OnClickListener {

    /**
     * Kept as a field so the item click listener can look up the tapped row's video id by
     * position.
     */
    private List<MyCollectionBean.ResultBean> result;


    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private RecyclerView recycle;
    private LinearLayout noCllection;

    private String token;
    private Map<String, String> map;


    @Override
    protected int getLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView() {
        token = initLogged(mContext);
        back = findViewById(R.id.back_it);
        title = findViewById(R.id.title_it);
        next = findViewById(R.id.next_it);

        recycle = findViewById(R.id.recycle_Amc);
        noCllection = findViewById(R.id.noCllection_Amc);


        back.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        //标题
        title.setText(R.string.my_collection);
        // Hides the header's right-hand action, leaving only back and the title.
        next.setVisibility(View.INVISIBLE);


        map = new HashMap<>();
        mPresenter.getData(map, MyCollectionBean.class, "https://game.videoapp.example/api/v301/user/collect_list", token);
    }

    @Override
    public void onClick(View v) {
        //点击事件
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
        }
    }

    @Override
    public void callBackData(MyCollectionBean value) {
        result = value.getResult();
        // An empty list shows the placeholder but still installs an adapter below, so the list is
        // simply blank.
        if (result.size() == 0) {
            noCllection.setVisibility(View.VISIBLE);
        }
        MyCollectionRecyclerViewAdapter adapter = new MyCollectionRecyclerViewAdapter(mContext, result, token);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The id travels as a String extra; for example, video id 15 becomes "15".
                intent.putExtra("id", result.get(position).getVideos_id()+"");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void callBackDataError(Throwable throwable) {
        // A failure reuses the empty-collection layout and adds a 加载失败 toast.
        noCllection.setVisibility(View.VISIBLE);
        toastLong(mContext, "加载失败");
    }


}
