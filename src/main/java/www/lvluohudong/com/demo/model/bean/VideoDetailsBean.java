/*
 * Holds the video detail reply: a detail object for the video shown and a list of related videos
 * below it. The detail carries the url, author id, name and head, follower count, price, a preview
 * value, duration, praise and comment counts, and three text flags for follow, praise and collect.
 * List entries carry only id, cover, author, title, duration and price. No field has a setter.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Video detail and the videos recommended below it.
 */
public class VideoDetailsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Detail and list.
     */
    public static class ResultBean {

        private DetailBean detail;
        private List<ListBean> list;

        public DetailBean getDetail() {
            return detail;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The video; money in 1/1000 yuan, time in seconds, flags "Y"/"N".
         */
        public static class DetailBean {

            private int videos_id;
            private String title;
            private String cover;
            private String url;
            private int author_user_id;
            private String author_user_name;
            private String author_user_head;
            private int follow_count;
            /**
             * A value of 3000 stands for 3 yuan.
             */
            private int many;
            private int preview;
            /**
             * A time of 90 is 1 minute 30 seconds.
             */
            private int time;
            private int zan;
            private int comment_count;
            /**
             * is_follow, is_zan and is_collect have no setters, unlike the matching flags in the
             * comment and message beans, so a change after a praise or collect must be tracked
             * outside this object.
             */
            private String is_follow;
            private String is_zan;
            private String is_collect;

            public int getVideos_id() {
                return videos_id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getUrl() {
                return url;
            }

            public int getAuthor_user_id() {
                return author_user_id;
            }

            public String getAuthor_user_name() {
                return author_user_name;
            }

            public String getAuthor_user_head() {
                return author_user_head;
            }

            public int getFollow_count() {
                return follow_count;
            }

            public int getMany() {
                return many;
            }

            public int getPreview() {
                return preview;
            }

            public int getTime() {
                return time;
            }

            public int getZan() {
                return zan;
            }

            public int getComment_count() {
                return comment_count;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public String getIs_zan() {
                return is_zan;
            }

            public String getIs_collect() {
                return is_collect;
            }
        }

        /**
         * One recommended video.
         */
        public static class ListBean {

            private int videos_id;
            private String cover;
            private String author_user_head;
            private String author_user_name;
            private String title;
            private int time;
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
}
