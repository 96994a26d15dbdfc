/*
 * Read-only list of video cells like the other list beans, plus a list of referees for each cell.
 * The nested RefereeBean adds no members to the class it extends; it only gives that type a name
 * under this bean.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Videos picked by the referees: result is the list.
 */
public class JurySelectionBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One video cell with the referees who rewarded it.
     */
    public static class ResultBean {

        private int videos_id;
        private String cover;
        private String author_user_head;
        private int time;
        private int preview;
        private String author_user_name;
        private String title;
        /**
         * Null when unset. A null or empty list both mean no referee entries for that video.
         */
        private List<RefereeBean> referee;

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

        public List<RefereeBean> getReferee() {
            return referee;
        }

        /**
         * One referee and the amount given (1/1000 yuan).
         */
        public static class RefereeBean extends EventDetailsVdieoBean.ResultBean.ActivityVideosListsBean.RefereeBean {
        }
    }
}
