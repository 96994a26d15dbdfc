/*
 * Reuses the activity detail referee grid for jury selection lists by passing a list of
 * JurySelectionBean referees to the parent constructor.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;

import java.util.List;

import www.lvluohudong.com.demo.model.bean.JurySelectionBean;

/**
 * 评委精选视频格子里的评委打赏：与活动详情的评委格子相同
 */
public class JudgesSelectonExceptionalGridViewAdapter extends GridViewJudgesExceptionalAdapter {

    public JudgesSelectonExceptionalGridViewAdapter(Context context, List<JurySelectionBean.ResultBean.RefereeBean> list) {
        super(context, list);
    }
}
