/*
 * Shows watch history kept on the device, without any network request. The history is a JSON array
 * stored under the key "historyList" in the "Data" preferences file, and Gson parses it into
 * MakeHistoryBean items for a vertical list. When that string is empty or absent, the no-history
 * text appears instead of a list. Tapping a row opens VideoDetailsActivity.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.base.BasePresenter;
import www.lvluohudong.com.demo.model.bean.MakeHistoryBean;
import www.lvluohudong.com.demo.ui.adapter.WatchHistoryRecyclerViewAdapter;

/**
 * Extends the raw BaseActivity type, and createPresenter returns null, so this screen works
 * without a presenter.
 */
public class MyWatchHistoryActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private Gson gson = new Gson();
    private RecyclerView recycler;
    /**
     * Stays null unless stored history is found; the row click listener reads items from it by
     * position.
     */
    public List<MakeHistoryBean> historyList;
    private TextView noHistory;

    @Override
    protected int getLayout() {
        return R.layout.activity_watch_history;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        recycler = (RecyclerView) findViewById(R.id.recycle_Awh);
        noHistory = (TextView) findViewById(R.id.noHistory_Awh);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setText(R.string.watch_history);
        String string = new SharedPreferencesUtil(mContext, "Data").getString("historyList");
        // TextUtils.isEmpty treats a null and a zero-length string alike, so both lead to the
        // no-history branch.
        if (!TextUtils.isEmpty(string)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MakeHistoryBean objects rather than generic maps.
            historyList = gson.fromJson(string, new TypeToken<List<MakeHistoryBean>>() {
            }.getType());
            recycler.setLayoutManager(new LinearLayoutManager(MyWatchHistoryActivity.this));
            WatchHistoryRecyclerViewAdapter adapter = new WatchHistoryRecyclerViewAdapter(mContext, historyList);
            recycler.setAdapter(adapter);
            adapter.setItemClickListener(new WatchHistoryRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                    // The item's getVideoUrl value is what goes into the "id" extra read by
                    // VideoDetailsActivity.
                    intent.putExtra("id", historyList.get(position).getVideoUrl());
                    mContext.startActivity(intent);
                }
            });
        } else {
            noHistory.setVisibility(View.VISIBLE);
        }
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
