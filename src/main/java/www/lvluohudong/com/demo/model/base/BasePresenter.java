/*
 * Keeps the last view passed to attachView(), and getView() returns null until the first call.
 */
package www.lvluohudong.com.demo.model.base;

/**
 * Presenter 基类：持有它所服务的 View
 */
public class BasePresenter<V extends BaseView> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }
}
