package www.lvluohudong.com.demo.model.bean;

/**
 * Reply to posting a comment.
 */
public class VideoDetailsCommentsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Operation result: status is "Y" or "N".
     */
    public static class ResultBean {

        /**
         * Test it with "Y".equals(status), which is also false for null.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
