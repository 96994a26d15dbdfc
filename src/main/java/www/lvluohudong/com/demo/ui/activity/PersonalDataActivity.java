/*
 * Lets a signed-in user edit their profile name, gender and avatar, then submit the result. On
 * start it asks for camera and storage permissions, loads the current profile to prefill the form,
 * and fetches an upload token for Qiniu cloud storage. An avatar picked from the gallery or taken
 * with the camera goes through a system crop screen that writes to a fixed external-storage file;
 * decoding that crop sets p to 1. On confirm, p of 0 submits the stored avatar name directly,
 * while p of 1 uploads the cropped file first and submits from the upload callback. Either path
 * posts perfectMap, then opens MainActivity with CLEAR_TOP and finishes.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.App;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.SevenCredentialBean;
import www.lvluohudong.com.demo.model.bean.UserDetailsBean;
import www.lvluohudong.com.demo.model.bean.UserInfoBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.util.PermissionUtil;
import www.lvluohudong.com.demo.view.CircularImageView;

/**
 * Acts as the DataView for UserDetailsBean responses, which belong to the profile-submit request
 * sent through mPresenter.
 */
public class PersonalDataActivity extends BaseActivity<PostSevenPresenter> implements DataView<UserDetailsBean>, View.OnClickListener {
    private static final String TAG = "info";
    private App application;
    private RelativeLayout backRel;
    private ImageView back;
    private CircularImageView choose;
    private ImageView modify;
    private EditText userName;
    private TextView man;
    private TextView woman;
    private TextView secret;
    private ImageView determine;
    private Dialog dialog;

    private SharedPreferencesUtil sp;
    private String token;
    private String head;
    /**
     * Request body for the profile submit, built up in stages: "sex" is set from the loaded
     * profile or a gender click, and "head" and "name" are set only when the user confirms.
     */
    private Map<String, String> perfectMap = new HashMap<>();
    private String sex = "1";

    private View inflate;
    private RelativeLayout choosePhoto;
    private RelativeLayout takePhoto;
    @Override
    protected int getLayout() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected PostSevenPresenter createPresenter() {
        return new PostSevenPresenter();
    }
    private String xiu;
    @Override
    protected void initView() {
        // Permissions are requested before any view setup, so camera capture and the
        // external-storage crop file are covered before the user can reach them.
        requestCameraPermisson();
        sp = new SharedPreferencesUtil(this,"Data");
        xiu=getIntent().getStringExtra("xiu");
        // Auth token from the "Data" preferences store, defaulting to empty; every request in this
        // activity sends it.
        token = sp.getString("token", "");
        backRel = findViewById(R.id.backRel_Api);
        back = findViewById(R.id.back_Api);
        choose = findViewById(R.id.head_to_choose_api);
        modify = findViewById(R.id.head_to_modify_api);
        userName = findViewById(R.id.title_alp);
        Constant.setEditTextLengthLimit(userName, 20);
        man = findViewById(R.id.man_api);
        woman = findViewById(R.id.woman_api);
        secret = findViewById(R.id.secret_api);
        determine = findViewById(R.id.determine_api);
        backRel.setOnClickListener(this);
        back.setOnClickListener(this);
        choose.setOnClickListener(this);
        modify.setOnClickListener(this);
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        secret.setOnClickListener(this);
        determine.setOnClickListener(this);
        // A separate presenter is used for the profile load so its UserInfoBean result goes to the
        // anonymous view below instead of this activity's UserDetailsBean callback.
        PostSevenPresenter pre = new PostSevenPresenter();
        Map<String, String> map = new HashMap<>();
        pre.postLogin(map, UserInfoBean.class, "https://api.example/api/v301/user/get_user_info", token);
        pre.attachView(new DataView<UserInfoBean>() {
            @Override
            public void callBackData(UserInfoBean value) {
                // The form is filled only when error_code is 200; any other code leaves it blank
                // and leaves "sex" out of perfectMap.
                if (value.getError_code() == 200) {
                    // head is kept only when non-empty, so a user with no avatar keeps head null
                    // until confirm turns it into "".
                    if (!TextUtils.isEmpty(value.getResult().getHead())) {
                        head = value.getResult().getHead();
                        Constant.LoadingPictures(mContext, value.getResult().getHead().toString(), choose);
                    }
                    userName.setText(value.getResult().getName());
                    // Moves the cursor to the end of the prefilled name, so typing adds to it
                    // rather than starting at the front.
                    CharSequence text = userName.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                    Log.e("appdebug", "sex:" + value.getResult().getSex());
                    // Server gender codes are 1 for man, 0 for woman and 2 for secret; each branch
                    // stores the code and highlights exactly one label. Any other code stores
                    // nothing and highlights nothing.
                    if (value.getResult().getSex() == 1) {
                        perfectMap.put("sex", "1");
                        man.setBackgroundResource(R.drawable.gender_selects_rounded_corners);
                        woman.setBackground(null);
                        secret.setBackground(null);
                    } else if (value.getResult().getSex() == 0) {
                        perfectMap.put("sex", "0");
                        man.setBackground(null);
                        woman.setBackgroundResource(R.drawable.gender_selects_rounded_corners);
                        secret.setBackground(null);
                    } else if (value.getResult().getSex() == 2) {
                        perfectMap.put("sex", "2");
                        man.setBackground(null);
                        woman.setBackground(null);
                        secret.setBackgroundResource(R.drawable.gender_selects_rounded_corners);
                    }
                }
            }

            // Load errors are ignored, so the form simply stays empty.
            @Override
            public void callBackDataError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the screen's views and the two rows of the avatar dialog, which
        // showDialog wires to this activity.
        switch (view.getId()) {
            case R.id.back_Api:
                finish();
                break;
            case R.id.backRel_Api:
                finish();
                break;
            case R.id.head_to_choose_api:
                showDialog();
                break;
            case R.id.determine_api:
                // An empty name blocks the submit and only shows a toast.
                if (!TextUtils.isEmpty(userName.getText().toString())) {
                    // p stays 0 until a cropped image has been decoded, so 0 means the existing
                    // avatar is kept.
                    if (p == 0) {
                        head = head == null ? "" : head; // no avatar stored (or not loaded yet)
                        head.startsWith("http://cdn.example/", 0);
                        // For an avatar on the CDN, only the file name after the last slash is
                        // sent. For example, a head ending in "a/b/abc.jpg" gives "/abc.jpg" from
                        // lastIndexOf, then "abc.jpg" after dropping the first character.
                        if (head.indexOf("http://cdn.example/") != -1) {
                            // 只提交头像的文件名
                            String category = head.substring(head.lastIndexOf("/"));
                            String substring = category.substring(1, category.length());
                            perfectMap.put("head", substring);
                        } else{
                            // Other values, including the "" set above, are sent unchanged.
                            perfectMap.put("head",head);
                        }
                        for (Map.Entry<String, String> entry : perfectMap.entrySet()) {
                            String one = entry.getKey();
                            String two = entry.getValue();
                            Log.e("appdebug", "key:" + one + "  value:" + two);
                        }
                        perfectMap.put("name", userName.getText().toString());
                        // The submit runs without waiting for its response; navigation and
                        // finish() happen right away.
                        mPresenter.postLogin(perfectMap, UserDetailsBean.class, "https://api.example/api/v301/login/collection_user_info", token);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    } else if (p == 1) {
                        // With a new avatar, the submit and navigation wait for upImage's
                        // completion handler.
                        upImage();
                    }
                } else {
                    toastLong(this, "用户名不能为空");
                }
                break;
            case R.id.head_to_modify_api:
                showDialog();
                break;
            case R.id.man_api:
                // Each gender click overwrites "sex" in perfectMap and moves the highlight,
                // matching the codes used when the profile loads.
                perfectMap.put("sex", "1");
                man.setBackgroundResource(R.drawable.gender_selects_rounded_corners);
                woman.setBackground(null);
                secret.setBackground(null);
                break;
            case R.id.woman_api:
                perfectMap.put("sex", "0");
                man.setBackground(null);
                woman.setBackgroundResource(R.drawable.gender_selects_rounded_corners);
                secret.setBackground(null);
                break;
            case R.id.secret_api:
                perfectMap.put("sex", "2");
                man.setBackground(null);
                woman.setBackground(null);
                secret.setBackgroundResource(R.drawable.gender_selects_rounded_corners);
                break;
            // These two ids exist only in the dialog layout, so dialog has always been set by
            // showDialog before they can fire. The dialog is dismissed after the picker is
            // launched.
            case R.id.rel_one_dhp:
                choseHeadImageFromGallery();
                dialog.dismiss();
                break;
            case R.id.rel_two_dhp:
                choseHeadImageFromCameraCapture();
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // The upload token is fetched when the screen opens, so it is usually ready before the
        // user confirms with a new avatar.
        initSeven();
    }

    private String qiniu_token;
    private Map<String, String> sevenMap = new HashMap<>();
    /**
     * qiniu_token is filled asynchronously when the response arrives. Errors are ignored, which
     * leaves the token null, and upImage passes whatever value it holds at that moment.
     */
    public void initSeven() {
        GetSevenPresenter getPresenter = new GetSevenPresenter();
        getPresenter.getData(sevenMap, SevenCredentialBean.class, "https://api.example/api/v301/login/get_qiniu_token", token);
        getPresenter.attachView(new DataView<SevenCredentialBean>() {
            @Override
            public void callBackData(SevenCredentialBean value) {
                qiniu_token = value.getResult().getQiniu_token();
            }

            @Override
            public void callBackDataError(Throwable throwable) {
            }
        });
    }
    /**
     * A new Dialog and layout are built on every call, replacing the dialog field, so the
     * rel_one_dhp and rel_two_dhp cases always dismiss the dialog shown most recently.
     */
    public void showDialog() {
        //初始化Dialog,传入主题
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //给dialog加载布局
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_head_portrait, null);
        //从布局中拿到控件
        choosePhoto = (RelativeLayout) inflate.findViewById(R.id.rel_one_dhp);
        takePhoto = (RelativeLayout) inflate.findViewById(R.id.rel_two_dhp);
        //再给两个控件设置点击事件
        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        //把布局加载到dialog中
        dialog.setContentView(inflate);
        // 获取Window对象
        Window dialogWindow = dialog.getWindow();
        //将属性设置给窗体
        dialogWindow.setGravity(Gravity.BOTTOM); //显示在底部
        // With BOTTOM gravity, a y of 20 lifts the sheet 20 pixels above the bottom edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //改变dialog在布局中的位置
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        //最后显示dialog
        dialog.show();
    }
    /**
     * Distinct request codes let onActivityResult tell a gallery pick, a camera shot and a crop
     * result apart.
     */
    private final static int CODE_GALLERY_REQUEST = 0xa0;
    private final static int CODE_CAMERA_REQUEST = 0xa1;
    private final static int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Both files sit at the external-storage root. The camera writes IMAGE_FILE_NAME, the crop
     * writes CROP_FILE_NAME, and upImage reads CROP_FILE_NAME back.
     */
    private final static String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private final static String CROP_FILE_NAME = "o_crop_image.jpg";

    /**
     * 裁剪后图片的宽(X)和高(Y)
     */
    private static int output_X = 100;
    private static int output_Y = 100;
    /**
     * 从相册中选择
     */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 从相机中拍摄
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is requested only when external storage is mounted, the same location
        // onActivityResult later reads from.
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);

    }

    private FileOutputStream out;
    /**
     * Set to 1 once a cropped avatar has been decoded; the confirm handler branches on it.
     */
    private int p = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are skipped entirely, including the super call.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (resultCode == RESULT_OK) {
                        // The picked image's URI goes straight to the crop step.
                        cropRawPhoto(data.getData());
                    }
                    break;

                case CODE_CAMERA_REQUEST:
                    if (resultCode == RESULT_OK) {
                        // The camera returns no URI here; the image is expected in the temp file
                        // named in EXTRA_OUTPUT, which is passed to the crop as a file URI.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        Uri.fromFile(tempFile);
                        Log.e("feil", tempFile.getPath());
                        cropRawPhoto(Uri.fromFile(tempFile));
                    }

                    break;
                case CODE_RESULT_REQUEST:
                    if (resultCode == RESULT_OK) {
                        Bitmap bitmap = null;
                        try {
                            // The crop result is read from cropUri, not from the returned intent,
                            // because cropRawPhoto told the crop screen to write there.
                            InputStream in = getContentResolver().openInputStream(cropUri);
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            // p is set only after the stream has been decoded and closed without
                            // an IOException, so a failed read leaves the upload path off.
                            p = 1;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        choose.setImageBitmap(bitmap);
                    }
                    break;
            }
            // Passes the result on to the base class, but only for results that were not
            // cancelled.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Uri cropUri;

    /**
     * 裁剪原始的图片
     */
    public void cropRawPhoto(Uri uri) {
        // The crop file is deleted and recreated on every crop, so an earlier crop cannot be
        // mistaken for the new one.
        File cropImage = new File(
                Environment.getExternalStorageDirectory(),
                CROP_FILE_NAME);

        try {
            if (cropImage.exists()) {
                cropImage.delete();
            }
            cropImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Saved in a field because the crop result handler reads its output from this URI.
        cropUri = Uri.fromFile(cropImage);
        Intent intent = new Intent("com.android.camera.action.CROP");
        //如果要裁剪某个图片
        intent.setDataAndType(uri, "image/*");

        //允许对裁剪之后的图片进行缩放
        intent.putExtra("scale", true);
        //裁剪结果写入cropUri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void callBackData(UserDetailsBean value) {
        toastLong(this, "修改成功");
    }

    @Override
    public void callBackDataError(Throwable throwable) {
    }

    private String user_head;
    private Time t;

    public void upImage() {
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone).build();
        UploadManager uploadManager = new UploadManager(config);
        final File data = new File(Environment.getExternalStorageDirectory(),
                CROP_FILE_NAME);
        // Without a crop file, only a log line is written: nothing is submitted and the screen
        // stays open.
        if (!data.exists()) {
            Log.e("info", "用户没有上传头像");
        } else {
            //图片名称=服务名称+随机串+年+月+"1"+日+时+分+秒
            t = new Time();
            t.setToNow();
            // The key joins "user_head", a UUID with its dashes removed (32 hex characters), then
            // the year, month, a literal "1", day, hour, minute and second, with no padding.
            // Time.month starts at 0, so January adds "0".
            final String headKey = "user_head" + UUID.randomUUID().toString().replace("-", "") + t.year + t.month + "1" + t.monthDay + t.hour + t.minute + t.second;
            // The upload runs asynchronously with the token from initSeven; the final null means
            // no extra upload options.
            uploadManager.put(data, headKey, qiniu_token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // On success, the generated key rather than a URL becomes "head", the name is
                    // read again, and the same submit-and-navigate steps as the p == 0 path
                    // follow. On failure, only a log line is written, so the user can confirm
                    // again.
                    if (info.isOK()) {
                        user_head = headKey;
                        for (Map.Entry<String, String> entry : perfectMap.entrySet()) {
                            String one = entry.getKey();
                            String two = entry.getValue();
                            Log.e("appdebug", "key:" + one + "  value:" + two);
                        }
                        perfectMap.put("name", userName.getText().toString());
                        perfectMap.put("head", user_head);
                        mPresenter.postLogin(perfectMap, UserDetailsBean.class, "https://api.example/api/v301/login/collection_user_info", token);
                        Intent intent = new Intent(PersonalDataActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        Log.i("qiniu", "Upload Success");
                    } else {
                        Log.i("qiniu", "Upload Fail");
                    }
                    Log.i("qiniu", info + ",\r\n " + res);
                }
            }, null);
        }
    }

    /**
     * Request code that ties the permission request to its result callback.
     */
    private final int REQUEST_CODE_CAMERA = 101;

    /**
     * 请求camera权限
     */
    public void requestCameraPermisson() {
        // Both helper calls use the same request code, so onRequestPermissionsResult can match
        // their results.
        PermissionUtil.requestPerssions(this, REQUEST_CODE_CAMERA,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
        PermissionUtil.getCameraPermissions(this, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go through PermissionUtil's callback, and both branches only log, so a denial
        // does not close or block the screen.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions,
                grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(final int requestCode, final List<String> perms, final boolean isAllGranted) {
                        Log.e("info", "同意:" + perms.size() + "个权限,isAllGranted=" + isAllGranted);
                        for (String perm : perms) {
                            Log.e("info", "同意:" + perm);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(final int requestCode, final List<String> perms, final boolean isAllDenied) {
                        Log.e("info", "拒绝:" + perms.size() + "个权限,isAllDenied=" + isAllDenied);
                        for (String perm : perms) {
                            Log.e("info", "拒绝:" + perm);
                        }
                    }
                });
    }
}
