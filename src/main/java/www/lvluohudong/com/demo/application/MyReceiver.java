/*
 * Handles JPush broadcasts by logging each action and its extras, with the extras formatted by
 * printBundle. When a notification is opened, its EXTRA JSON is parsed into a
 * JPushJumpActivityBean and its type picks the screen to open. For "videos" and "activity", the
 * type and id are first posted to the collect_preview endpoint, and then the matching detail
 * activity opens with that id. "zan", "comment" and "follow" all open MyMessageActivity, and any
 * other type is only logged. Every exception in onReceive is caught and printed, so a bad
 * broadcast never crashes the receiver.
 */
package www.lvluohudong.com.demo.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvluohudong.com.demo.model.bean.JPushJumpActivityBean;
import www.lvluohudong.com.demo.model.bean.NullBean;
import www.lvluohudong.com.demo.presenter.PostPresenter;
import www.lvluohudong.com.demo.ui.activity.EventDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.MyMessageActivity;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANGTAG";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if (null != bundle) {
                // Picks the branch by comparing the action with the JPush action strings; any
                // action not listed falls through to the last else and is logged.
                if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                    Log.e("执行了获取RID","执行了获取RID");
                    String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    Log.e(TAG, "[JPushReceiver] 接收Registration Id : " + regId);

                } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                    Log.e(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                    processCustomMessage(context, bundle);

                } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                    Log.e(TAG, "[JPushReceiver] 接收到推送下来的通知");
                    // Bundle.getInt returns 0 if the notification ID is missing.
                    int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    Log.e(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                    Log.e(TAG, "[JPushReceiver] 用户点击打开了通知");

                    String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"); //通知标题
                    String content = bundle.getString("cn.jpush.android.ALERT");//通知内容

                    //所有附加的键值对内容都在这里
                    //后台设置通知时传过来的JSON字符串
                    String jsonData = bundle.getString("cn.jpush.android.EXTRA");
                    //打印下
                    Log.e(TAG, "" + title); // a notification may carry no title or content
                    Log.e(TAG, "" + content);
                    //判断一下用户跳转到哪个页面
                    Gson gson = new Gson();
                    // If EXTRA is missing, Gson returns null for a null string, and the getType
                    // call then throws. The same happens when type is null and the switch is
                    // reached. In both cases the catch below handles it, and no screen opens.
                    JPushJumpActivityBean jPushJumpActivityBean = gson.fromJson(jsonData, JPushJumpActivityBean.class);
                    String type = jPushJumpActivityBean.getType();
                    switch (type) {
                        case "videos":

                            // Sends the type and id to LINK_MAIN + "app_push/collect_preview"
                            // through PostPresenter.postLogin, with NullBean as the response
                            // class, before the detail screen opens.
                            PostPresenter presenter2 = new PostPresenter();
                            Map<String, String> map3 = new HashMap<>();
                            map3.put("type","videos");
                            map3.put("id",""+jPushJumpActivityBean.getId());
                            presenter2.postLogin(map3,NullBean.class,Constant.LINK_MAIN+"app_push/collect_preview");

                            Intent videodetail = new Intent(context, VideoDetailsActivity.class);
                            videodetail.putExtra("id", ""+jPushJumpActivityBean.getId());
                            videodetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The second setFlags call replaces the first. NEW_TASK is needed
                            // because the activity is started from a receiver's context, and
                            // CLEAR_TOP clears any activities above an existing instance of the
                            // target.
                            videodetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(videodetail);
                            break;
                        case "activity":

                            PostPresenter presenter = new PostPresenter();
                            Map<String, String> map2 = new HashMap<>();
                            map2.put("type","activity");
                            map2.put("id",""+jPushJumpActivityBean.getId());
                            // Same report as in the videos branch, with the type "activity".
                            presenter.postLogin(map2,NullBean.class,Constant.LINK_MAIN+"app_push/collect_preview");

                            Intent activitydetail = new Intent(context, EventDetailsActivity.class);
                            activitydetail.putExtra("id", ""+jPushJumpActivityBean.getId());
                            activitydetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activitydetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(activitydetail);
                            break;
                        // These three types open MyMessageActivity with no extras, so that screen
                        // gets no id from the push.
                        case "zan":
                            Intent zan = new Intent(context, MyMessageActivity.class);
                            zan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            zan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(zan);
                            break;
                        case "comment":
                            Intent comment = new Intent(context, MyMessageActivity.class);
                            comment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            comment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(comment);
                            break;
                        case "follow":
                            Intent follow = new Intent(context, MyMessageActivity.class);
                            follow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            follow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(follow);
                            break;
                        default:
                            Log.e("JIGUANGTAG", "哪儿也不跳转~");
                            break;
                    }

                } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                    Log.e(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

                } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                    // Defaults to false if the broadcast carries no connection flag.
                    boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                    Log.w(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
                } else {
                    Log.e(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data");
                        // An empty or missing EXTRA adds no line at all; continue moves on to the
                        // next key.
                        continue;
                    }

                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                        }
                    } catch (JSONException e) {
                        // Invalid JSON fails in the JSONObject constructor, so no EXTRA lines are
                        // added.
                        Log.e(TAG, "Get message extra JSON error!");
                    }
                    break;
                default:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
