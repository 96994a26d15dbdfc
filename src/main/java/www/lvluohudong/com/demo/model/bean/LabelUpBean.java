package www.lvluohudong.com.demo.model.bean;

/**
 * Reply to adding a label: the new label.
 */
public class LabelUpBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The added label.
     */
    public static class ResultBean {

        private String name;
        /**
         * Server-assigned id of the new label, with name holding its text.
         */
        private int label_id;

        public String getName() {
            return name;
        }

        public int getLabel_id() {
            return label_id;
        }
    }
}
