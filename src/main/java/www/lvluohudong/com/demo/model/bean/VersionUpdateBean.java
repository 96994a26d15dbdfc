package www.lvluohudong.com.demo.model.bean;

/**
 * Latest version; the body is in data, not result.
 */
public class VersionUpdateBean {

    private String msg;
    /**
     * Filled from the data key; renamed to result, it would stay null.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Version name without the leading V.
     */
    public static class DataBean {

        private String version;

        public String getVersion() {
            return version;
        }
    }
}
