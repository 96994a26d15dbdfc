/*
 * Mutable row model for one reply, filled through setters. All four fields are plain Strings with
 * no checks, and each stays null until set.
 */
package www.lvluohudong.com.demo.model.bean;

/**
 * A reply row shown under a comment (from the server or just posted).
 */
public class LocalChildCommentBean {

    private String userHeader;
    private String userName;
    private String content;
    /**
     * The id is held as a String, so compare it with equals(), not ==.
     */
    private String userId;

    public String getUserHeader() {
        return userHeader;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
