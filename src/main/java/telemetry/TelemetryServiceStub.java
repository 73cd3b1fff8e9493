/*
 * Wraps a binder for the client telemetry service interface and sends each TelemetryData in a
 * parcel under transaction code 1, without waiting for a reply.
 */
package telemetry;

import android.os.IBinder;
import android.os.Parcel;

import app.remote.RemoteProxy;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Client side of the telemetry service binder: sends each TelemetryData one way.
 */
public final class TelemetryServiceStub extends RemoteProxy {
   public TelemetryServiceStub(IBinder binder) {
      super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
   }

   public final void logTelemetry(TelemetryData data) {
      Parcel parcel = newInterfaceParcel();
      // The leading 1 marks the parcelable that follows as present, the AIDL encoding for a
      // non-null argument.
      parcel.writeInt(1);
      data.writeToParcel(parcel, 0);
      transactOneway(1, parcel);
   }
}
