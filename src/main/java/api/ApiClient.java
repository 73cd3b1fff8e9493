package api;

import java.util.HashMap;
import java.util.Map;

import auth.AuthProvider;

/**
 * The API client. The application registers its AuthProvider here at start.
 */
public class ApiClient {
  private static final Map<String, AuthProvider> providers = new HashMap<>();

  public static void register(String key, AuthProvider provider) {
    providers.put(key, provider);
  }

  public static AuthProvider getProvider(String key) {
    return providers.get(key);
  }
}
