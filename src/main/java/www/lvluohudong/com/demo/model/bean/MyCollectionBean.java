/*
 * Holds the parsed list of a user's collected videos, each with id, cover, author head and name,
 * title, duration and price. Only getters exist, so callers can read these values but cannot
 * change them through this class.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Collected videos: result is the list.
 */
public class MyCollectionBean {

    /**
     * Stays null if nothing sets it, so check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One collected video; time in seconds, many in 1/1000 yuan.
     */
    public static class ResultBean {

        private int videos_id;
        private String cover;
        private String author_user_head;
        private String author_user_name;
        private String title;
        /**
         * A time of 125 is 2 minutes 5 seconds.
         */
        private int time;
        /**
         * A value of 1500 stands for 1.5 yuan.
         */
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

        public String getTitle() {
            return title;
        }

        public int getTime() {
            return time;
        }

        public int getMany() {
            return many;
        }
    }
}
