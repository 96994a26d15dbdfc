/*
 * Shows a forced-update dialog as soon as the screen loads and asks for SMS, storage and camera
 * permissions as it does so. The dialog cannot be cancelled, and its one button hands the download
 * URL and app name to AppInnerDownLoder. Permission results are only logged.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.AppInnerDownLoder;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.RecommendedBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.util.PermissionUtil;

public class TestActivity extends BaseActivity<GetPresenter> implements DataView<RecommendedBean>, View.OnClickListener {

    private Map<String ,String> map = new HashMap<>();
    private AlertDialog.Builder mDialog;
    @Override
    protected int getLayout() {
        return R.layout.activity_test;
    }


    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Fixed name, URL and text go straight into the dialog; nothing here checks a version
        // first.
        forceUpdate(mContext, "应用名称", "https://android.backend.example/package/app.apk", "更新内容");
    }

    private void forceUpdate(Context context, final String appName, final String downUrl, String updateinfo) {

        mDialog = new AlertDialog.Builder(context);
        mDialog.setTitle(appName + "等待更新！");
        mDialog.setMessage(updateinfo);
        // Permissions are requested before the dialog is created, so the system prompts and the
        // dialog come up together.
        requestCameraPermisson();
        mDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppInnerDownLoder.downLoadApk(mContext, downUrl, appName);
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void callBackData(RecommendedBean value) {



    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    /**
     * Both permission requests use this code, so their results reach onRequestPermissionsResult
     * under the same number.
     */
    private final int REQUEST_CODE_CAMERA = 101;

    /**
     * 申请权限
     */
    public void requestCameraPermisson() {
        // SMS reading and both storage permissions are asked for in one request.
        PermissionUtil.requestPerssions(this, REQUEST_CODE_CAMERA, Manifest.permission.READ_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtil.getCameraPermissions(this, REQUEST_CODE_CAMERA);


    }

    /**
     * 权限申请返回结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int类型的数
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first, then PermissionUtil sorts the results into the granted and denied
        // callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                        // Logs how many permissions were granted and the flag, then each name.
                        Log.e("devlog", "同意:"+perms.size()+"个权限,isAllGranted="+isAllGranted);

                        for (String perm : perms) {
                            Log.e("devlog", "同意:" + perm);
                        }


                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                        // Logs how many permissions were denied and the flag, then each name.
                        Log.e("devlog", "拒绝:"+perms.size()+"个权限,isAllDenied="+isAllDenied);
                        for (String perm : perms) {
                            Log.e("devlog", "拒绝:" + perm);

                        }
                    }
                });
    }
}
