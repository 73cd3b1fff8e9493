/*
 * Declares the client telemetry Play services feature at version 1, and an array listing it.
 */
package app.remote;

import com.google.android.gms.common.Feature;

public abstract class RemoteFeatures {
    public static final Feature TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] ALL_FEATURES = { TELEMETRY_FEATURE };
}
