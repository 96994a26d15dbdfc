package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Labels offered for an upload: result is the list.
 */
public class UpLabelBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One label.
     */
    public static class ResultBean {

        private String name;
        /**
         * Matched to the JSON by name, so name and label_id must keep the keys' spelling.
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
