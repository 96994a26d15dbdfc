/*
 * Holds the recommend page reply: a banner list of cover images and one mixed list whose entries
 * all share a single class. Each entry's type says which of its fields apply: the flat video
 * fields for a video, up_lists for a row of UP owners, activity_lists for an activity. Fields the
 * reply leaves out keep Java defaults, so 0 for ints and null for strings, lists and objects.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Recommend page: banner and a mixed list.
 */
public class RecommendedBean {

    /**
     * Exposed so callers can check the code before reading result.
     */
    private int error_code;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Banner and recommended entries.
     */
    public static class ResultBean {

        /**
         * Feeds the banner pager; with more than one item that pager loops through it endlessly.
         */
        private List<BannerBean> banner;
        private List<RecommentListsBean> recomment_lists;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<RecommentListsBean> getRecomment_lists() {
            return recomment_lists;
        }

        /**
         * One banner image.
         */
        public static class BannerBean {

            private String cover;

            public String getCover() {
                return cover;
            }
        }

        /**
         * One entry; type 1 video, 2 UP owners, 3 activity.
         */
        public static class RecommentListsBean {

            /**
             * Branch on type first: for type 2 read up_lists, for type 3 read activity_lists, and
             * otherwise the flat video fields.
             */
            private int type;
            private int videos_id;
            private String cover;
            private String author_user_head;
            private String author_user_name;
            private String title;
            private int many;
            private int time;
            /**
             * Only meaningful when type is 2; for other types expect it to be null.
             */
            private List<UpListsBean> up_lists;
            /**
             * Only meaningful when type is 3; reading its fields on other types risks a null
             * dereference.
             */
            private ActivityListsBean activity_lists;

            public int getType() {
                return type;
            }

            public int getVideos_id() {
                return videos_id;
            }

            public String getCover() {
                return cover;
            }

            public String getAuthor_user_head() {
                return author_user_head;
            }

            public String getAuthor_user_name() {
                return author_user_name;
            }

            public String getTitle() {
                return title;
            }

            public int getMany() {
                return many;
            }

            public int getTime() {
                return time;
            }

            public List<UpListsBean> getUp_lists() {
                return up_lists;
            }

            public ActivityListsBean getActivity_lists() {
                return activity_lists;
            }

            /**
             * One recommended UP owner.
             */
            public static class UpListsBean {

                private int up_id;
                private String up_head;
                private String up_name;
                private int count_videos;
                /**
                 * is_follow is text and the only mutable field of an UP owner, so the follow state
                 * can be changed on the cached object without fetching the page again.
                 */
                private String is_follow;

                public int getUp_id() {
                    return up_id;
                }

                public String getUp_head() {
                    return up_head;
                }

                public String getUp_name() {
                    return up_name;
                }

                public int getCount_videos() {
                    return count_videos;
                }

                public String getIs_follow() {
                    return is_follow;
                }

                public void setIs_follow(String is_follow) {
                    this.is_follow = is_follow;
                }
            }

            /**
             * The recommended activity.
             */
            public static class ActivityListsBean {

                private int activity_id;
                private String cover;
                private String name;
                /**
                 * start_time and end_time are kept as text; nothing here parses or compares them.
                 */
                private String start_time;
                private String end_time;

                public int getActivity_id() {
                    return activity_id;
                }

                public String getCover() {
                    return cover;
                }

                public String getName() {
                    return name;
                }

                public String getStart_time() {
                    return start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }
            }
        }
    }
}
