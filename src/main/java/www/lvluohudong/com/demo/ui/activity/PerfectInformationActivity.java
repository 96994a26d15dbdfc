/*
 * Lets a user complete a profile with a display name, a gender choice and an optional cropped
 * avatar, then submits it and moves on to MainActivity. A Qiniu upload token is fetched at
 * start-up through GetSevenPresenter and kept in qiniu_token. Choosing an avatar goes from a
 * dialog to a gallery pick or camera capture, then the system crop action, then onActivityResult,
 * which shows the cropped file in the round image view. On confirm, upImage either posts the form
 * directly when the crop file is empty, or uploads the file first and posts the generated key as
 * the avatar. The form fields build up in perfectMap across clicks and are sent through the
 * PostSevenPresenter.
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
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.SevenCredentialBean;
import www.lvluohudong.com.demo.model.bean.UserDetailsBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.util.PermissionUtil;
import www.lvluohudong.com.demo.view.CircularImageView;

/**
 * 完善信息
 */
public class PerfectInformationActivity extends BaseActivity<PostSevenPresenter> implements DataView<UserDetailsBean>, View.OnClickListener {


    private ImageView back;
    private CircularImageView choose;
    private ImageView modify;
    private EditText userName;
    private TextView man;
    private TextView woman;
    private TextView secret;
    private ImageView determine;
    private String xiu;
    /**
     * Request body for the profile submit. It holds "sex" from initData and the gender buttons,
     * and gets "name" and "head" only at submit time in upImage.
     */
    private Map<String, String> perfectMap = new HashMap<>();
    /**
     * Parameters for the upload-token request; nothing is ever added, so it is sent empty.
     */
    private Map<String, String> sevenMap = new HashMap<>();
    /**
     * The most recent avatar-source dialog. onClick dismisses it after a row is tapped, and it is
     * null until showDialog has run once.
     */
    private Dialog dialog;
    private View inflate;
    private RelativeLayout choosePhoto;
    private RelativeLayout takePhoto;

    private static final String TAG = "info";

    /*
    图片的名称
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private static final String CROP_FILE_NAME = "o_crop_image.jpg";

    /*
    相关请求码
     */
    private final int REQUEST_CODE_CAMERA = 101;
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart,
     * so they must stay distinct from each other.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    private static int output_X = 100;
    private static int output_Y = 100;

    private SharedPreferencesUtil sp;
    private String token;
    private String qiniu_token;
    /**
     * File URI the crop action writes to. It is set in cropRawPhoto and read back when the crop
     * result arrives, so it is only valid after a crop was started.
     */
    private Uri cropUri;
    private Time t;
    private FileOutputStream out;
    /**
     * Stays empty unless an upload succeeds, in which case it becomes the storage key sent as
     * "head".
     */
    private String user_head = "";
    /**
     * Gender code used until a button is tapped: "1" for man, "0" for woman and "2" for secret,
     * matching the values written in onClick.
     */
    private String sex = "1";
    private String user_phone;

    @Override
    protected int getLayout() {
        return R.layout.activity_perfect_information;
    }


    @Override
    protected PostSevenPresenter createPresenter() {
        return new PostSevenPresenter();
    }

    /**
     * Starts the permission request, removes the leftover crop file, reads the login token from
     * the "Data" preferences and wires each clickable view to onClick.
     */
    @Override
    protected void initView() {

        //申请权限
        requestCameraPermisson();
        // a crop left by an earlier profile is not this user's avatar
        new File(Environment.getExternalStorageDirectory(), CROP_FILE_NAME).delete();

        sp = new SharedPreferencesUtil(PerfectInformationActivity.this, "Data");

        //获取用户电话
        user_phone = sp.getString("user_phone", null);

        //获取传过来的值
        xiu = getIntent().getStringExtra("xiu");

        //获取用户的Token用来请求网络
        token = sp.getString("token", "");

        back = (ImageView) findViewById(R.id.back_Api);
        choose = (CircularImageView) findViewById(R.id.head_to_choose_api);
        modify = (ImageView) findViewById(R.id.head_to_modify_api);
        userName = (EditText) findViewById(R.id.title_alp);
        //设置用户名的长度
        Constant.setEditTextLengthLimit(userName, 20);
        man = (TextView) findViewById(R.id.man_api);
        woman = (TextView) findViewById(R.id.woman_api);
        secret = (TextView) findViewById(R.id.secret_api);
        determine = (ImageView) findViewById(R.id.determine_api);

        back.setOnClickListener(this);
        choose.setOnClickListener(this);
        modify.setOnClickListener(this);
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        secret.setOnClickListener(this);
        determine.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // One listener serves both the page and the dialog rows, so the row ids from
        // dialog_head_portrait are handled in this same switch.
        switch (v.getId()) {
            case R.id.back_Api:
                this.finish();
                break;
            // The avatar image and the edit icon both open the same source dialog.
            case R.id.head_to_choose_api:
                showDialog();
                break;
            case R.id.head_to_modify_api:
                showDialog();
                break;
            // Each gender button writes its code into perfectMap and moves the highlight to
            // itself, clearing the other two; a later tap overwrites the earlier value.
            case R.id.man_api:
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
            case R.id.determine_api:

                //先判斷用戶是否填寫了名字
                if (!TextUtils.isEmpty(userName.getText().toString())) {
                    //上传头像
                    upImage();

                } else {
                    // Nothing is uploaded or submitted while the name is empty. TextUtils.isEmpty
                    // treats "" as empty, but a name made only of spaces passes.
                    toastLong(PerfectInformationActivity.this, "用户名不能为空");
                }
                break;

            //选择头像从图库
            case R.id.rel_one_dhp:
                // The dialog is dismissed after the picker is launched; the pick result arrives
                // later in onActivityResult.
                choseHeadImageFromGallery();
                dialog.dismiss();
                break;
            //选择头像拍摄头像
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
        if ("xiu".equals(xiu)) {

        }
        // Starts the token request; qiniu_token is filled only when its callback arrives.
        initSeven();
        // Seeds the default gender so the submit carries "sex" even when no button was tapped.
        perfectMap.put("sex", sex);
    }

    /*
    获取七牛token
     */
    public void initSeven() {
        // A fresh presenter is created for each call, separate from mPresenter, which only handles
        // the profile submit.
        GetSevenPresenter getPresenter = new GetSevenPresenter();
        getPresenter.getData(sevenMap, SevenCredentialBean.class
                , "https://game.example/api/v301/login/get_qiniu_token", token);
        getPresenter.attachView(new DataView<SevenCredentialBean>() {
            @Override
            public void callBackData(SevenCredentialBean value) {
                // The token is stored for upImage. The error callback does nothing, so after a
                // failed request qiniu_token stays null.
                qiniu_token = value.getResult().getQiniu_token();
                toastLong(PerfectInformationActivity.this, qiniu_token);
            }

            @Override
            public void callBackDataError(Throwable throwable) {

            }
        });
    }

    /*
    显示dialog
     */
    public void showDialog() {
        // A new dialog and view are built on each call, and the field is overwritten so that
        // onClick dismisses the one now shown.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_head_portrait, null);

        choosePhoto = (RelativeLayout) inflate.findViewById(R.id.rel_one_dhp);
        takePhoto = (RelativeLayout) inflate.findViewById(R.id.rel_two_dhp);

        //设置点击事件
        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);


        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is the offset from the bottom edge, which lifts the sheet 20
        // pixels.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /*
    从图库选择
     */
    private void choseHeadImageFromGallery() {
        // ACTION_PICK with an image MIME type lets any gallery app answer; the chosen image comes
        // back as the data URI of the result intent.
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /*
    从拍照中获取图片
     */

    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is told to write the full image to temp_head_image.jpg only when external
        // storage is mounted; onActivityResult later reads the same path.
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /*
    结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Bitmap bitmap = null;
        // Each step starts the next: a gallery or camera result goes to cropRawPhoto, and the crop
        // result is decoded and displayed. Results other than RESULT_OK, including cancel, leave
        // everything unchanged.
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                if (resultCode != RESULT_CANCELED) {
                    if (resultCode == RESULT_OK) {
                        // The picked image URI is handed to the crop step unchanged.
                        cropRawPhoto(data.getData());
                    }
                }
                break;
            case CODE_CAMERA_REQUEST:
                if (resultCode != RESULT_CANCELED) {
                    if (resultCode == RESULT_OK) {
                        // The capture result intent is not read; the photo is taken from the fixed
                        // file the camera was asked to write.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        Uri mUri = Uri.fromFile(tempFile);
                        Log.e("feil", tempFile.getPath());
                        cropRawPhoto(Uri.fromFile(tempFile));
                    }
                }
                break;
            case CODE_RESULT_REQUEST:
                if (resultCode != RESULT_CANCELED) {
                    if (resultCode == RESULT_OK) {
                        try {


                            // The cropped image is read back from the file given as the crop
                            // output, not from the result intent.
                            InputStream in = getContentResolver().openInputStream(cropUri);
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        choose.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                break;
        }
        // The base class sees every non-cancelled result, after this activity's own handling.
        if (resultCode != RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
    截取图片
     */
    public void cropRawPhoto(Uri uri) {
        // The crop target is recreated as an empty file before each crop. If the crop is
        // abandoned, the file stays at zero bytes, which upImage reads as no avatar.
        File cropImage = new File(Environment.getExternalStorageDirectory(), CROP_FILE_NAME);

        try {
            if (cropImage.exists()) {
                cropImage.delete();
            }
            cropImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(cropImage);

        // Uses the camera app's crop intent action. scale lets the cropper resize the selection,
        // and the result is written to cropUri and comes back under CODE_RESULT_REQUEST.
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri, "image/*");
        i.putExtra("scale", true);
        i.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(i, CODE_RESULT_REQUEST);
    }

    /*
     判断是否有内存卡
     */

    public static boolean hasSdcard() {
        // True only when external storage is mounted for reading and writing; a read-only mount
        // gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /*
    回调成功
     */
    @Override
    public void callBackData(UserDetailsBean value) {

    }

    /*
    回调失败
     */
    @Override
    public void callBackDataError(Throwable throwable) {
        // Called when the profile submit started by upImage fails.
        toastLong(mContext, "资料提交失败");
    }


    /*
    上传头像
     */
    public void upImage() {
        // AutoZone lets the SDK pick the storage region for the upload instead of a fixed one.
        Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
        final UploadManager uploadManager = new UploadManager(config);

        // File.length returns 0 both for a missing file and for the empty one cropRawPhoto
        // creates, so either case means no avatar was chosen.
        File data = new File(Environment.getExternalStorageDirectory(), CROP_FILE_NAME);

        // a crop that was cancelled leaves its file empty
        if (data.length() == 0) {
            Log.e(TAG, "用户没有上传头像");

            // With no avatar, "head" is sent as the still-empty user_head.
            perfectMap.put("name", userName.getText().toString());
            perfectMap.put("head", user_head);

            // The post is started and the page moves to MainActivity right away, without waiting
            // for callBackData or callBackDataError.
            mPresenter.postLogin(perfectMap, UserDetailsBean.class, "https://game.example/api/v301/login/collection_user_info", token);

            Intent intent = new Intent(PerfectInformationActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            t = new Time();
            t.setToNow(); // 取得系统时间。
            // The key is "user_head", then 32 hex digits from a UUID with its dashes removed, then
            // year, month, a literal "1", day, hour, minute and second, all run together without
            // separators. Time.month counts from 0, so March adds "2".
            final String headKey = "user_head" + UUID.randomUUID().toString().replace("-", "") + t.year + t.month + "1" + t.monthDay + t.hour + t.minute + t.second;
            // Uploads under the generated key with the token from initSeven; the last argument
            // passes no extra upload options.
            uploadManager.put(data, headKey, qiniu_token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // The key is stored and sent as "head" only after a successful upload,
                            // so the server gets the same name the file was stored under.
                            if (info.isOK()) {
                                user_head = headKey;


                                perfectMap.put("name", userName.getText().toString());
                                perfectMap.put("head", user_head);

                                mPresenter.postLogin(perfectMap, UserDetailsBean.class, "https://game.example/api/v301/login/collection_user_info", token);

                                Intent intent = new Intent(PerfectInformationActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                Log.i("qiniu", "Upload Success");
                            } else {
                                Log.i("qiniu", "Upload Fail");
                                toastLong(PerfectInformationActivity.this, "头像上传失败");
                            }
                            // only the status info is logged
                            Log.i("qiniu", info + "");
                        }
                    }, null);
        }

    }


    public void requestCameraPermisson() {

        // Camera plus external read and write, which cover the capture, the temp and crop files,
        // and reading gallery images.
        String perssionArr[] = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        //开始提交请求权限
        PermissionUtil.requestPerssions(PerfectInformationActivity.this, REQUEST_CODE_CAMERA, perssionArr);

        PermissionUtil.getCameraPermissions(this,REQUEST_CODE_CAMERA);
    }

    ;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtil splits the results into granted and denied lists. Both callbacks only log
        // them, so a denial does not disable any button here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 处理权限请求的结果
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                Log.e(TAG, "同意:" + perms.size() + "个权限,isAllGranted=" + isAllGranted);
                for (String perm : perms) {
                    Log.e(TAG, "同意:" + perm);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                Log.e(TAG, "拒绝:" + perms.size() + "个权限,isAllDenied=" + isAllDenied);
                for (String perm : perms) {
                    Log.e(TAG, "拒绝:" + perm);
                }

            }
        });


    }


}
