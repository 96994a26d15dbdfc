package www.lvluohudong.com.demo.model.bean;

/**
 * Wallet totals, all in 1/1000 yuan.
 */
public class MyWalletBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Balance, amount being withdrawn and total income.
     */
    public static class ResultBean {

        /**
         * All three are ints, so 12345 stands for 12.345 yuan, and the int ceiling is about 2.1
         * million yuan.
         */
        private int balance;
        private int withdraw;
        private int total;

        public int getBalance() {
            return balance;
        }

        public int getWithdraw() {
            return withdraw;
        }

        public int getTotal() {
            return total;
        }
    }
}
