/*
 * Holds a list of users with a follow flag. The flag is the only field with a setter, so it can be
 * flipped locally after a follow or unfollow without reloading the list.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Follow or fans list: result is the list.
 */
public class FansBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One user; is_follow is "Y" or "N".
     */
    public static class ResultBean {

        private int users_id;
        private String users_head;
        private String users_name;
        private String is_follow;

        public int getUsers_id() {
            return users_id;
        }

        public String getUsers_head() {
            return users_head;
        }

        public String getUsers_name() {
            return users_name;
        }

        public String getIs_follow() {
            return is_follow;
        }

        /**
         * Takes "Y" or "N", matching the form the getter returns.
         */
        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }
    }
}
