/*
 * Holds the praise ranking list of an activity. Each entry gives the video id, cover, author head
 * and name, praise count and price, all read-only.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Praise ranking of an activity: result is the list.
 */
public class NoRewardBean {

    /**
     * Stays null if nothing sets it, so callers must check it before calling size().
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One ranked video.
     */
    public static class ResultBean {

        private int videos_id;
        private String cover;
        private String author_user_head;
        private String author_user_name;
        /**
         * zan holds the praise count for this video as a whole number.
         */
        private int zan;
        private int many;

        public int getVideos_id() {
            return videos_id;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor_user_head() {
            return author_user_head;
        }

        public String getAuthor_user_name() {
            return author_user_name;
        }

        public int getZan() {
            return zan;
        }

        public int getMany() {
            return many;
        }
    }
}
