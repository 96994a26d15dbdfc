/*
 * Retrofit interface for the app's HTTP calls, each taking its address through @Url and sending
 * one fixed User-Agent header, and each returning an Observable that emits the response body as a
 * String. The Seven methods and postUp also send a token header. GETs put the map in the query
 * string, form POSTs put it in the body, and filePost sends multipart parts.
 */
package www.lvluohudong.com.demo.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiServer {
    @Multipart
    @POST
    @Headers("User-Agent:okhttp/3.9.1/Android")
    Observable<String> filePost(@Url String url, @Part List<MultipartBody.Part> list);

    @GET()
    @Headers("User-Agent:okhttp/3.9.1/Android")
    Observable<String> getSeven(@Header("token") String token, @Url String url, @QueryMap Map<String, String> map);

    @GET()
    @Headers("User-Agent:okhttp/3.9.1/Android")
    Observable<String> getTest(@Url String url, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST()
    @Headers("User-Agent:okhttp/3.9.1/Android")
    Observable<String> postSeven(@Header("token") String token, @Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST()
    @Headers("User-Agent:okhttp/3.9.1/Android")
    Observable<String> postTest(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST()
    @Headers("User-Agent:okhttp/3.9.1/Android")
    Observable<String> postUp(@Header("token") String token, @Url String url, @FieldMap Map<String, String> map, @Query("label_id[]") String[] labelId);
}
