/*
 * Holds a video's comment list: each comment has an id, author head and name, text, praise flag
 * and count, creation time and a list of replies with only a name and text. The praise flag and
 * count are the only settable fields, so a praise can be reflected on the cached comment.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Comments of a video: result is the list.
 */
public class VideoReviewBean {

    private int error_code;
    private List<ResultBean> result;

    public int getError_code() {
        return error_code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One comment; create_time in epoch ms.
     */
    public static class ResultBean {

        private int comment_id;
        private String users_head;
        private String users_name;
        private String content;
        private String is_zan;
        private int zan;
        /**
         * Epoch milliseconds, so 60000 is one minute after the epoch.
         */
        private long create_time;
        private List<ChildrenBean> children;

        public int getComment_id() {
            return comment_id;
        }

        public String getUsers_head() {
            return users_head;
        }

        public String getUsers_name() {
            return users_name;
        }

        public String getContent() {
            return content;
        }

        public String getIs_zan() {
            return is_zan;
        }

        /**
         * Keep is_zan and zan in step: set the flag and adjust the count together, or the row
         * shows a praised state with the old count.
         */
        public void setIs_zan(String is_zan) {
            this.is_zan = is_zan;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public long getCreate_time() {
            return create_time;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One reply.
         */
        public static class ChildrenBean {

            private String users_name;
            private String content;

            public String getUsers_name() {
                return users_name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
