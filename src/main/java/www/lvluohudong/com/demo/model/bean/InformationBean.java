package www.lvluohudong.com.demo.model.bean;

/**
 * Reply to sending a login code; nothing in it is read.
 */
public class InformationBean {
}
