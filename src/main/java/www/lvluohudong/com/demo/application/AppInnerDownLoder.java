/*
 * Downloads an APK from a URL into app storage on a new thread while a progress dialog shows
 * percent done, then opens the system installer on the saved file. The dialog is built and shown
 * on the calling thread before the thread starts, so the caller has to be on the UI thread. Any
 * Exception during download or install launch dismisses the dialog and is only logged; nothing is
 * returned to the caller.
 */
package www.lvluohudong.com.demo.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用内下载新版本 APK，下载完成后交给系统安装
 */
public class AppInnerDownLoder {

    /**
     * 在子线程下载 url 指向的 APK，带进度条，完成后打开安装界面
     */
    public static void downLoadApk(final Context context, final String url, String appName) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cannot close the dialog. It closes only through dismiss() on the success or failure
        // path.
        pd.setCancelable(false);
        pd.setMessage("正在下载" + appName + "更新");
        // A max of 100 makes progress a percent, matching the total * 100 / length math in the
        // read loop.
        pd.setMax(100);
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // App-specific external storage is used first, with the internal cache dir as
                    // fallback when getExternalFilesDir returns null because external storage is
                    // unavailable.
                    File dir = context.getExternalFilesDir(null);
                    if (dir == null) {
                        dir = context.getCacheDir();
                    }
                    // The file is named after the URL's last path segment, so .../app/v2.apk is
                    // saved as v2.apk and overwrites any earlier file with that name. A URL with
                    // no path gives null here, the File constructor throws, and control lands in
                    // the catch.
                    File file = new File(dir, Uri.parse(url).getLastPathSegment());
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no Content-Length. The bar then stays at 0
                    // through the whole loop.
                    int length = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        total += len;
                        if (length > 0) {
                            // total is a long, so total * 100 cannot overflow an int. For example,
                            // 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50.
                            pd.setProgress((int) (total * 100 / length));
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    pd.dismiss();
                    // 交给系统安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // Starting an Activity from a context that may not be an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    pd.dismiss();
                    // On failure no install is attempted. This log is the only trace of the error.
                    Log.e(Constant.TAG, "下载APK失败", e);
                }
            }
        }).start();
    }
}
