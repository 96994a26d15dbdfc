/*
 * Wraps one SharedPreferences file, chosen by name at construction. Its typed getters fall back to
 * an empty string, 0 or false, and its putters write with apply().
 */
package www.lvluohudong.com.demo.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具，fileName 为存储文件名
 */
public class SharedPreferencesUtil {

    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String fileName) {
        // With MODE_PRIVATE only this app can read the file. Instances built with the same
        // fileName see the same data.
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 没有该 key 时返回 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A get right
        // afterwards already sees the new value, but a process crash before the write finishes can
        // lose it.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有该 key 时返回 0
     */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 没有该 key 时返回 false
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
