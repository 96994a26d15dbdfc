/*
 * Sums the internal cache directory and, when external storage is mounted, the external cache
 * directory, then formats the byte total with a unit. Clearing walks the same two directories.
 * Both recursive walks stop wherever listFiles() returns null, which covers plain files and null
 * or unreadable directories.
 */
package www.lvluohudong.com.demo.application;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 计算与清除应用缓存（内部缓存 + 外部缓存）
 */
public class CleanMessageUtil {

    /**
     * 缓存总大小，如 "0K"、"12.50KB"、"1.20MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存目录下的所有内容
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Removes everything under dir but keeps dir itself. A null dir or a plain file, where
     * listFiles() is null, returns at once.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete() fails on a non-empty directory. The delete()
            // result is ignored, so a file that cannot be removed simply stays.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file contributes its own length in bytes.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    // 不足 1KB 时显示 "0K"
    private static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is below 1024. For
        // example, 1,310,720 bytes is 1280 KB, then 1.25 MB, shown as "1.25MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounds HALF_UP to two decimals, and toPlainString avoids exponent notation. For
            // example, 12.499 KB is shown as "12.50KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
