package auth;

/**
 * Supplies the API client with the signed-in token and the app's version name.
 */
public interface AuthProvider {
  void clear();

  String getVersionName();

  String getToken();
}
