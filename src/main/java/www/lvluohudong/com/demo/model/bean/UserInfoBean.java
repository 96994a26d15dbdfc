/*
 * Holds the logged-in user's profile reply: an error code and a result with id, head image, name
 * and sex code.
 */
package www.lvluohudong.com.demo.model.bean;

/**
 * The logged-in user's info.
 */
public class UserInfoBean {

    private int error_code;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Id, head, name and sex (0 female, 1 male, 2 secret).
     */
    public static class ResultBean {

        private int users_id;
        private String head;
        private String name;
        /**
         * A code, not text: map 0, 1 and 2 to labels before display, and note an absent field
         * reads as 0, the same as female.
         */
        private int sex;

        public int getUsers_id() {
            return users_id;
        }

        public String getHead() {
            return head;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }
}
