/*
 * Shows the user's collected videos in a RecyclerView, each row with a rounded cover, avatar,
 * name, title, duration and amount, and offers removal through a bottom popup. Tapping a row's
 * more view records that row's index in xb and opens a DeletePopupWindow wired to itemsOnClick.
 * Choosing delete there posts that video's id with the token through PostSevenPresenter. A "Y"
 * status restarts MyCollectionActivity and finishes the current one, which reloads the list, while
 * "N" shows a failure toast. Row taps go to the OnItemClickListener, which each holder copies when
 * it is created.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.OnItemClickListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.DeleteVideoBean;
import www.lvluohudong.com.demo.model.bean.MyCollectionBean;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.MyCollectionActivity;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.DeletePopupWindow;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;

public class MyCollectionRecyclerViewAdapter extends RecyclerView.Adapter<MyCollectionRecyclerViewAdapter.MyViewHolder> {
    private List<MyCollectionBean.ResultBean> mList;
    private Context mContext;
    /**
     * Copied into each holder in onCreateViewHolder, so holders created before
     * setOnItemClickListener keep the earlier value.
     */
    private OnItemClickListener mClickListener;
    private String mToken;
    /**
     * Popup from the most recent more tap; itemsOnClick dismisses this instance.
     */
    private DeletePopupWindow mPopwindow;
    private Map<String, String> map;
    /**
     * Index of the row whose more view was tapped last; itemsOnClick reads the video id from mList
     * at this index.
     */
    private int xb = 0;

    public MyCollectionRecyclerViewAdapter(Context context, List<MyCollectionBean.ResultBean> list, String token) {
        mContext = context;
        mList = list;
        mToken = token;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mHolder;
        mHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_my_collection, parent, false), mClickListener);
        return mHolder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Constant.LoadingRoundedCornersPictures(mContext,
                mList.get(position).getCover(),
                holder.backgroundImg, GlideRoundedCornersTransform.CornerType.ALL);
        // With a null or empty avatar url the image view is left as it is.
        if (!TextUtils.isEmpty(mList.get(position).getAuthor_user_head())) {
            Constant.LoadingPictures(mContext, mList.get(position).getAuthor_user_head(), holder.userHead);
        }

        holder.userName.setText(mList.get(position).getAuthor_user_name());
        holder.title.setText(mList.get(position).getTitle());
        holder.length.setText(timeParse(mList.get(position).getTime()));
        //钱
        double moneyStart = mList.get(position).getMany() / 1000.0;
        double moneyEnd = BigDecimal.valueOf(moneyStart).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        holder.money.setText(moneyEnd + "");
        //更多
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the popup opens, because the popup's handler receives only the
                // tapped button, not the row.
                xb = position;
                // mContext is cast to Activity here, so this adapter must be built with an
                // Activity context.
                mPopwindow = new DeletePopupWindow((Activity) mContext, itemsOnClick);
                mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Keeps minutes and seconds of a seconds count without zero padding, e.g. 59 gives 0'59'' and
     * 600 gives 10'0''.
     */
    public String timeParse(long duration) {
        String time = null;
        long minute = duration % 3600 / 60;
        long second = duration % 60;
        time = minute + "'" + second + "''";
        return time;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Must be set before the RecyclerView creates its holders, since each holder copies the
     * listener in its constructor.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircularImageView userHead;
        TextView userName, title, money, length, more;
        ImageView backgroundImg;
        OnItemClickListener mListener;

        public MyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            backgroundImg = (ImageView) itemView.findViewById(R.id.backgroundImg_Irmc);
            userHead = (CircularImageView) itemView.findViewById(R.id.userHead_Irmc);
            userName = (TextView) itemView.findViewById(R.id.userName_Irmc);
            title = (TextView) itemView.findViewById(R.id.title_Irmc);
            money = (TextView) itemView.findViewById(R.id.money_Irmc);
            length = (TextView) itemView.findViewById(R.id.length_Irmc);
            more = (TextView) itemView.findViewById(R.id.more_Irmc);
        }

        @Override
        public void onClick(View v) {
            // getPosition reports the holder's current position, and the call goes to the listener
            // captured when this holder was built.
            mListener.onItemClick(getPosition());
        }
    }

    // 实现OnClickListener接口重写的点击方法
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is closed and the window alpha restored to 1 before the chosen action is
            // handled.
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha((Activity) mContext, 1f);
            switch (v.getId()) {
                // 删除
                case R.id.delete_Pd:
                    // The request body carries only the id of the row recorded in xb.
                    map = new HashMap<>();
                    map.put("id", mList.get(xb).getVideos_id() + "");
                    final PostSevenPresenter presenter = new PostSevenPresenter();
                    presenter.postLogin(map, DeleteVideoBean.class, "https://api.example/api/v301/delete/delete_collect", mToken);
                    presenter.attachView(new DataView<DeleteVideoBean>() {
                        @Override
                        public void callBackData(DeleteVideoBean value) {
                            if (value.getResult().getStatus().equals("Y")) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
                                // Restarting the collection screen and finishing this one
                                // refreshes the list; mList itself is not changed.
                                Intent intent = new Intent(mContext, MyCollectionActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            } else if (value.getResult().getStatus().equals("N")) {
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        // A failed request shows nothing to the user.
                        @Override
                        public void callBackDataError(Throwable message) {

                        }
                    });
                    break;
                // Any other popup button only closes the popup.
                default:
                    break;
            }
        }
    };
}
