/*
 * Holds the parsed message list. Each entry gives who acted (id, head, name), when, the message
 * text, and for video-related kinds the video id, cover and comment text. is_follow is the only
 * field with a setter, so it can be changed in place, unlike every other field here.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Messages: result is the list.
 */
public class MyMessageBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One message; type 1 like, 2 comment, 3 follow.
     */
    public static class ResultBean {

        private int type;
        private int provider_users_id;
        private String provider_users_head;
        private String provider_users_name;
        /**
         * create_time is kept as a String, unlike the epoch-ms longs in the comment beans, so it
         * cannot be compared or formatted as a number without parsing.
         */
        private String create_time;
        private String message;
        private int videos_id;
        private String videos_cover;
        private String comment_content;
        private String is_follow;

        public int getType() {
            return type;
        }

        public int getProvider_users_id() {
            return provider_users_id;
        }

        public String getProvider_users_head() {
            return provider_users_head;
        }

        public String getProvider_users_name() {
            return provider_users_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMessage() {
            return message;
        }

        public int getVideos_id() {
            return videos_id;
        }

        public String getVideos_cover() {
            return videos_cover;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getIs_follow() {
            return is_follow;
        }

        /**
         * Updates the flag on this object in place, so any holder of the same object sees the new
         * value the next time it reads it.
         */
        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }
    }
}
