/*
 * Lists the videos the signed-in user has uploaded, with an upload button that opens
 * VideoOptionActivity. The token is read in initView, so initView must run before initData sends
 * the list request. callBackData shows an empty view when the list is empty and wires item clicks
 * to VideoDetailsActivity. onRestart replaces this screen with a fresh instance, so returning here
 * reloads the list from scratch.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.MyUploadBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.MyUploadRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class MyUploadActivity extends BaseActivity<GetSevenPresenter> implements DataView<MyUploadBean>, View.OnClickListener {
    private RelativeLayout backRel;
    private ImageView back;
    private String token;
    private ImageView fileUp;
    private RecyclerView recyclerView;
    private Map<String, String> map;
    /**
     * Kept as a field so the item click listener can look up the tapped video by its position.
     */
    private List<MyUploadBean.ResultBean> result;
    private LinearLayout noUpload;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_upload;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView() {
        // Read here rather than in initData because the request in initData needs it.
        token = initLogged(this);
        backRel = (RelativeLayout) findViewById(R.id.backRel_Amu);
        back = (ImageView) findViewById(R.id.back_Amu);
        fileUp = (ImageView) findViewById(R.id.fileUp_Amu);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_Amu);
        noUpload = (LinearLayout) findViewById(R.id.noUpload_Amu);
        // Both the back container and its icon close the screen.
        backRel.setOnClickListener(this);
        back.setOnClickListener(this);
        fileUp.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        // Instead of refreshing in place, this starts a new instance of the same activity and
        // finishes the current one. The new instance runs initView and initData again and
        // refetches the list.
        Intent intent = new Intent(MyUploadActivity.this, MyUploadActivity.class);
        startActivity(intent);
        finish();
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRel_Amu:
                finish();
                break;
            case R.id.back_Amu:
                finish();
                break;
            case R.id.fileUp_Amu:
                Intent intent = new Intent(MyUploadActivity.this, VideoOptionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        map = new HashMap<>();
        mPresenter.getData(map, MyUploadBean.class, "https://api.example/api/v301/user/upload_videos_list", token);
    }

    @Override
    public void callBackData(MyUploadBean value) {
        result = value.getResult();
        // An empty list reveals the no-upload view, but the adapter is still attached afterwards.
        if (result.size()==0){
            noUpload.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyUploadActivity.this);
        getLayoutInflater();
        MyUploadRecyclerViewAdapter adapter = new MyUploadRecyclerViewAdapter(MyUploadActivity.this,result, token);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The numeric video id is turned into text for the "id" extra, so an id of 42 is
                // passed as "42".
                intent.putExtra("id",result.get(position).getVideos_id()+"");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void callBackDataError(Throwable throwable) {
    }
}
