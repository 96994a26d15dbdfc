package www.lvluohudong.com.demo.model.bean;

/**
 * 空类
 */

public class NullBean {

}
