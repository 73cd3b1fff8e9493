package api;

import java.util.HashMap;
import java.util.Map;

import auth.AuthProvider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import registry.RegistryKeys;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The API client. The application registers its AuthProvider here at start; every request carries
 * that provider's token and version name. The base URL is the setting "checkin.baseUrl" (a system
 * property), read each time the client is fetched; it defaults to the check-in server on this
 * machine (stubs/checkin/CheckInServer).
 */
public class ApiClient {
  public static final String BASE_URL_SETTING = "checkin.baseUrl";
  public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

  private static final Map<String, AuthProvider> providers = new HashMap<>();
  private static ApiClient instance;

  private final String baseUrl;
  private final Retrofit retrofit;

  public static void register(String key, AuthProvider provider) {
    providers.put(key, provider);
  }

  public static AuthProvider getProvider(String key) {
    return providers.get(key);
  }

  public static synchronized ApiClient getInstance() {
    String url = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
    if (instance == null || !instance.baseUrl.equals(url)) {
      instance = new ApiClient(url);
    }
    return instance;
  }

  private ApiClient(String baseUrl) {
    this.baseUrl = baseUrl;
    OkHttpClient http = new OkHttpClient.Builder()
        .addInterceptor(chain -> {
          Request.Builder request = chain.request().newBuilder();
          AuthProvider auth = getProvider(RegistryKeys.authProviderKey);
          if (auth != null) {
            String token = auth.getToken();
            if (token != null && !token.isEmpty()) {
              request.header("Authorization", "Bearer " + token);
            }
            String version = auth.getVersionName();
            if (version != null) {
              request.header("App-Version", version);
            }
          }
          return chain.proceed(request.build());
        })
        .build();
    retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(http)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }

  public <T> T create(Class<T> service) {
    return retrofit.create(service);
  }
}
