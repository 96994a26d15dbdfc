/*
 * Holds one comment and all its replies: the top comment's author, praise count, text, creation
 * time and whether the current user praised it, plus a list of replies with author id, head, name
 * and text. Every field here is read-only.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * A comment with all its replies.
 */
public class ReplyAllBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The comment; create_time in epoch ms.
     */
    public static class ResultBean {

        /**
         * users_id is a String here but an int in ChildrenBean, so one side must be converted
         * before comparing a reply's author with the comment's.
         */
        private String users_id;
        private String users_head;
        private String users_name;
        private int zan;
        private String content;
        /**
         * Epoch milliseconds: divide by 1000 for seconds, so 5000 is five seconds after the epoch.
         */
        private long create_time;
        /**
         * is_zan is a text flag for the current user's praise, while zan is the count.
         */
        private String is_zan;
        private List<ChildrenBean> children;

        public String getUsers_id() {
            return users_id;
        }

        public String getUsers_head() {
            return users_head;
        }

        public String getUsers_name() {
            return users_name;
        }

        public int getZan() {
            return zan;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getIs_zan() {
            return is_zan;
        }

        /**
         * Null when the reply has no children, so check before iterating.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One reply.
         */
        public static class ChildrenBean {

            private int users_id;
            private String users_head;
            private String users_name;
            private String content;

            public int getUsers_id() {
                return users_id;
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
        }
    }
}
