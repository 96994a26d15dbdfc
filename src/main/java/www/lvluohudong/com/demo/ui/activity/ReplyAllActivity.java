/*
 * Shows one comment with its replies and lets the user like it or reply to it. initData reads
 * parent_id and videos_id from the launching Intent and asks the GET presenter for the comment.
 * callBackData then fills the header views, keeps the comment in result and builds the reply list
 * that the adapter shares. Liking and sending each build a fresh POST presenter with its own
 * one-off callback, and on success each sends a follow-up behavior record. Both need a non-empty
 * token, which is read once in initData; without one the user is sent to the phone login screen.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.CommentsLikeBean;
import www.lvluohudong.com.demo.model.bean.LocalChildCommentBean;
import www.lvluohudong.com.demo.model.bean.NullBean;
import www.lvluohudong.com.demo.model.bean.ReplyAllBean;
import www.lvluohudong.com.demo.model.bean.VideoBehaviorBean;
import www.lvluohudong.com.demo.model.bean.VideoDetailsCommentsBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.ReplyAllRecyclerAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;

public class ReplyAllActivity extends BaseActivity<GetSevenPresenter> implements DataView<ReplyAllBean>, View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private RelativeLayout homePage;
    private CircularImageView userHead;
    private TextView userName;
    /**
     * The loaded parent comment. It stays null until callBackData runs, and both the home-page
     * click and the liked count read it.
     */
    private ReplyAllBean.ResultBean result;
    private TextView time;
    private LinearLayout zan;
    private ImageView ynZan;
    private TextView zanNumber;
    private TextView content;
    private RecyclerView recycle;
    /**
     * Id of the comment on screen, taken from the Intent. It is sent as "id" when loading and
     * liking, and as "parent_id" when replying.
     */
    private String parent_id;
    private String token;
    private Map<String ,String> replyAllMap;
    private EditText writeComments;
    private TextView send;
    private Map<String ,String> commentsLikeMap;
    private ReplyAllRecyclerAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so appending to it and notifying shows a
     * sent reply without reloading.
     */
    private List<LocalChildCommentBean> localChildCommentList;
    private Map<String ,String> commentsMap;
    private String videos_id;
    private Map<String, String> videoMap;

    @Override
    protected int getLayout() {
        return R.layout.activity_reply_all;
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
        back.setOnClickListener(this);
        homePage = (RelativeLayout) findViewById(R.id.homePage_Ara);
        userHead = (CircularImageView) findViewById(R.id.userHead_Ara);
        userName = (TextView) findViewById(R.id.userName_Ara);
        time = (TextView) findViewById(R.id.time_Ara);
        zan = (LinearLayout) findViewById(R.id.zan_Ara);
        ynZan = (ImageView) findViewById(R.id.YNZan_Ara);
        zanNumber = (TextView) findViewById(R.id.zanNumber_Ara);
        content = (TextView) findViewById(R.id.content_Ara);
        recycle = (RecyclerView) findViewById(R.id.recycle_Ara);
        writeComments = (EditText) findViewById(R.id.writeComments_Ara);
        //限制输入文字长度50个字符
        Constant.setEditTextLengthLimit(writeComments,50);
        send = (TextView) findViewById(R.id.send_Ara);
        homePage.setOnClickListener(this);
        zan.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setText(R.string.all_reply);
        next.setVisibility(View.GONE);
        // getStringExtra yields null when an extra is absent, and that null then goes into the
        // request maps as is.
        parent_id = getIntent().getStringExtra("parent_id");
        videos_id = getIntent().getStringExtra("videos_id");
        // An empty token means not logged in. It is read only here, so logging in elsewhere does
        // not change it for this screen.
        token = initLogged(mContext);
        replyAllMap = new HashMap<>();
        replyAllMap.put("id",parent_id);
        mPresenter.getData(replyAllMap , ReplyAllBean.class , "https://game.backend.example/api/v301/comment/get_children_comment" , token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.back_it:
                finish();
                break;

                //评论者的个人主页
            case R.id.homePage_Ara:
                if (result == null) break; // the comment has not loaded
                Intent intent = new Intent(mContext,OthersHomePageActivity.class);
                intent.putExtra("id",result.getUsers_id());
                startActivity(intent);
                break;


                //发表评论
            case R.id.send_Ara:
                // Login is checked here; the empty-text check happens inside initSenderComment.
                if (!TextUtils.isEmpty(token)){
                    initSenderComment();}else {
                    jumpLog();
                }
                break;


                //给评论点赞
            case R.id.zan_Ara:
                initGiveLike();
                    break;


        }
    }

    @Override
    public void callBackData(ReplyAllBean value) {
        //得到数据的第一步，有来自这里
        result = value.getResult();
        Constant.LoadingPictures(mContext,result.getUsers_head(),userHead);
        userName.setText(result.getUsers_name());
        zanNumber.setText(result.getZan()+"");
        content.setText(result.getContent());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // create_time is taken as epoch milliseconds and shown as a day in the default time zone.
        // For example, 86400000 shows as 1970-01-02 in a UTC zone.
        String sd = sdf.format(new Date(Long.parseLong(String.valueOf(result.getCreate_time()))));
        time.setText(sd);
        // "Y" marks the comment as already liked, so the like row is disabled. Any other value
        // leaves it clickable with the plain icon.
        if (result.getIs_zan().equals("Y")){
            zan.setClickable(false);
            ynZan.setImageResource(R.mipmap.upvote_highlight);
        }else {
            ynZan.setImageResource(R.mipmap.upvote);
        }
        List<ReplyAllBean.ResultBean.ChildrenBean> children = value.getResult().getChildren();
        // The list is rebuilt on each load. Each child gives its head, name, content and id, and
        // the id is turned into a string with +"".
        localChildCommentList = new ArrayList<LocalChildCommentBean>();
        LocalChildCommentBean bean;
        for (int i = 0; i < children.size(); i++) {
            bean = new LocalChildCommentBean();
            bean.setUserHeader(children.get(i).getUsers_head());
            bean.setUserName(children.get(i).getUsers_name());
            bean.setContent(children.get(i).getContent());
            bean.setUserId(children.get(i).getUsers_id()+"");
            localChildCommentList.add(bean);
        }

        // A new adapter is bound on every load, and it shares localChildCommentList with
        // initSenderComment.
        adapter = new ReplyAllRecyclerAdapter(mContext , localChildCommentList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }

    //点赞
    public void initGiveLike(){
        //先看登录没:
        if (!TextUtils.isEmpty(token)){
            // Each tap builds its own presenter and callback; only parent_id is sent as the liked
            // comment's id.
            PostSevenPresenter presenter = new PostSevenPresenter();
            commentsLikeMap = new HashMap<String, String>();
            commentsLikeMap.put("id",parent_id);
            presenter.postLogin(commentsLikeMap , CommentsLikeBean.class ,
                    "https://game.backend.example/api/v301/comment/zan_videos_comment",token);
            presenter.attachView(new DataView<CommentsLikeBean>() {
                @Override
                public void callBackData(CommentsLikeBean value) {
                    zan.setClickable(false);
                    ynZan.setImageResource(R.mipmap.upvote_highlight);
                    // The count shown is the loaded count plus one, so 5 becomes 6. It is not read
                    // back from the label.
                    zanNumber.setText((result.getZan()+1)+"");
                    PostSevenPresenter postSevenPresenter = new PostSevenPresenter();
                    Map<String, String> map = new HashMap<>();
                    map.put("id",""+parent_id);
                    // Type "1" records a behavior on this comment and is sent only after the like
                    // succeeds. Its reply is parsed as NullBean and nothing reads it.
                    map.put("type","1");
                    postSevenPresenter.postLogin(map , NullBean.class, "https://game.backend.example/api/v301/behavior/users_behavior_for_comment",token);
                }

                @Override
                public void callBackDataError(Throwable throwable) {

                }
            });
        }else {
            jumpLog();
        }
    }


    //发表评论
    public void initSenderComment(){
        //先看输入框有没有内容:
        if (!TextUtils.isEmpty(writeComments.getText().toString())){
            // A blank box sends nothing and gives no message.
            PostSevenPresenter commentsPost = new PostSevenPresenter();
            commentsMap = new HashMap<String, String>();
            commentsMap.put("parent_id",parent_id);
            commentsMap.put("videos_id",videos_id);
            commentsMap.put("content",writeComments.getText().toString());
            commentsPost.postLogin(commentsMap , VideoDetailsCommentsBean.class, "https://game.backend.example/api/v301/comment/add_videos_comment",token);
            commentsPost.attachView(new DataView<VideoDetailsCommentsBean>() {
                @Override
                public void callBackData(VideoDetailsCommentsBean value){
                    // Only status "Y" adds the reply locally. On any other status the box keeps
                    // its text.
                    if (value.getResult().getStatus().equals("Y")){
                        LocalChildCommentBean bean = new LocalChildCommentBean();
                        // The local reply takes its avatar and name from the "Data" preferences
                        // and gets no user id.
                        String user_header = new SharedPreferencesUtil(mContext, "Data").getString("user_header");
                        String user_name = new SharedPreferencesUtil(mContext, "Data").getString("user_name");
                        bean.setUserName(user_name);
                        bean.setUserHeader(user_header);
                        bean.setContent(commentsMap.get("content")); // what was posted, not what the box holds now
                        if (adapter != null) { // the replies have loaded
                            localChildCommentList.add(bean);
                            adapter.notifyDataSetChanged();
                        }
                        // The box is cleared only after a successful post, so a failed send leaves
                        // the typed text in place.
                        writeComments.setText("");
                        //发送评论后收起键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Using the decor view's window token hides the keyboard whichever view
                        // holds focus.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                        videoMap = new HashMap<>();
                        // Type "4" records a behavior on the video, keyed by videos_id.
                        videoMap.put("type","4");
                        videoMap.put("id",videos_id+"");
                        PostSevenPresenter presenter = new PostSevenPresenter();
                        presenter.postLogin(videoMap,VideoBehaviorBean.class,"https://game.backend.example/api/v301/behavior/users_behavior_for_videos",token);
                    }
                }

                @Override
                public void callBackDataError(Throwable throwable) {


                }
            });
        }





    }

    public void jumpLog(){
        // The login screen is opened without finishing this one, so Back returns here with the
        // token still as first read.
        Intent intent = new Intent(mContext,LogPhoneActiviry.class);
        startActivity(intent);
    }
}
