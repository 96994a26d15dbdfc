/*
 * Empty interface that declares no methods for views to implement.
 */
package www.lvluohudong.com.demo.model.base;

public interface BaseView {


}
