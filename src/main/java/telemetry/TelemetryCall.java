package telemetry;

import tasks.ResultTaskSource;

import calls.RemoteCall;

import client.TelemetryData;

import com.google.android.gms.common.api.a_2;

public final class TelemetryCall implements RemoteCall {
   public final TelemetryData telemetryRequest;

   public TelemetryCall(TelemetryData request) {
      this.telemetryRequest = request;
   }

   @Override
   public final void accept(Object client, Object taskCompletionSource) {
      TelemetryData request = this.telemetryRequest;
      TelemetryServiceClient telemetryclient = (TelemetryServiceClient)client;
      ResultTaskSource task = (ResultTaskSource)taskCompletionSource;
      a_2.g clientKey = TelemetryClient.CLIENT_KEY;
      ((TelemetryServiceStub)telemetryclient.getService()).logTelemetry(request);
      task.setResult(null);
   }
}
