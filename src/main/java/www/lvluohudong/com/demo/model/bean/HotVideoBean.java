/*
 * Read-only reply for a video feed, with error_code at top level and result.data holding the
 * entries. Unlike the video-cell beans, each entry carries the stream url plus like, comment and
 * reward counters. Nothing is assigned here, so missing values read as null or 0.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Hot or newest videos: result.data is the list.
 */
public class HotVideoBean {

    /**
     * Defaults to 0 when absent, so a reply without this field cannot be told apart from one that
     * sends 0.
     */
    private int error_code;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Holds the video list.
     */
    public static class ResultBean {

        /**
         * Null when the reply has no data. Check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One playable video; many in 1/1000 yuan, is_zan "Y"/"N".
         */
        public static class DataBean {

            private int videos_id;
            private String url;
            private String title;
            private String cover;
            private String author_user_head;
            private String author_user_name;
            /**
             * In 1/1000 yuan, so 1234 is 1.234 yuan.
             */
            private int many;
            private int zan;
            private int comment_count;
            /**
             * A "Y"/"N" string held beside the int count zan. Nothing here keeps the two in step.
             */
            private String is_zan;

            public int getVideos_id() {
                return videos_id;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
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

            public int getMany() {
                return many;
            }

            public int getZan() {
                return zan;
            }

            public int getComment_count() {
                return comment_count;
            }

            public String getIs_zan() {
                return is_zan;
            }
        }
    }
}
