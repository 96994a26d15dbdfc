/*
 * Pages the recommend banner images, creating one ImageView per page and loading its cover into
 * it. With two or more banners the count is Integer.MAX_VALUE and each position maps to position %
 * size, so paging never reaches an end; with one banner or none the count is the real size.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.RecommendedBean;

/**
 * 推荐页轮播图：多于一张时页数近乎无限，按 position % size 循环显示
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<RecommendedBean.ResultBean.BannerBean> mList;

    public ImagePagerAdapter(Context context, List<RecommendedBean.ResultBean.BannerBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 banners, position 7 shows banner 7 % 3 = 1, the second one.
        Constant.LoadingPictures(mContext, mList.get(position % mList.size()).getCover(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the ImageViews themselves, which isViewFromObject relies on, so removing
        // object drops that page's view.
        container.removeView((View) object);
    }
}
