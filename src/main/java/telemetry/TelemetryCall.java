/*
 * Wraps one TelemetryData request as a remote call. When run with a connected
 * TelemetryServiceClient, it passes the request to logTelemetry on the client's bound service
 * interface and then completes the task with a null result.
 */
package telemetry;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.common.api.Api;

public final class TelemetryCall implements RemoteCall {
   public final TelemetryData telemetryRequest;

   public TelemetryCall(TelemetryData request) {
      this.telemetryRequest = request;
   }

   @Override
   public final void accept(Object client, Object taskCompletionSource) throws android.os.RemoteException {
      TelemetryServiceClient telemetryClient = (TelemetryServiceClient)client;
      TaskCompletionSource task = (TaskCompletionSource)taskCompletionSource;
      Api.ClientKey clientKey = TelemetryClient.CLIENT_KEY;
      ((TelemetryServiceStub)telemetryClient.getService()).logTelemetry(this.telemetryRequest);
      // The task completes only after logTelemetry returns; if that call throws RemoteException,
      // setResult is never reached.
      task.setResult(null);
   }
}
