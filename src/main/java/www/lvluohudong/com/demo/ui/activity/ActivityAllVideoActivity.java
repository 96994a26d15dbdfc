/*
 * Lists every video for one activity in a grid. The activity id arrives as the "id" string extra,
 * is sent as the only request parameter through GetPresenter, and the parsed ActivityAllVideoBean
 * comes back in callBackData. That method shows a no-video label when the result is empty, fills
 * the grid through an adapter, and opens VideoDetailsActivity for the tapped item, passing its
 * video id. The views found in initView must exist before callBackData runs, because it writes to
 * them directly. Request errors are ignored, so a failed load just leaves the grid empty.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.ActivityAllVideoBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.adapter.GridViewActivityAllVideoAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class ActivityAllVideoActivity extends BaseActivity<GetPresenter> implements DataView<ActivityAllVideoBean>,View.OnClickListener{

  private RelativeLayout back;
  private TextView title;
  private TextView next;

  private GridView gridView;
  private Map<String,String> videoMap;
  private TextView noActiveVideo;
  /**
   * The activity id read from the intent. It stays null if the extra was not supplied, and is then
   * sent as a null value.
   */
  private String id;

  @Override
  protected int getLayout() {
    return R.layout.activity_activity_all_video;
  }

  @Override
  protected GetPresenter createPresenter() {
    return new GetPresenter();
  }

  @Override
  protected void initView() {
    // mContext is used later by the adapter and by the intent that opens the details screen.
    mContext = this;
    id = this.getIntent().getStringExtra("id");
    back = findViewById(R.id.back_it);
    title = findViewById(R.id.title_it);
    next = findViewById(R.id.next_it);
    back.setOnClickListener(this);
    title.setText(R.string.all_video);
    next.setVisibility(View.INVISIBLE);

    gridView = findViewById(R.id.grid_Aaav);
    noActiveVideo = findViewById(R.id.noActiveVideo_Aaav);

    back.setOnClickListener(this);


  }

  @Override
  protected void initData() {
    videoMap = new HashMap<>();
    videoMap.put("id", id);
    // The request carries only the id, and its reply arrives through callBackData as an
    // ActivityAllVideoBean.
    mPresenter.getData(videoMap, ActivityAllVideoBean.class, "https://game.api.example/api/v301/activity/get_activity_all_lists");

  }

  @Override
  public void onClick(View v) {
    // There is no default case, so clicks from any other view do nothing.
    switch (v.getId()) {
      case R.id.back_it:
        finish();
    }
  }

  @Override
  public void  callBackData(final ActivityAllVideoBean value) {
    List<ActivityAllVideoBean.ResultBean> result = value.getResult();
    // An empty list makes the no-video label visible, yet an adapter is still attached, so the
    // grid is simply empty. Nothing here hides the label again.
    if (result.size()==0){
      noActiveVideo.setVisibility(View.VISIBLE);
    }

    GridViewActivityAllVideoAdapter adapter = new GridViewActivityAllVideoAdapter(mContext,result);
    gridView.setAdapter(adapter);
    // The listener reads value.getResult() when the item is tapped, which is the same list given
    // to the adapter, so each position maps to the item shown there.
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, VideoDetailsActivity.class);
        // Adding "" turns the int videos_id into a String extra under the key "id", the same key
        // this screen reads its own id from. The id parameter of onItemClick hides the field of
        // that name.
        intent.putExtra("id",value.getResult().get(position).getVideos_id()+"");
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  public void  callBackDataError(Throwable throwable) {

  }
}
