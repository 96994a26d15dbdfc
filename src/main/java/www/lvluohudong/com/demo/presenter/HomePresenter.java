package www.lvluohudong.com.demo.presenter;

import www.lvluohudong.com.demo.model.base.BasePresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;

/**
 * 启动页的 Presenter，没有请求
 */
public class HomePresenter extends BasePresenter<DataView> {
}
