/*
 * Holds the Qiniu upload token reply; result must be non-null before the token can be read.
 */
package www.lvluohudong.com.demo.model.bean;

/**
 * Qiniu upload token.
 */
public class SevenCredentialBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Holds the token.
     */
    public static class ResultBean {

        private String qiniu_token;

        public String getQiniu_token() {
            return qiniu_token;
        }
    }
}
