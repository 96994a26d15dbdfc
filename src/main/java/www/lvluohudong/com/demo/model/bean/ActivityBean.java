/*
 * Read-only holder for a list of activities, where any unset field stays null or 0.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Activity list: result is the list.
 */
public class ActivityBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One activity; is_end is "Y" once it has ended.
     */
    public static class ResultBean {

        private int activity_id;
        private String cover;
        private String name;
        /**
         * Start and end times stay the strings they arrive as, and nothing here parses them.
         */
        private String start_time;
        private String end_time;
        /**
         * A string flag, not a boolean. "Y".equals(getIs_end()) tests it and also copes with null.
         */
        private String is_end;

        public int getActivity_id() {
            return activity_id;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}
