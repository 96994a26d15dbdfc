/*
 * Sends a GET through HttpUtil.getSeven with a token header, a query map and a URL, and logs the
 * raw response. It then parses the response into the requested class with Constant.GsonToBean and
 * hands the result to the attached DataView's callBackData. Failures go to callBackDataError.
 */
package www.lvluohudong.com.demo.presenter;

import android.util.Log;

import io.reactivex.functions.Consumer;

import java.util.Map;

import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.http.HttpUtil;
import www.lvluohudong.com.demo.model.base.BasePresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class GetSevenPresenter extends BasePresenter<DataView> {

    /**
     * 请求结果解析为 cla 类型后交给 View 的 callBackData(T t)
     */
    public <T> void getData(Map<String, String> map, final Class<T> cla, String url, String token) {
        HttpUtil.getSeven(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log.e("devlog", "get_head:" + s);
                T t = Constant.GsonToBean(s, cla);
                // A view must be attached when the response arrives, since getView() is used here
                // without a null check.
                getView().callBackData(t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getView() != null) { // the view is told, once one is attached
                    getView().callBackDataError(throwable);
                }
            }
        }, token, map, url);
    }
}
