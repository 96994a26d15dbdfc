/*
 * Each public method builds one request from the shared Retrofit service and passes it to
 * subscribe(). subscribe() runs the request on the io scheduler and delivers the response string
 * or the error on the Android main thread. The five public methods differ only in which ApiServer
 * call they make and in whether they add a token or a label-id array. The url argument goes
 * straight to the service.
 */
package www.lvluohudong.com.demo.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求：在 io 线程请求 ApiServer，结果回到主线程交给 onNext，失败交给 onError
 */
public class HttpUtil {

    // Every call passes a full URL (@Url), so the base URL is never used for a request.
    private static final ApiServer API = new Retrofit.Builder()
            .baseUrl("https://api.example/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiServer.class);

    /**
     * Responses stay raw Strings because of the scalars converter, so parsing is left to onNext.
     * observeOn(mainThread) lets onNext and onError touch views directly.
     */
    private static void subscribe(Observable<String> observable, Consumer<String> onNext, Consumer<Throwable> onError) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public static void getTest(Consumer<String> onNext, Consumer<Throwable> onError, Map<String, String> map, String url) {
        subscribe(API.getTest(url, map), onNext, onError);
    }

    public static void postTest(Consumer<String> onNext, Consumer<Throwable> onError, Map<String, String> map, String url) {
        subscribe(API.postTest(url, map), onNext, onError);
    }

    public static void getSeven(Consumer<String> onNext, Consumer<Throwable> onError, String token, Map<String, String> map, String url) {
        subscribe(API.getSeven(token, url, map), onNext, onError);
    }

    public static void postSeven(Consumer<String> onNext, Consumer<Throwable> onError, String token, Map<String, String> map, String url) {
        subscribe(API.postSeven(token, url, map), onNext, onError);
    }

    public static void postUp(Consumer<String> onNext, Consumer<Throwable> onError, String token, Map<String, String> map, String url, String[] labelId) {
        subscribe(API.postUp(token, url, map, labelId), onNext, onError);
    }
}
