/*
 * Starts the push SDK when the process starts and tracks each Activity created afterwards through
 * lifecycle callbacks. An Activity is added on create and removed on destroy. exitApp() finishes
 * every Activity still in that list, and the process keeps running.
 */
package www.lvluohudong.com.demo.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Application：初始化极光推送，并记录打开的 Activity，exitApp() 时全部关闭
 */
public class App extends Application {

    /**
     * Activities in creation order. Each is held until onActivityDestroyed or exitApp() removes
     * it.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Registered inside onCreate, so every Activity the app creates later passes through these
        // callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 关闭所有已打开的 Activity（不结束进程）
     */
    public void exitApp() {
        // Loops over a copy because finish() can lead to onActivityDestroyed removing entries.
        // Changing the list while looping over it directly would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Empties the list at once rather than waiting for each destroy callback. A later remove()
        // for one of these Activities finds nothing and just returns false.
        activities.clear();
    }
}
