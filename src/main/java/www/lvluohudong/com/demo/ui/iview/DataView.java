/*
 * Callback contract for a view that gets either a typed request result or the error that took its
 * place.
 */
package www.lvluohudong.com.demo.ui.iview;

import www.lvluohudong.com.demo.model.base.BaseView;

/**
 * 接收请求结果的 View
 */
public interface DataView<T> extends BaseView {

    void callBackData(T t);

    void callBackDataError(Throwable throwable);
}
