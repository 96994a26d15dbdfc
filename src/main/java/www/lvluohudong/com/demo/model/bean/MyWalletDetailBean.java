/*
 * Holds the wallet detail reply: each entry is a titled amount with its time kept as text.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Wallet detail list: result is the list.
 */
public class MyWalletDetailBean {

    /**
     * error_code and msg have no getters, so nothing outside this class reads them.
     */
    private int error_code;
    private String msg;
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One wallet entry; many in 1/1000 yuan.
     */
    public static class ResultBean {

        private String title;
        /**
         * A value of 2500 stands for 2.5 yuan.
         */
        private int many;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public int getMany() {
            return many;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
