package www.lvluohudong.com.demo.model.bean;

/**
 * No fields, so nothing from a response is kept in it.
 */
public class VideoBehaviorBean {
}
