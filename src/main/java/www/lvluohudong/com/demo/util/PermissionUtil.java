/*
 * Runtime permission helper. requestPerssions narrows the given permissions to the ones not yet
 * granted and asks the system only for those. The Activity's own onRequestPermissionsResult must
 * forward to the static method of the same name, which splits the answers into granted and denied
 * lists for the callbacks interface. The requestCode given to the request comes back unchanged in
 * both callbacks, so callers use it to tell their requests apart.
 */
package www.lvluohudong.com.demo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请工具
 */
public class PermissionUtil {

    /**
     * 权限申请结果回调
     */
    public interface OnRequestPermissionsResultCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }

    /**
     * 申请还未获得的权限
     */
    public static void requestPerssions(Activity activity, int requestCode, String... permissions) {
        List<String> needs = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needs.add(permission);
            }
        }
        // When every permission is already granted, no system dialog is shown, so no result
        // arrives and neither callback fires.
        if (!needs.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needs.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 申请相机权限
     */
    public static void getCameraPermissions(Activity activity, int requestCode) {
        requestPerssions(activity, requestCode, Manifest.permission.CAMERA);
    }

    /**
     * 在 Activity 的 onRequestPermissionsResult 中调用，把结果分成同意 / 拒绝两组回调
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestPermissionsResultCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions, so the two arrays must have equal
        // length. Empty arrays, as from a cancelled request, lead to neither callback.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // isAllGranted is true only when nothing was denied. For example, CAMERA granted with
        // another permission denied calls both callbacks, each with a false flag.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied, granted.isEmpty());
        }
    }
}
