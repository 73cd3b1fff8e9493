package telemetry;

import android.content.Context;
import android.os.Looper;

import calls.ConnectionCallbacks;
import calls.ConnectionFailedListener;

import client.ClientSettings;
import client.TelemetryOptions;

import com.google.android.gms.common.api.a_2;

public final class TelemetryClientFactory extends a_2.a_3 {
   @Override
   public final a_2.f_2 b(Context context, Looper looper, ClientSettings clientSettings, Object object, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
      // The options object must be a TelemetryOptions. Anything else throws ClassCastException
      // here.
      TelemetryOptions clientTelemetryOptions = (TelemetryOptions)object;
      return new TelemetryServiceClient(context, looper, clientSettings, clientTelemetryOptions, connectionCallbacks, connectionFailedListener);
   }
}
