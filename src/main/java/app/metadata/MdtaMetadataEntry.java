/*
 * Holds one key/value metadata entry as an ExoPlayer Metadata.Entry, keeping the value as raw
 * bytes alongside locale and type indicators. It travels through a Parcel: writeToParcel writes
 * the key, the bytes, the locale and the type in that order, and the Parcel constructor reads them
 * back in the same order. Equality and hashing use the byte contents rather than the array
 * reference. toString decodes the bytes according to typeIndicator.
 */
package app.metadata;

import static com.google.android.exoplayer2.metadata.mp4.MdtaMetadataEntry.TYPE_INDICATOR_FLOAT32;
import static com.google.android.exoplayer2.metadata.mp4.MdtaMetadataEntry.TYPE_INDICATOR_INT32;
import static com.google.android.exoplayer2.metadata.mp4.MdtaMetadataEntry.TYPE_INDICATOR_STRING;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import util.MediaUtil;

public final class MdtaMetadataEntry implements com.google.android.exoplayer2.metadata.Metadata.Entry {

    /**
     * Parcelable requires this creator. createFromParcel delegates to the Parcel constructor, so
     * the read order there must keep matching writeToParcel.
     */
    public static final Parcelable.Creator<MdtaMetadataEntry> CREATOR =
            new Parcelable.Creator<MdtaMetadataEntry>() {
                @Override
                public MdtaMetadataEntry createFromParcel(Parcel in) {
                    return new MdtaMetadataEntry(in);
                }

                @Override
                public MdtaMetadataEntry[] newArray(int size) {
                    return new MdtaMetadataEntry[size];
                }
            };

    public final String key;
    public final byte[] value;
    public final int localeIndicator;
    public final int typeIndicator;

    /**
     * Stores the caller's array itself, so later changes to that array also change this entry's
     * equality and hash.
     */
    public MdtaMetadataEntry(String key, byte[] value, int localeIndicator, int typeIndicator) {
        this.key = key;
        this.value = value;
        this.localeIndicator = localeIndicator;
        this.typeIndicator = typeIndicator;
    }

    public MdtaMetadataEntry(Parcel in) {
        // Reads in exactly the order writeToParcel writes: a string, a byte array, then two ints.
        this.key = MediaUtil.checkNotNull(in.readString());
        this.value = MediaUtil.checkNotNull(in.createByteArray());
        this.localeIndicator = in.readInt();
        this.typeIndicator = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the entry carries no file descriptors.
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

        MdtaMetadataEntry other = (MdtaMetadataEntry) obj;
        // Arrays.equals compares contents, so two entries holding separate arrays with the same
        // bytes count as equal.
        return this.key.equals(other.key)
                && Arrays.equals(this.value, other.value)
                && this.localeIndicator == other.localeIndicator
                && this.typeIndicator == other.typeIndicator;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual 17/31 chain. Arrays.hashCode
        // gives equal byte contents equal hashes, which keeps hashCode consistent with equals.
        int result = 17;
        result = 31 * result + this.key.hashCode();
        result = 31 * result + Arrays.hashCode(this.value);
        result = 31 * result + this.localeIndicator;
        result = 31 * result + this.typeIndicator;
        return result;
    }

    @Override
    public String toString() {
        String decodedValue;
        // Only string, float and int types are decoded. Every other type prints as hex.
        if (this.typeIndicator == TYPE_INDICATOR_STRING) {
            decodedValue = MediaUtil.bytesToString(this.value);
        } else if (this.typeIndicator == TYPE_INDICATOR_FLOAT32) {
            decodedValue = String.valueOf(MediaUtil.bytesToFloat(this.value));
        } else if (this.typeIndicator == TYPE_INDICATOR_INT32) {
            decodedValue = String.valueOf(MediaUtil.bytesToInt(this.value));
        } else {
            decodedValue = MediaUtil.bytesToHex(this.value);
        }

        // A string-typed entry, for example, prints as "mdta: key=<key>, value=<decoded text>".
        return "mdta: key=" + this.key + ", value=" + decodedValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor reads back.
        dest.writeString(this.key);
        dest.writeByteArray(this.value);
        dest.writeInt(this.localeIndicator);
        dest.writeInt(this.typeIndicator);
    }
}
