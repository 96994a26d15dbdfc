/*
 * Lets the user pick a video from the device media store, preview it in a looping VideoView, and
 * upload it with the Qiniu SDK. initView reads the activity id and the login token, and initData
 * fills a three-column grid from getList; tapping an item changes the preview and the field i. The
 * next button fetches an upload token through GetSevenPresenter, after which upData shows a
 * progress dialog and upFile uploads list.get(i). On success the generated key and related data go
 * to MyFileUpActivity. The volatile isCancelled flag is set by the dialog's cancel button, the
 * back button or the back key, and the SDK polls it to abort; cancel=1 silences the failure toast.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.base.BasePresenter;
import www.lvluohudong.com.demo.model.bean.EntityVideoBean;
import www.lvluohudong.com.demo.model.bean.SevenCredentialBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.VideoOptionRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.util.PermissionUtil;

public class VideoOptionActivity extends BaseActivity implements View.OnClickListener{

    private VideoView player;
    private RecyclerView recycle;
    private RelativeLayout back;
    private TextView title,next,noVideo;
    //视频列表
    private List<EntityVideoBean> list;
    //记录标记的下标
    private int i=0;
    private SharedPreferencesUtil sp;
    //七牛数据
    private Map<String,String> sevenMap=new HashMap<>();
    /**
     * qiniu holds the key generated for the current upload and qiniu_token the upload token from
     * the server; token is the login token from preferences, user_file receives the key after a
     * successful upload, and activity_id comes from the launching intent.
     */
    private String qiniu_token,qiniu,token,user_file,activity_id;

    private ProgressDialog dialog;
    /**
     * volatile because UI listeners write it on the main thread while the SDK's cancellation
     * signal reads it during the upload.
     */
    private volatile boolean isCancelled = false;
    /**
     * Becomes 1 only when the user leaves through the back button or the back key, so the upload
     * failure branch can skip its toast for a user exit.
     */
    private int cancel=0;
    private UploadManager uploadManager;
    private File data;
    private Time t;
    /**
     * Passed to PermissionUtil and handed back to onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_CAMERA = 101;
    @Override
    protected int getLayout() {
        return R.layout.activity_video_option;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        activity_id=getIntent().getStringExtra("activity_id");
        sp=new SharedPreferencesUtil(this,"Data");
        // Defaults to empty when nothing is stored; initData treats an empty token as not logged
        // in.
        token=sp.getString("token","");
        // Asked here, before initData queries the media store for video paths.
        requestCameraPermisson();
        player = (VideoView) findViewById(R.id.jcv_Avo);
        recycle = (RecyclerView) findViewById(R.id.recycle_Avo);
        back= (RelativeLayout) findViewById(R.id.back_it);
        title= (TextView) findViewById(R.id.title_it);
        next= (TextView)findViewById(R.id.next_it);
        noVideo= (TextView) findViewById(R.id.noVideo_Avo);
        title.setText(R.string.choose_video);
        next.setText(R.string.next);
        //返回栏的下一步隐藏显示，这里需要用
        next.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    public void initSeven() {
        //获取七牛数据
        GetSevenPresenter getPresenter=new GetSevenPresenter();
        getPresenter.getData(sevenMap,
                SevenCredentialBean.class,
                "https://api.example/api/v301/login/get_qiniu_token",token);
        // The callback runs once the token arrives: it opens the dialog first, because upFile's
        // progress and failure handlers use dialog, then uploads the item at the field i.
        getPresenter.attachView(new DataView<SevenCredentialBean>() {
            @Override
            public void callBackData(SevenCredentialBean value) {

                qiniu_token=value.getResult().getQiniu_token();
                //设置进度条
                upData();
                //上传到七牛
                upFile(list.get(i).getPath());
            }

            @Override
            public void callBackDataError(Throwable value) {

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        // finish() only schedules closing, so the list below is still loaded after this branch.
        if (intent.getIntExtra("jump",0)==1){
            finish();
        }
        //获取手机中视频列表
        list = this.getList(this);
        //设置适配器
        VideoOptionRecyclerViewAdapter adapter = new VideoOptionRecyclerViewAdapter(VideoOptionActivity.this, list);
        //设置管理器为3列，默认是一行三列
        recycle.setLayoutManager(new GridLayoutManager(VideoOptionActivity.this, 3));
        //设置适配器
        recycle.setAdapter(adapter);
        //点击进行视频播放
        if (list.size()!=0){
            MediaController contro = new MediaController(VideoOptionActivity.this);
            player.setMediaController(contro);
            player.setVideoURI(Uri.parse(list.get(0).getPath()));
            //开始播放第一个视频
            player.start();
            //观看完成后，重新播放
            player.setOnCompletionListener(new MyPlayerOnCompletionListener());
            //在adapter中实现item的点击监听，然后获取到下标和视频路径，让player进行播放
            adapter.setOnItemListener(new VideoOptionRecyclerViewAdapter.OnItemListener() {
                @Override
                public void onClick(View view, int position, String data) {
                    // Keeps the upload target equal to the video being previewed; i starts at 0,
                    // matching the first video played above.
                    i=position;
                    player.setVideoURI(Uri.parse(list.get(position).getPath()));
                    player.start();
                }
            });
        }else {
            noVideo.setVisibility(View.VISIBLE);
        }
        // Checked after the grid is built; with no login token the screen closes and opens
        // LogPhoneActiviry.
        if (TextUtils.isEmpty(token)){
            Intent intent1 =new Intent(VideoOptionActivity.this,LogPhoneActiviry.class);
            startActivity(intent1);
            finish();
        }
    }

    //重播完成
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Restarting on completion makes the preview loop until the screen pauses.
            player.start();
        }
    }

    @Override
    protected void onPause() {
        // Stops and releases playback whenever the screen leaves the foreground.
        player.stopPlayback();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_it:
                // finish() returns at once, so both flags are still set: cancel suppresses a later
                // failure toast and isCancelled asks a running upload to stop.
                finish();
                cancel=1;
                isCancelled=true;
                break;
            case R.id.next_it:
                // initSeven's callback reads list.get(i), which would throw on an empty list, so
                // it is only started when there are videos.
                if(list.size()!=0){
                    //七牛云数据
                    initSeven();
                }else {
                    toastLong(mContext,"视频列表为空");
                }
                break;
        }

    }

    public void upData(){
        //七牛上传进度
        dialog=new ProgressDialog(mContext);

        dialog.setIcon(R.mipmap.launcher);
        dialog.setTitle("视频压缩中");
        dialog.setMessage("视频压缩进度：");
        // The back key and outside taps cannot close the dialog; it closes at 100 percent, on
        // upload failure, or not at all after cancel until the failure arrives.
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为水平进度条
        // Progress is an integer percent from 0 to 100, set by the upload's progress handler.
        dialog.setMax(100);
        dialog.incrementProgressBy(0);
        dialog.setIndeterminate(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only raises the flag; the upload's cancellation signal returns it to the SDK.
                isCancelled=true;
            }
        });
        dialog.show();
    }

    //获得手机中的所有视频列表数据
    public List<EntityVideoBean> getList(Context context) {
        List<EntityVideoBean> sysVideoList = new ArrayList<>();
        try {
            String[]Thumbnails={
                    MediaStore.Video.Thumbnails.DATA,
                    MediaStore.Video.Thumbnails.VIDEO_ID
            };

            String[] mediaColumns = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.DURATION};
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    EntityVideoBean info = new EntityVideoBean();
                    int id=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // One thumbnail lookup per video, filtered by its _ID; this cursor is closed
                    // every iteration, whether or not the video is kept.
                    Cursor thumbCursor=context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,Thumbnails,
                            MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                    int video_duration=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

                    //只保留时长不为0的视频
                    if (video_duration!=0){
                        // When no thumbnail row exists, the thumbnail path stays unset.
                        if (thumbCursor.moveToFirst()) {
                            info.setThumbPath(thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                        }
                        info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        Log.e("demo_tag","1:path"+cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        info.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
                        sysVideoList.add(info);
                    }
                    if (thumbCursor != null) {
                        thumbCursor.close();
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return sysVideoList;
    }

    /**
     * Needs qiniu_token and dialog already set, as initSeven's callback does. Builds an upload
     * manager with a file recorder, generates a unique key, and uploads the file at path under it.
     */
    public void upFile(String path){

        //sd卡目录
        String dirPath="/sdcard/qiniu.text";
        // FileRecorder keeps its upload records under this directory, so it is created first if
        // absent.
        File directory = new File(dirPath);
        if(!directory.exists()) {
            directory.mkdirs();
        }
        Recorder recorder = null;
        try {
            // If construction throws, recorder stays null and the configuration is built with that
            // null recorder.
            recorder = new FileRecorder(dirPath);
        } catch (Exception ex) {
        }

        //七牛参数
        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // 断点记录的名称：key加上反转后的文件路径
                String path=key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                return path;
            }
        };
        // AutoZone lets the SDK choose the upload region itself.
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone)
                .recorder(recorder, keyGen)
                .build();
        uploadManager=new UploadManager(config);
        data = new File(path);
        // A file that no longer exists stops here, before any request is sent.
        if (!data.exists()) {
            Log.e("demo_tag","用户没有上传视频");
            return;
        }
         t = new Time();
        // 上传到七牛后保存的文件名
        long timeStamp=System.currentTimeMillis();
        String sources="";
        // Appends twenty random digits, each 0 to 9, after the millisecond timestamp, e.g. millis
        // 1234 gives "user_token1234" followed by 20 digits. The loop variable i shadows the field
        // i only inside this loop; list.get(i) below still reads the field.
        for (int i = 0; i <20 ; i++) {
            sources+=String.valueOf((int)(Math.random()*10));
        }
        qiniu="user_token"+timeStamp+sources;

        //上传文件（点播）
        uploadManager.put(path, qiniu, qiniu_token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Only a successful response starts the next screen; the key, both tokens,
                        // the local path, activity id and duration of the selected video go along
                        // as extras.
                        if (info.isOK()) {
                            //返回云端视频路径
                            user_file=qiniu;
                            //路径、活动id传到MyFileUpActivity
                            Intent intent =new Intent(VideoOptionActivity.this,MyFileUpActivity.class);
                            intent.putExtra("qiniu",user_file);
                            intent.putExtra("qiniu_token",qiniu_token);
                            intent.putExtra("path",list.get(i).getPath());
                            intent.putExtra("token",token);
                            intent.putExtra("activity_id",activity_id);
                            intent.putExtra("duration",list.get(i).getDuration());
                            startActivity(intent);
                            finish();
                            Log.i("qiniu", "Upload Success");
                        } else {
                            // Failure covers both server errors and a cancelled upload; the dialog
                            // is closed in either case.
                            dialog.dismiss();
                            if (cancel!=1){
                                toastLong(VideoOptionActivity.this,"视频压缩失败");
                            }
                            Log.i("qiniu", "Upload Fail");
                            // Resets the flag so a later tap on next starts an upload that is not
                            // cancelled at once.
                            isCancelled=false;
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // percent runs from 0 to 1; 0.576 becomes 57 after the int cast
                                // truncates.
                                int progress= (int) (percent*100);
                                dialog.setProgress(progress);

                                Log.i("qiniu", "七牛上传进度: " + progress);
                                // Exactly 100 is reached only at percent 1.0, that is when all
                                // bytes are sent.
                                if (progress==100){
                                    dialog.dismiss();
                                }
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Returns the shared flag; true makes the SDK stop this upload.
                        return isCancelled;
                    }
                }));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same effect as the back button: cancels a running upload and silences its failure toast.
        cancel=1;
        isCancelled=true;
    }

    public void requestCameraPermisson(){
        // Requests camera and both storage permissions under REQUEST_CODE_CAMERA.
        PermissionUtil.requestPerssions(this, REQUEST_CODE_CAMERA,
                //危险权限
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        PermissionUtil.getCameraPermissions(this, REQUEST_CODE_CAMERA);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are only logged, granted and denied lists separately; a refusal does not block
        // or close the screen.
        PermissionUtil.onRequestPermissionsResult(requestCode,
                permissions, grantResults,
                new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                        Log.e("demo_tag", "同意:"+perms.size()+"个权限,isAllGranted=" + isAllGranted);
                        for (String perm:perms){
                            Log.e("demo_tag", "同意:" + perm);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                        Log.e("demo_tag", "拒绝:" + perms.size() + "个权限,isAllDenied=" + isAllDenied);
                        for (String perm:perms){
                            Log.e("demo_tag", "拒绝:" + perm);
                        }
                    }
                });

    }

}
