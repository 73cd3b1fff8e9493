/*
 * Declares the check-in server's endpoints for Retrofit. ApiClient.create builds the
 * implementation, so every call passes through its header interceptor and returns a Gson
 * JsonObject wrapped in an RxJava Observable.
 */
package api;

import java.util.Map;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The check-in server's calls. Each answers {"code":200,"msg":"...","data":...}, unwrapped by
 * observer.ApiObserver.
 */
public interface ApiService {
  @GET("checkin/status")
  Observable<JsonObject> getCheckInStatus(@Query("deviceUuid") String deviceUuid);

  /**
   * Form-encoded POST: each map entry becomes one field of the request body.
   */
  @FormUrlEncoded
  @POST("checkin/submit")
  Observable<JsonObject> submitCheckIn(@FieldMap Map<String, String> body);

  @FormUrlEncoded
  @POST("contact/save")
  Observable<JsonObject> saveEmergencyContact(@FieldMap Map<String, String> body);

  @GET("data")
  Observable<JsonObject> getData(@Query("key") String key);
}
