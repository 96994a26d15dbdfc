/*
 * Plain data holder for a list of activity videos, nested three levels deep: status fields, then a
 * result with a count and a video list, then per-video fields with label and referee lists. Every
 * field is private, with a getter and setter that read or replace it as is and check nothing. The
 * presenters parse responses into a given class through Constant.GsonToBean, so a field's name is
 * the key it is matched to, and renaming one would leave it unset. Each level has a toString, and
 * the outer one prints the whole tree.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

public class EventDetailsVdieoBean {

    /**
     * As an int, error_code stays 0 when never set, so a missing code reads the same as a real 0.
     */
    private int error_code;
    private String msg;
    /**
     * Stays null until set. toString then prints result=null instead of failing, because string
     * concatenation turns null into "null".
     */
    private ResultBean result;

    @Override
    public String toString() {
        // Concatenating result calls ResultBean.toString, which prints every video and referee
        // through the lists' toString, so the output grows with the number of items.
        return "EventDetailsVdieoBean{" +
                "error_code=" + error_code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nothing here keeps count_activity equal to the size of activity_videos_lists, so the two can
     * disagree and callers must pick which one to trust.
     */
    public static class ResultBean {

        private int count_activity;
        private List<ActivityVideosListsBean> activity_videos_lists;

        @Override
        public String toString() {
            return "ResultBean{" +
                    "count_activity=" + count_activity +
                    ", activity_videos_lists=" + activity_videos_lists +
                    '}';
        }

        public int getCount_activity() {
            return count_activity;
        }

        public void setCount_activity(int count_activity) {
            this.count_activity = count_activity;
        }

        /**
         * Returns the bean's own list, not a copy, so a caller's changes alter this bean. It is
         * null when the list was never set.
         */
        public List<ActivityVideosListsBean> getActivity_videos_lists() {
            return activity_videos_lists;
        }

        /**
         * Stores the caller's list by reference, so later edits to that list show up here.
         */
        public void setActivity_videos_lists(List<ActivityVideosListsBean> activity_videos_lists) {
            this.activity_videos_lists = activity_videos_lists;
        }

        /**
         * One video entry, with its numbers, addresses, author details and creation time held
         * exactly as given, with no parsing or range checks.
         */
        public static class ActivityVideosListsBean {

            private int videos_id;
            private String title;
            private int time;
            private int size;
            private String cover;
            private String url;
            private int zan;
            private int preview;
            private int many;
            private int author_user_id;
            private String author_user_name;
            private String author_user_head;
            /**
             * create_time is kept as a String and never converted to a date here.
             */
            private String create_time;
            private int comment_count;
            /**
             * Both lists stay null when never set, so callers must null-check them before
             * iterating.
             */
            private List<String> label;
            private List<RefereeBean> referee;

            /**
             * String fields print inside single quotes and numbers print bare. A null title prints
             * as title='null', with the quotes kept.
             */
            @Override
            public String toString() {
                return "ActivityVideosListsBean{" +
                        "videos_id=" + videos_id +
                        ", title='" + title + '\'' +
                        ", time=" + time +
                        ", size=" + size +
                        ", cover='" + cover + '\'' +
                        ", url='" + url + '\'' +
                        ", zan=" + zan +
                        ", preview=" + preview +
                        ", many=" + many +
                        ", author_user_id=" + author_user_id +
                        ", author_user_name='" + author_user_name + '\'' +
                        ", author_user_head='" + author_user_head + '\'' +
                        ", create_time='" + create_time + '\'' +
                        ", comment_count=" + comment_count +
                        ", label=" + label +
                        ", referee=" + referee +
                        '}';
            }

            public int getVideos_id() {
                return videos_id;
            }

            public void setVideos_id(int videos_id) {
                this.videos_id = videos_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getZan() {
                return zan;
            }

            public void setZan(int zan) {
                this.zan = zan;
            }

            public int getPreview() {
                return preview;
            }

            public void setPreview(int preview) {
                this.preview = preview;
            }

            public int getMany() {
                return many;
            }

            public void setMany(int many) {
                this.many = many;
            }

            public int getAuthor_user_id() {
                return author_user_id;
            }

            public void setAuthor_user_id(int author_user_id) {
                this.author_user_id = author_user_id;
            }

            public String getAuthor_user_name() {
                return author_user_name;
            }

            public void setAuthor_user_name(String author_user_name) {
                this.author_user_name = author_user_name;
            }

            public String getAuthor_user_head() {
                return author_user_head;
            }

            public void setAuthor_user_head(String author_user_head) {
                this.author_user_head = author_user_head;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public List<String> getLabel() {
                return label;
            }

            public void setLabel(List<String> label) {
                this.label = label;
            }

            public List<RefereeBean> getReferee() {
                return referee;
            }

            public void setReferee(List<RefereeBean> referee) {
                this.referee = referee;
            }

            /**
             * One referee entry: a head string and a count. Like the other levels, it prints both
             * fields in its toString.
             */
            public static class RefereeBean {

                private String referee_head;
                private int referee_many;

                @Override
                public String toString() {
                    return "RefereeBean{" +
                            "referee_head='" + referee_head + '\'' +
                            ", referee_many=" + referee_many +
                            '}';
                }

                public String getReferee_head() {
                    return referee_head;
                }

                public void setReferee_head(String referee_head) {
                    this.referee_head = referee_head;
                }

                public int getReferee_many() {
                    return referee_many;
                }

                public void setReferee_many(int referee_many) {
                    this.referee_many = referee_many;
                }
            }
        }
    }
}
