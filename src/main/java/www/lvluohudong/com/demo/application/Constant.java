/*
 * Holds the app's server addresses and preference key names, plus a shared Gson instance and
 * static helpers. The helpers parse JSON into beans, load images with Glide into a
 * CustomImageViewTarget that falls back to a mipmap on error, and format money amounts. They also
 * attach input rules to an EditText and keep a watch history. The history is read from and written
 * back to the "Data" preferences under "historyList", and the last list built stays in the static
 * historyList. setEditTextInhibitNewline replaces an EditText's filters, so it has to run before
 * setEditTextLengthLimit or the length limit is lost.
 */
package www.lvluohudong.com.demo.application;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.glide.GlideApp;
import www.lvluohudong.com.demo.model.bean.MakeHistoryBean;
import www.lvluohudong.com.demo.view.CustomImageViewTarget;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;

/**
 * 主网 代码 API地址
 *
 */
public class Constant {

    public static final String IS_FIRST_START = "is_first_start";
    public static final String CONFIG = "config";
    /**
     * 是否关闭log日志
     */
    public static final boolean LOG_SWITCH = true;
    public static final String TAG = "demo_log";

    public static final String	LINK_MAIN = "https://game.service.example/api/v301/";//主站
    public static final String	LINK_MAIN_V303 = "https://game.service.example/api/v303/";//主站
    public static final String VERSION_UPDATE ="https://game.service.example/get_version"; //获取版本号
    public static final String DOWNLOAD_APK = "https://android.service.example/package/client.apk";
    public static final String FERDBACK = "http://h5.service.example/opinion/index.html"; //意见反馈


    public static final String HEAD_PR = "http://gstatic.service.example/";//头部拼接前缀
    /**
     * Reassigned on each MakeHistory call, so it holds whatever list was last saved, or null
     * before the first call.
     */
    public static List<MakeHistoryBean> historyList;
    public static Gson gson = new Gson();

    /**
     * Returns null for a null or empty string without calling Gson; malformed JSON makes Gson
     * throw rather than return null.
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (!TextUtils.isEmpty(gsonString)) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }



    /**
     * glide 加载图片
     * @param context
     * @param url
     * @param img
     */
    public static void LoadingPictures(Context context, String url, ImageView img) {
        // Center-crops the bitmap to fill the view; the target decides how the result or the error
        // mipmap is shown.
        RequestOptions options = new RequestOptions();
        options.centerCrop();//这样效果是上下居中截取，centerCrop是铺满全屏截取中心部分图片
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .error(R.mipmap.open_to_booking_figure)
                .apply(options)
                .into(new CustomImageViewTarget(img));
    }

    /**
     * glide 加载圆角图片
     * @param context 上下文
     * @param url
     * @param img     容器
     */
    public static void LoadingRoundedCornersPictures(Context context, String url, ImageView img, GlideRoundedCornersTransform.CornerType mCornerType) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        // Only the rounded-corner transform, with a radius of 10 and the given corner type, is
        // applied to this request.
        GlideApp.with(context).asBitmap()
                .load(url)
                .error(R.mipmap.open_to_booking_figure)
                .apply(new RequestOptions().optionalTransform(new GlideRoundedCornersTransform(10, mCornerType)))
                .into(new CustomImageViewTarget(img));
    }

    /**
     * 将获取到的钱数进行转化
     * @param money
     * @return
     */
    public static String MoneyConversion(double money) {
        // Divides by 1000 and rounds half up to two decimals, e.g. 12345 -> 12.345 -> 12.35 ->
        // "12.35". The double's own toString drops trailing zeros, so 12000 gives "12.0" and 1500
        // gives "1.5".
        double moneyStart =  money / 1000;
        double moneyEnd = BigDecimal.valueOf(moneyStart).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        String s = moneyEnd+"";
        return s;
    }

    /**
     * 禁止EditText输入空格
     *
     * @param editText
     */
    public static void setEditTextInhibitNewline(EditText editText) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops every space from the inserted text, typed or pasted.
                if (source.toString().contains(" ")) { // 不可输入空格
                    // The returned text replaces what was being inserted, e.g. "a b" is inserted
                    // as "ab".
                    return source.toString().replace(" ", "");
                }
                // Returning null keeps the inserted text unchanged.
                return null;
            }
        };
        // Replaces any filters already set; setEditTextLengthLimit, called after it, keeps this one.
        editText.setFilters(new InputFilter[]{filter});
    }
    /**
     * 禁止EditText回车换行
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action when it comes from the Enter key. IME actions
                // that arrive with a null event return false and get their default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)//得到键盘事件 KEYCODE_ENTER键盘回车键
                    return true;
                else
                    return false;
            }
        });
    }

    /**
     * 限制EditText输入长度
     *
     * @param editText
     * @param length
     */
    public static void setEditTextLengthLimit(EditText editText, int length) {
        // Added after the filters already set (such as the space filter), which stay.
        InputFilter[] set = editText.getFilters();
        // Grows the array by one slot and puts the length filter last. Each call adds another
        // LengthFilter, so after several calls the smallest length is the one that limits.
        InputFilter[] filters = Arrays.copyOf(set, set.length + 1);
        filters[filters.length - 1] = new InputFilter.LengthFilter(length);
        editText.setFilters(filters);
    }

    //做一个历史记录
    public static void MakeHistory(Context context, MakeHistoryBean historyBean) {
        // If nothing is stored yet, or the value is empty, the history starts as a new list.
        SharedPreferencesUtil spu = new SharedPreferencesUtil(context, "Data");
        String gsonList = spu.getString("historyList");
        if (!TextUtils.isEmpty(gsonList)) {
            historyList = gson.fromJson(gsonList, new TypeToken<List<MakeHistoryBean>>() {
            }.getType());
        } else {
            historyList = new ArrayList<>();
        }
        // Drops an earlier entry with the same video URL, so viewing it again moves it to the
        // front. historyBean's video URL must not be null, or equals throws.
        for (int i = 0; i < historyList.size(); i++) {
            if (historyBean.getVideoUrl().equals(historyList.get(i).getVideoUrl())) {
                historyList.remove(i);
            }
        }
        // The newest entry goes at index 0, so the list runs from newest to oldest.
        historyList.add(0, historyBean);
        // Once the list passes 100 entries it is cut to the first 100.
        if (historyList.size() > 100) {
            // subList is a view of the longer list, and it is serialized straight away below.
            historyList = historyList.subList(0, 100);
        }
        // Writes the whole list back as JSON under the same key it was read from.
        String hisString = gson.toJson(historyList);
        SharedPreferencesUtil spu2 = new SharedPreferencesUtil(context, "Data");
        spu2.putString("historyList", hisString);
    }



}
