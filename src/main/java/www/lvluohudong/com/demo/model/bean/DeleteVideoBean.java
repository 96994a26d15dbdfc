package www.lvluohudong.com.demo.model.bean;

/**
 * Reply to deleting a collected or uploaded video.
 */
public class DeleteVideoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Operation result: status is "Y" or "N".
     */
    public static class ResultBean {

        /**
         * Test with "Y".equals(status) so that a null status reads as not done.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
