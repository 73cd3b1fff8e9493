package registry;

/**
 * Keys under which the app registers its providers with the API client.
 */
public final class RegistryKeys {
  public static final String authProviderKey = "auth_provider";
  /** Whether the tools list offers the wooden fish. */
  public static boolean muyuEnabled = true;

  private RegistryKeys() {
  }
}
