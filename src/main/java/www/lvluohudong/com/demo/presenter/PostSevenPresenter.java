/*
 * postLogin sends a form POST through HttpUtil.postSeven with a token header, form fields and a
 * URL. It logs the raw reply, parses it into the requested class with Constant.GsonToBean and
 * passes the result to the attached DataView. Failures are logged and forwarded to
 * callBackDataError only while a view is attached.
 */
package www.lvluohudong.com.demo.presenter;

import android.util.Log;

import io.reactivex.functions.Consumer;

import java.util.Map;

import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.http.HttpUtil;
import www.lvluohudong.com.demo.model.base.BasePresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;

/**
 * POST 提交数据
 */

public class PostSevenPresenter extends BasePresenter<DataView> {


    public <T> void postLogin(Map<String, String> map, final Class<T> cla, String url, String token) {
        HttpUtil.postSeven(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log.e("devlog", "post_head: " + s);
                T t = Constant.GsonToBean(s, cla);
                // The success path calls getView() unchecked, so a view must still be attached
                // when the reply arrives.
                getView().callBackData(t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error is logged before the view check, so it appears in the log even when no
                // view receives it.
                Log.e("post", "login: " + throwable.toString());
                if (getView() != null) { // the view is told, once one is attached
                    getView().callBackDataError(throwable);
                }
            }
        }, token, map, url);
    }

}
