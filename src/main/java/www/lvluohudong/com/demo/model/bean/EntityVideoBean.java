package www.lvluohudong.com.demo.model.bean;

/**
 * A local video found in MediaStore (path, thumbnail, duration in ms).
 */
public class EntityVideoBean {

    private String path;
    /**
     * thumbPath has a setter but no getter here.
     */
    private String thumbPath;
    /**
     * In milliseconds, for example 65,000 displays as 1:05.
     */
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
