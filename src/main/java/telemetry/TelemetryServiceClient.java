/*
 * Configures a GmsClient that binds to a remote telemetry service. It supplies the service
 * descriptor and start action, turns the bound IBinder into a TelemetryServiceStub, and reports
 * the feature list and extra request arguments taken from its options. TelemetryCall later reaches
 * that stub through getService().
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.remote.RemoteFeatures;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.common.Feature;

public final class TelemetryServiceClient extends GmsClient {
   public final TelemetryLoggingOptions options;

   public TelemetryServiceClient(Context context, Looper looper, ClientSettings commonConnectionInfo, TelemetryLoggingOptions clientTelemetryOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
      // Passes the fixed value 270 to GmsClient. The options are kept so that
      // getGetServiceRequestExtraArgs can read them later.
      super(context, looper, 270, commonConnectionInfo, connectionCallbacks, connectionFailedListener);
      this.options = clientTelemetryOptions;
   }

   @Override
   public final String getServiceDescriptor() {
      return "com.google.android.gms.common.internal.service.IClientTelemetryService";
   }

   @Override
   public final String getStartServiceAction() {
      return "com.google.android.gms.common.telemetry.service.START";
   }

   @Override
   public final boolean usesClientTelemetry() {
      return true;
   }

   @Override
   public final int getMinApkVersion() {
      return 203400000;
   }

   @Override
   public final IInterface createServiceInterface(IBinder iBinder) {
      if (iBinder == null) {
         return null;
      } else {
         // Uses the same descriptor string that getServiceDescriptor returns.
         IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
         // A binder whose local interface is already a TelemetryServiceStub is reused as is; any
         // other binder is wrapped in a new stub.
         return iInterface instanceof TelemetryServiceStub ? (TelemetryServiceStub)iInterface : new TelemetryServiceStub(iBinder);
      }
   }

   @Override
   public final Feature[] getApiFeatures() {
      return RemoteFeatures.ALL_FEATURES;
   }

   @Override
   public final Bundle getGetServiceRequestExtraArgs() {
      // Relies on options being non-null, because zaa() is called on it directly.
      return this.options.zaa();
   }
}
