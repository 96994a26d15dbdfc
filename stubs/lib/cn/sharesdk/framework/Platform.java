// Stand-in for ShareSDK's Platform (not served by any registry here): no sign-in or sharing service; every showUser/share is cancelled unless putAccount gave the platform an account.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;
    // 由测试或运行事先放入的账号, 按平台名
    private static final Map<String, PlatformDb> ACCOUNTS = new HashMap<>();

    private final String mName;
    private PlatformActionListener mListener;
    private boolean mAuthValid;

    Platform(String name) {
        mName = name;
    }

    /** Gives the platform an account: later showUser completes with it, and share completes. */
    public static synchronized void putAccount(String platformName, String userId, String userName,
                                               String userIcon, String userGender) {
        ACCOUNTS.put(platformName, new PlatformDb(userId, userName, userIcon, userGender));
    }

    public static synchronized void clearAccounts() {
        ACCOUNTS.clear();
    }

    private static synchronized PlatformDb account(String name) {
        return ACCOUNTS.get(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * This stub ignores the flag; ShareSDK uses SSOSetting to turn client single sign-on off or
     * on.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return mAuthValid;
    }

    public void removeAccount(boolean removeCookie) {
        mAuthValid = false;
    }

    public PlatformDb getDb() {
        PlatformDb db = account(mName);
        return db != null ? db : new PlatformDb(null, null, null, null);
    }

    public void showUser(String account) {
        report(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        report(ACTION_SHARE);
    }

    // 结果像真库一样异步送回, 这里在主线程
    private void report(final int action) {
        final PlatformActionListener listener = mListener;
        final boolean complete = account(mName) != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (complete && action == ACTION_USER_INFOR) {
                    mAuthValid = true;
                }
                if (listener == null) {
                    return;
                }
                // Only onComplete or onCancel is ever called here; ShareSDK also reports failures
                // through onError.
                if (complete) {
                    listener.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<>();

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }
    }
}
