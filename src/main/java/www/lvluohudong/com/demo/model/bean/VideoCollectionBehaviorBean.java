package www.lvluohudong.com.demo.model.bean;

/**
 * Reply to the collect behaviour record.
 */
public class VideoCollectionBehaviorBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Operation result: status is "Y" or "N".
     */
    public static class ResultBean {

        /**
         * Compare with "Y".equals(status); null, "N" and any other value all count as not done.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
