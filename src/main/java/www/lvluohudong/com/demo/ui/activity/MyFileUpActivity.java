/*
 * Finishes a video upload. It takes the video path, duration, storage upload token and user token
 * from the launching Intent, grabs a frame near the middle of the video, saves it as a JPEG on
 * external storage and shows it as the cover. Labels fetched from the server fill the parallel
 * tags and tagsId lists behind a TagFlowLayout, and selected label ids are copied into lacel. The
 * upload button first sends the saved cover to Qiniu through UploadManager. Only if that succeeds
 * does it build the mapUp form and post it with lacel through the presenter, whose result arrives
 * in callBackData.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dyhdyh.compat.mmrc.MediaMetadataRetrieverCompat;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.FileUpServiceBean;
import www.lvluohudong.com.demo.model.bean.LabelUpBean;
import www.lvluohudong.com.demo.model.bean.UpLabelBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.presenter.PostUpPresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.util.PermissionUtil;
import www.lvluohudong.com.demo.view.AddLabelDialog;
import www.lvluohudong.com.demo.view.DynamicTagFlowLayout;

/**
 * Serves as its own click listener and as the DataView that receives the final upload result from
 * PostUpPresenter.
 */
public class MyFileUpActivity extends BaseActivity<PostUpPresenter> implements DataView<FileUpServiceBean> ,View.OnClickListener{
    private ImageView cover;
    private TextView editCover;
    private TextView labelNumber;
    private EditText title;
    private TextView titleNumber;
    private RelativeLayout back;
    private TextView titleTop;
    private TextView next;

    private DynamicTagFlowLayout dynamicTagFlowLayout;
    /**
     * tags and tagsId are parallel: index i holds a label's display name in tags and its server id
     * in tagsId. Both are appended together, and the adapter reads tags directly, so
     * mFlowLayout.onChanged must follow any change.
     */
    private List<String> tags = new ArrayList<>();
    private List<Integer> tagsId = new ArrayList<>();
    private TagFlowLayout mFlowLayout;
    private TagAdapter<String> tagAdapter;

    private ImageView fileUp;


    /**
     * Milliseconds: initData multiplies by 1000 to get microseconds for frame capture, and upImage
     * divides by 1000.0 for seconds; it is 0 if the extra is absent.
     */
    private int duration;
    private String path;
    private String videoPath;
    /**
     * Absolute path of the saved cover JPEG, set only by saveBitmap when external storage is
     * mounted, and read by upImage.
     */
    private String filename;
    private String qiniu;
    /**
     * Passed to UploadManager.put as the upload token, while qiniu is sent to the server as the
     * "url" field.
     */
    private String qiniu_token;
    private String user_file;
    private String user_token;
    private String activity_id;
    private ProgressDialog progressDialog;

    /**
     * Time captured in saveBitmap and reused by upImage for the cover key, so upImage relies on
     * saveBitmap having run first.
     */
    private Time t;
    private FileOutputStream out;
    private File file ;
    /**
     * Ids of the currently selected labels, rebuilt on every selection change and sent with the
     * final post; it stays null until a selection is made.
     */
    String[] lacel;
    String[] label_id;

    private Map<String, String> mapGetLabel = new HashMap<>();
    private Map<String, String> mapUp = new HashMap<>();
    /**
     * Reused for every added label; its "name" entry is overwritten on each submit.
     */
    private Map<String, String> mapLabelUp = new HashMap<>();

     /*写内存卡权限申请所需变量*/
    //请求状态码
    private final int REQUEST_CODE_CAMERA = 101;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_file_up;
    }

    @Override
    protected PostUpPresenter createPresenter() {
        return new PostUpPresenter();
    }

    @Override
    protected void initView() {
        /*请求相机及内存卡权限*/
        requestCameraPermisson();
        // These extras come from the launching screen. path must be present, because initData
        // hands it to the metadata retriever and upImage calls substring on it.
        Intent getIntent = getIntent();
        qiniu = getIntent.getStringExtra("qiniu");
        qiniu_token = getIntent.getStringExtra("qiniu_token");
        user_token = getIntent.getStringExtra("token");

        path = getIntent.getStringExtra("path");
        Log.e("debuglog", "3:path" + path);

        activity_id = getIntent.getStringExtra("activity_id");
        duration = getIntent.getIntExtra("duration", 0);




        back = (RelativeLayout) findViewById(R.id.back_it);
        titleTop = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);

        titleTop.setText(R.string.perfect_up);
        // The header's next button is hidden because this screen submits through the fileUp button
        // instead.
        next.setVisibility(View.INVISIBLE);
        /*中间部分*/
        cover = (ImageView) findViewById(R.id.cover_Amfu);
        editCover = (TextView) findViewById(R.id.editCover_Amfu);
        labelNumber = (TextView) findViewById(R.id.labelNumber_Amfu);

        title = (EditText) findViewById(R.id.titleUp_Amfu);
        // The 30-character cap matches the "/30" counter that initData keeps updated.
        Constant.setEditTextLengthLimit(title, 30);
        titleNumber = (TextView) findViewById(R.id.titleNumberUp_Amfu);

        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowLayout_Amfu);

        fileUp = (ImageView) findViewById(R.id.fileUp_Amfu);

        back.setOnClickListener(this);
        fileUp.setOnClickListener(this);


        // Blocks newlines and spaces in the title, on top of the length limit.
        Constant.setEditTextInhibitNewline(title);
        Constant.setEditTextInhibitInputSpace(title);
    }

    @Override
    protected void initData() {
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against the cap, for example a 12-character title reads
                // "12/30".
                titleNumber.setText(charSequence.length()+"/"+"30");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //视频截图
        MediaMetadataRetrieverCompat media = new MediaMetadataRetrieverCompat();

        media.setDataSource(path);

        // 2: 取最接近的关键帧
        Bitmap bitmap = media.getFrameAtTime(duration * 1000L / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        cover.setImageBitmap(bitmap);
        //将bitmap保存为文件
        try {
            // Saving here sets filename and t, which upImage needs later. An IOException is only
            // printed, and upImage then finds no cover file and reports it.
            saveBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        final LayoutInflater mInflater = LayoutInflater.from(this);
        // At most six tags can be selected at once. The select listener ignores position 0, which
        // the click listener uses to open the add-label dialog.
        mFlowLayout.setMaxSelectCount(6);
        tagAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_label,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };

        mFlowLayout.setAdapter(tagAdapter);
        mFlowLayout.getSelectedList();
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int id, FlowLayout flowLayout) {
                // Position 0 holds the first label returned by the server, and tapping it opens
                // the add-label dialog as well.
                if(id == 0){
                    showLoginDialog();
                }
                return true;
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Builds a fresh array on each change. a advances for each non-zero position but
                // stops at 5, so a sixth id lands in slot 5 and unused slots stay null. For
                // example, selecting {0,2,3} puts tagsId[2] and tagsId[3] into slots 0 and 1,
                // leaving a=2.
                lacel = new String[6];
                int a = 0;
                for (int position : selectPosSet) {
                    if(position != 0 ){
                        lacel[a] = tagsId.get(position)+"";
                        if(a<5){
                            a++;
                        }
                    }
                }
                // a is capped at 5 by the loop, so the counter never shows more than 5.
                labelNumber.setText(a+"/"+"5)");

            }
        });


        GetSevenPresenter getLabel = new GetSevenPresenter();
        // The request is issued first and the result callback is attached after it, with
        // user_token passed for authorisation.
        getLabel.getData(mapGetLabel,UpLabelBean.class,"https://api-host.example/api/v301/label/get_upload_videos_label",user_token);
        getLabel.attachView(new DataView<UpLabelBean>() {
            @Override
            public void callBackData(UpLabelBean value) {
                // The first result is added separately, but the effect matches a loop from 0. An
                // empty result list makes get(0) throw.
                List<UpLabelBean.ResultBean> result = value.getResult();
                tags.add(result.get(0).getName());
                tagsId.add(result.get(0).getLabel_id());
                for(int i=1;i<result.size();i++){
                    tags.add(result.get(i).getName());
                    tagsId.add(result.get(i).getLabel_id());
                }
                // Redraws the flow layout so the new names appear. Selection positions then map
                // onto tagsId by the same index.
                mFlowLayout.onChanged();
            }

            @Override
            public void callBackDataError(Throwable throwable) {

            }
        });

        initOnClick();
    }
    /**
     * Opens a dialog for a new label. The button validates the text and posts it, and on success
     * appends the returned label to both lists and closes the dialog. A server error leaves the
     * dialog open.
     */
    public void showLoginDialog() {
        View view = getLayoutInflater().inflate(R.layout.pop_add_label, null);
        final EditText edit = (EditText) view.findViewById(R.id.addLabelEdit_Pal);
        // The 5-character input limit matches the "< 6" check in the click handler.
        Constant.setEditTextLengthLimit(edit, 5);
        Constant.setEditTextInhibitInputSpace(edit);
        ImageView button = (ImageView) view.findViewById(R.id.addLabelButton_Pal);
        final TextView title = (TextView) view.findViewById(R.id.title_Pal);
        final AddLabelDialog builder = new AddLabelDialog(this, 0, 0, view, R.style.DialogTheme);
        builder.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or over-length text only updates the dialog's title line, and nothing is
                // sent.
                if(!TextUtils.isEmpty(edit.getText().toString())){
                    if(edit.getText().length()<6){

                        final PostSevenPresenter labelUpPresenter = new PostSevenPresenter();
                        mapLabelUp.put("name",edit.getText().toString());
                        labelUpPresenter.postLogin(mapLabelUp, LabelUpBean.class,"https://api-host.example/api/v301/label/add_label",user_token);
                        labelUpPresenter.attachView(new DataView<LabelUpBean>() {
                            @Override
                            public void callBackData(LabelUpBean value) {
                                // The new label is appended at the end of both lists, keeping them
                                // index-aligned, and the layout is refreshed.
                                tags.add(value.getResult().getName());
                                tagsId.add(value.getResult().getLabel_id());
                                mFlowLayout.isSelected();
                                mFlowLayout.onChanged();
                                builder.dismiss();
                            }

                            @Override
                            public void callBackDataError(Throwable throwable) {

                            }
                        });

                    }else{
                        title.setText("最长5个汉字");
                    }
                }else{
                    title.setText("标签不能为空");
                }
            }
        });
    }
    public void initOnClick(){
    }
    /**
     * Writes the bitmap as a quality-100 JPEG under DCIM/camera on external storage, and does
     * nothing if storage is not mounted. It uses a local File and stream, not the fields of the
     * same name, and prints any failure instead of rethrowing it.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File sdcardDir = Environment.getExternalStorageDirectory();//得到sd卡的目录
                t = new Time();
                t.setToNow(); // 取得系统时间。
                // Time.month is zero-based, hence the +1, and every field is zero-padded. For
                // example, hour 9, minute 5, second 7 becomes "090507" in the name.
                filename = sdcardDir.getCanonicalPath()+"/DCIM/camera"+String.format("/ReeCam%04d%02d%02d%02d%02d%02d.jpg", t.year, t.month + 1, t.monthDay, t.hour, t.minute, t.second);
                File file = new File(filename);
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_it:
                finish();
                break;
            case R.id.fileUp_Amfu:
                // The dialog stays up through both uploads and is closed in every failure branch
                // and in both presenter callbacks.
                showProgressDialog("数据正在上传中...");
                    upImage();
                break;
        }

    }
    public void upImage() {
        //创建上传对象
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
        UploadManager uploadManager = new UploadManager(config);
        // saveBitmap sets filename; if external storage was not mounted it stays null and there is no cover.
        File data = new File(filename == null ? "" : filename);

        if (!data.exists()) {
            Log.e("debuglog", "用户没有上传头像");
            hideProgressDialog(0);
            toastLong(mContext, "封面保存失败");
        } else {
            // The UUID with dashes removed supplies 32 hex characters that make the key unique.
            // The time fields follow as unpadded digits.
            final String coverKey = "user_cover" + UUID.randomUUID().toString().replace("-", "") + t.year + t.month + "1" + t.monthDay + t.hour + t.minute + t.second;
            //上传到七牛
            uploadManager.put(data, coverKey, qiniu_token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置。
                            if (info.isOK()) {
                                Log.e("debuglog", "视频封面上传成功 imageUp");
                                // The cover key is what the server receives as "cover", so the
                                // server's record points at the object just stored.
                                user_file = coverKey;
                                Log.e("debuglog", "user_cover uploaded");
                                label_id = new String[1];

                                File file = new File(path);// path是本地文件
                                // Size is sent in whole kilobytes by integer division, for example
                                // 2,560,000 bytes becomes "2500".
                                long length = file.length();
                                mapUp.put("url", qiniu);
                                mapUp.put("cover", user_file);
                                mapUp.put("title", title.getText().toString());
                                mapUp.put("size", length / 1024 + "");
                                // Seconds are rounded up and sent as a double string, for example
                                // 61500 ms becomes "62.0".
                                double ceil = Math.ceil(duration / 1000.0);
                                mapUp.put("time", ceil + "");
                                // activity_id is optional and is added only when the launching
                                // Intent supplied one.
                                if (!TextUtils.isEmpty(activity_id)) {
                                    mapUp.put("activity_id", activity_id);
                                }
                                mapUp.put("drivers", "android");
                                // Takes the text after the last dot, for example "/v/clip.mp4"
                                // gives "mp4". With no dot, lastIndexOf returns -1, so the whole
                                // path is used.
                                String format = path.substring(path.lastIndexOf(".") + 1);

                                Log.e("debuglog", "格式:" + format);

                                mapUp.put("videos_type", format);
                                // The selected label ids travel alongside the form, and the result
                                // comes back through callBackData or callBackDataError.
                                mPresenter.postLogin(mapUp, FileUpServiceBean.class, "https://api-host.example/api/v301/user/upload_videos", user_token,lacel);


                                Log.i("qiniu", "Upload Success");
                            } else {
                                Log.i("qiniu", "Upload Fail");
                                // A failed cover upload only closes the progress dialog, and the
                                // video post is never sent.
                                hideProgressDialog(0);
                            }
                            Log.i("qiniu", "status:" + info.statusCode);

                        }
                    }, null);


        }
    }

    @Override
    public void callBackData(FileUpServiceBean value) {

        // Code 200 closes the screen. Code 500 shows a file-size message only when the server's
        // msg matches, and any other code just closes the dialog below.
        if(value.getError_code() ==200){
            finish();
            toastLong(mContext,"上传成功");

        }else if(value.getError_code() ==500){
            if(value.getMsg().equals("保存失败")){
                toastLong(mContext,"视频文件过大");
            }
        }
        // Only a saved upload opens VideoOptionActivity; an error code stays on this screen.
        hideProgressDialog(value.getError_code() == 200 ? 1 : 0);
    }

    @Override
    public void callBackDataError(Throwable throwable) {
        hideProgressDialog(0);
    }

    public void showProgressDialog(String message) {

        // Each call creates a new dialog. Because it is cancelable, the user can dismiss it while
        // the upload and its callbacks still run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Passing 1 also launches VideoOptionActivity with jump=1 before dismissing, while any other
     * value only dismisses. The null check covers calls made before any dialog was shown.
     */
    public void hideProgressDialog(int i) {
        if(i==1){
            Intent intent = new Intent(this,VideoOptionActivity.class);
            intent.putExtra("jump",1);
            startActivity(intent);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /*获取相机及存储权限*/
    public void requestCameraPermisson() {

        // Asks for camera, storage read/write and filesystem-mount permissions under
        // REQUEST_CODE_CAMERA.
        PermissionUtil.requestPerssions(this, REQUEST_CODE_CAMERA,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        PermissionUtil.getCameraPermissions(this, REQUEST_CODE_CAMERA);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are routed through PermissionUtil, and this screen only logs granted and denied
        // permissions without blocking the upload flow.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                Log.e("debuglog", "同意:" + perms.size() + "个权限,isAllGranted=" + isAllGranted);
                for (String perm : perms) {
                    Log.e("debuglog", "同意:" + perm);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                Log.e("debuglog", "拒绝:" + perms.size() + "个权限,isAllDenied=" + isAllDenied);
                for (String perm : perms) {
                    Log.e("debuglog", "拒绝:" + perm);
                }
            }
        });
    }
}
