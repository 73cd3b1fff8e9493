/*
 * Holds a capture frame rate and an SVC temporal layer count as an ExoPlayer Metadata.Entry that
 * can be parceled. writeToParcel and the Parcel constructor share the same float-then-int order.
 * equals, hashCode and toString each cover both fields.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.primitives.Floats;

public final class SmtaMetadataEntry implements com.google.android.exoplayer2.metadata.Metadata.Entry {

    /**
     * Parcelable requires this creator; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<SmtaMetadataEntry> CREATOR =
            new Parcelable.Creator<SmtaMetadataEntry>() {
                @Override
                public SmtaMetadataEntry createFromParcel(Parcel in) {
                    return new SmtaMetadataEntry(in);
                }

                @Override
                public SmtaMetadataEntry[] newArray(int size) {
                    return new SmtaMetadataEntry[size];
                }
            };

    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public SmtaMetadataEntry(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    public SmtaMetadataEntry(Parcel in) {
        // Reads the float first and then the int, matching writeToParcel; reversing them would
        // misread both values.
        this.captureFrameRate = in.readFloat();
        this.svcTemporalLayerCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SmtaMetadataEntry other = (SmtaMetadataEntry) obj;
        // Both fields must match; the frame rate is compared with float ==.
        return this.captureFrameRate == other.captureFrameRate
                && this.svcTemporalLayerCount == other.svcTemporalLayerCount;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Floats.hashCode gives the same int as Float.hashCode, which comes from the float's bit
        // pattern, so the frame rate contributes its raw bits to the chain.
        result = 31 * result + Floats.hashCode(this.captureFrameRate);
        result = 31 * result + this.svcTemporalLayerCount;
        return result;
    }

    @Override
    public String toString() {
        // For example, rate 120.0 with 2 layers prints "smta: captureFrameRate=120.0,
        // svcTemporalLayerCount=2".
        return "smta: captureFrameRate="
                + this.captureFrameRate
                + ", svcTemporalLayerCount="
                + this.svcTemporalLayerCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor reads back.
        dest.writeFloat(this.captureFrameRate);
        dest.writeInt(this.svcTemporalLayerCount);
    }
}
