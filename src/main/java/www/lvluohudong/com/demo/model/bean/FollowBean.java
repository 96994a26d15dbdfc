package www.lvluohudong.com.demo.model.bean;

/**
 * Reply to follow / unfollow.
 */
public class FollowBean {

    /**
     * Only error_code is kept from the follow reply.
     */
    private int error_code;

    public int getError_code() {
        return error_code;
    }
}
