/*
 * Read-only nested holder for an activity detail header. result splits into an other block and
 * three rule blocks (reward, referee, preferred), each pairing a rule string with a detail list.
 * The three DetailBean classes share a name but are distinct types, so code names them through
 * their enclosing bean, as in RewardBean.DetailBean. No field is assigned here, so a missing block
 * is null, and chains such as getResult().getReward().getDetail() need a null check at each step.
 */
package www.lvluohudong.com.demo.model.bean;

import java.util.List;

/**
 * Activity detail header: background, reward, referee and preferred blocks.
 */
public class EventDetailsHeadBean {

    /**
     * Null when unset, in which case every getter chain below it cannot start.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Body of the header.
     */
    public static class ResultBean {

        private OtherBean other;
        private RewardBean reward;
        private RefereeBean referee;
        private PreferredBean preferred;

        public OtherBean getOther() {
            return other;
        }

        public RewardBean getReward() {
            return reward;
        }

        public RefereeBean getReferee() {
            return referee;
        }

        public PreferredBean getPreferred() {
            return preferred;
        }

        /**
         * Background image and the "Y"/"N" ended flag.
         */
        public static class OtherBean {

            private String background_img;
            /**
             * Same "Y"/"N" string form as the other ended flags, so test it with "Y".equals(...).
             */
            private String is_end;

            public String getBackground_img() {
                return background_img;
            }

            public String getIs_end() {
                return is_end;
            }
        }

        /**
         * Reward rule and ranked rewards (reward_many in 1/1000 yuan).
         */
        public static class RewardBean {

            private String rule;
            /**
             * Ranked rewards in the order they were set. Null, not empty, when absent.
             */
            private List<DetailBean> detail;

            public String getRule() {
                return rule;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            /**
             * One ranked reward.
             */
            public static class DetailBean {

                /**
                 * Kept as a String, so any numeric sort order has to come from elsewhere.
                 */
                private String reward_ranking;
                /**
                 * Divide by 1000.0 rather than 1000 to keep fractions. For example, 15000 is 15
                 * yuan and 1500 is 1.5, while integer division would turn 1500 into 1.
                 */
                private int reward_many;

                public String getReward_ranking() {
                    return reward_ranking;
                }

                public int getReward_many() {
                    return reward_many;
                }
            }
        }

        /**
         * Referee rule and the referees' heads.
         */
        public static class RefereeBean {

            private String rule;
            private List<DetailBean> detail;

            public String getRule() {
                return rule;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            /**
             * One referee.
             */
            public static class DetailBean {

                private String referee_head;

                public String getReferee_head() {
                    return referee_head;
                }
            }
        }

        /**
         * Preferred-works rule and descriptions.
         */
        public static class PreferredBean {

            private String rule;
            private List<DetailBean> detail;

            public String getRule() {
                return rule;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            /**
             * One description.
             */
            public static class DetailBean {

                private String preferred_desc;

                public String getPreferred_desc() {
                    return preferred_desc;
                }
            }
        }
    }
}
