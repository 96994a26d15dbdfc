/*
 * Reads the app's own versionName from the package manager and turns a failed lookup into an empty
 * string.
 */
package www.lvluohudong.com.demo.application;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取当前应用的版本信息
 */
public class APKVersionCodeUtils {

    /**
     * 获取版本号名称（manifest 中的 versionName），取不到时返回 ""
     */
    public static String getVerName(Context context) {
        try {
            // Flags 0 asks for basic package info only, and the looked-up package is the caller's
            // own, which is enough to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
