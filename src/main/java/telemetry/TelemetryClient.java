package telemetry;

import tasks.ResultTask;

import android.content.Context;

import app.remote.RemoteFeatures;

import calls.TaskCall;

import client.TelemetryData;
import client.TelemetryLogger;
import client.TelemetryOptions;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.c_2;

public final class TelemetryClient extends c_2 implements TelemetryLogger {
   public static final a_2.g CLIENT_KEY = new a_2.g();
   public static final a_2.a_3 CLIENT_BUILDER;
   public static final a_2 API;

   static {
      TelemetryClientFactory factory = new TelemetryClientFactory();
      CLIENT_BUILDER = factory;
      API = new a_2("ClientTelemetry.API", factory, CLIENT_KEY);
   }

   public TelemetryClient(Context context, TelemetryOptions clientTelemetryOptions) {
      super(context, API, clientTelemetryOptions, c_2.a_2.c);
   }

   @Override
   public final ResultTask log(TelemetryData request) {
      TaskCall.Builder taskApiCall = TaskCall.builder();
      // The call declares TELEMETRY_FEATURE as required and turns auto-resolve off before being
      // sent through e().
      taskApiCall.setFeatures(RemoteFeatures.TELEMETRY_FEATURE);
      taskApiCall.setAutoResolve(false);
      taskApiCall.setCall(new TelemetryCall(request));
      return this.e(taskApiCall.build());
   }
}
