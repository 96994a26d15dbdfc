package www.lvluohudong.com.demo.model.bean;

/**
 * Reply to saving an uploaded video.
 */
public class FileUpServiceBean {

    /**
     * A missing error_code leaves the int at its default of 0.
     */
    private int error_code;
    private String msg;

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }
}
