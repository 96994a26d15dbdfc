/*
 * Read-only header data for a user's page: name, head image, and counters for follows, fans,
 * videos and purse.
 */
package www.lvluohudong.com.demo.model.bean;

/**
 * Home page header of a user (purse in 1/1000 yuan).
 */
public class HomePageHeaderBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Name, head and counters.
     */
    public static class ResultBean {

        private String users_name;
        private String users_head;
        private int count_follow;
        private int count_fans;
        private int count_videos;
        /**
         * Divide by 1000.0 to show yuan. For example, 2500 becomes 2.5.
         */
        private int purse;

        public String getUsers_name() {
            return users_name;
        }

        public String getUsers_head() {
            return users_head;
        }

        public int getCount_follow() {
            return count_follow;
        }

        public int getCount_fans() {
            return count_fans;
        }

        public int getCount_videos() {
            return count_videos;
        }

        public int getPurse() {
            return purse;
        }
    }
}
