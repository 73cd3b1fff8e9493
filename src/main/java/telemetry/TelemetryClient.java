/*
 * Exposes telemetry logging as a GoogleApi. The static block builds the Api descriptor from one
 * TelemetryClientFactory and a shared client key, so clients for this API are built by that
 * factory. Each log call wraps its request in a TelemetryCall, builds a TaskApiCall around it, and
 * returns the Task produced by doBestEffortWrite.
 */
package telemetry;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import app.remote.RemoteFeatures;

import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
   public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();
   public static final Api.AbstractClientBuilder CLIENT_BUILDER;
   public static final Api API;

   static {
      // CLIENT_BUILDER and API share the same factory instance, and API is keyed by CLIENT_KEY,
      // which TelemetryCall also reads.
      TelemetryClientFactory factory = new TelemetryClientFactory();
      CLIENT_BUILDER = factory;
      API = new Api("ClientTelemetry.API", factory, CLIENT_KEY);
   }

   public TelemetryClient(Context context, TelemetryLoggingOptions clientTelemetryOptions) {
      // Every instance uses GoogleApi's default settings, and only the options vary per caller.
      super(context, API, clientTelemetryOptions, GoogleApi.Settings.DEFAULT_SETTINGS);
   }

   @Override
   public final Task log(TelemetryData request) {
      TaskApiCall.Builder taskApiCall = TaskApiCall.builder();
      // The call declares TELEMETRY_FEATURE as required and turns auto-resolve off before being
      // sent as a best-effort write.
      taskApiCall.setFeatures(RemoteFeatures.TELEMETRY_FEATURE);
      taskApiCall.setAutoResolveMissingFeatures(false);
      taskApiCall.run(new TelemetryCall(request));
      return this.doBestEffortWrite(taskApiCall.build());
   }
}
