// Stand-in for ML Kit's internal logger registry (ML Kit is not served): one logger a name.
package com.google.android.gms.internal.mlkit_common;

import java.util.HashMap;
import java.util.Map;

public final class L_2 {
  private static final Map<String, C_2> loggers = new HashMap<>();

  public static synchronized C_2 b(String name) {
    C_2 logger = loggers.get(name);
    if (logger == null) {
      logger = new C_2(name);
      loggers.put(name, logger);
    }
    return logger;
  }
}
