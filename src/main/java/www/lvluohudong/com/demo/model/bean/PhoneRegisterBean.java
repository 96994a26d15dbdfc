/*
 * Holds a login reply: an error code, a message and a result with the session token and a
 * first-login flag.
 */
package www.lvluohudong.com.demo.model.bean;

/**
 * Login reply (mobile, QQ, WeChat).
 */
public class PhoneRegisterBean {

    private int error_code;
    private String msg;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Token; is_first is "Y" on the first login.
     */
    public static class ResultBean {

        private String token;
        /**
         * The flag is text, not a boolean, so test it with "Y".equals(...) rather than by
         * reference.
         */
        private String is_first;

        public String getToken() {
            return token;
        }

        public String getIs_first() {
            return is_first;
        }
    }
}
