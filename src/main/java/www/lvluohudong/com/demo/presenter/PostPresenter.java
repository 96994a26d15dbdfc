/*
 * Sends a POST through HttpUtil.postTest with the given parameters and url, logs the raw reply,
 * parses it into the class passed as cla with Constant.GsonToBean, and hands the result to the
 * view's callBackData. On failure it logs the error and calls callBackDataError, but only when a
 * view is attached.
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
 * POST 提交数据（不带 token）
 */
public class PostPresenter extends BasePresenter<DataView> {

    /**
     * Usable for any POST, not only login, since the url and the target class are both parameters.
     */
    public <T> void postLogin(Map<String, String> map, final Class<T> cla, String url) {
        HttpUtil.postTest(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log.e("devlog", "post: " + s);
                T t = Constant.GsonToBean(s, cla);
                getView().callBackData(t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("post", "login: " + throwable.toString());
                if (getView() != null) { // the view is told, once one is attached
                    getView().callBackDataError(throwable);
                }
            }
        }, map, url);
    }
}
