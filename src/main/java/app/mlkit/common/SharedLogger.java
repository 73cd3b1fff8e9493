/*
 * Bundles the i_2 instance handed to the constructor with a C_2 value fetched from L_2.b for
 * "common", exposing both as final fields.
 */
package app.mlkit.common;

import com.google.android.gms.internal.mlkit_common.C_2;
import com.google.android.gms.internal.mlkit_common.L_2;
import com.google.mlkit.common.sdkinternal.i_2;

public final class SharedLogger {

  public final i_2 delegate;
  public final C_2 logger;

  public SharedLogger(i_2 delegate) {
    C_2 logger = L_2.b("common");
    this.delegate = delegate;
    this.logger = logger;
  }
}
