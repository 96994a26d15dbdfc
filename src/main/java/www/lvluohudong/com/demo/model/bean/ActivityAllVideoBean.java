/*
 * Data holder for a list of video cells, with getters only. No field is assigned in this class, so
 * each keeps its Java default (null for lists and strings, 0 for numbers) unless filled from
 * outside.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Videos of a user's home page or of one activity: result is the list.
 */
public class ActivityAllVideoBean {

    /**
     * Null rather than empty when nothing sets it, so callers check before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One video cell; time in seconds.
     */
    public static class ResultBean {

        private int videos_id;
        private String cover;
        private String author_user_head;
        private int time;
        private int preview;
        private String author_user_name;
        private String title;

        public int getVideos_id() {
            return videos_id;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor_user_head() {
            return author_user_head;
        }

        public int getTime() {
            return time;
        }

        public int getPreview() {
            return preview;
        }

        public String getAuthor_user_name() {
            return author_user_name;
        }

        public String getTitle() {
            return title;
        }
    }
}
