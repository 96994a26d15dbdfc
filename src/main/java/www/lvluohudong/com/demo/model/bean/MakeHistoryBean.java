/*
 * Mutable holder for one watch-history entry, with plain getters and setters for five String
 * fields.
 */
package www.lvluohudong.com.demo.model.bean;

/**
 * A watch-history entry kept in prefs as JSON; videoUrl holds the video id.
 */
public class MakeHistoryBean {

    /**
     * No setter checks its input, so any field left unset is null in a new entry and in what is
     * stored from it.
     */
    private String title;
    private String background;
    private String videoUrl;
    private String userName;
    private String userHeader;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }
}
