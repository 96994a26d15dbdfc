package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Uploaded videos: result is the list.
 */
public class MyUploadBean {

    /**
     * Stays null when the reply has no result key.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One upload; status is the review state as text.
     */
    public static class ResultBean {

        private int videos_id;
        private String cover;
        private String title;
        /**
         * Free text, not a numeric code, so it can only be compared as a String.
         */
        private String status;

        public int getVideos_id() {
            return videos_id;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }
    }
}
