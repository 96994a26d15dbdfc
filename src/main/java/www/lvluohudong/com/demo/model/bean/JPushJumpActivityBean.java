package www.lvluohudong.com.demo.model.bean;

/**
 * Push payload: type (videos, activity, zan, comment, follow) and the target id.
 */
public class JPushJumpActivityBean {

    private String type;
    /**
     * Always a string, even when it is numeric. What it identifies depends on type.
     */
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
