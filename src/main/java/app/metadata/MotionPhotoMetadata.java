/*
 * Holds five long values as an immutable ExoPlayer Metadata.Entry: a start position and size for a
 * photo, a photo presentation timestamp, and a start position and size for a video. Parcel
 * round-trips write and read the five longs in declaration order. equals, hashCode and toString
 * all cover the same five fields.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.primitives.Longs;

public final class MotionPhotoMetadata implements com.google.android.exoplayer2.metadata.Metadata.Entry {

    /**
     * Parcelable requires this creator. createFromParcel delegates to the Parcel constructor
     * below, whose read order must mirror writeToParcel.
     */
    public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR =
            new Parcelable.Creator<MotionPhotoMetadata>() {
                @Override
                public MotionPhotoMetadata createFromParcel(Parcel in) {
                    return new MotionPhotoMetadata(in);
                }

                @Override
                public MotionPhotoMetadata[] newArray(int size) {
                    return new MotionPhotoMetadata[size];
                }
            };

    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    /**
     * Stores the values exactly as given; nothing here relates the positions and sizes to each
     * other.
     */
    public MotionPhotoMetadata(
            long photoStartPosition,
            long photoSize,
            long photoPresentationTimestampUs,
            long videoStartPosition,
            long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public MotionPhotoMetadata(Parcel in) {
        // A Parcel carries no field names, so these reads must follow writeToParcel's order
        // exactly. Swapping two of them would silently mix up values, because all five are longs.
        this.photoStartPosition = in.readLong();
        this.photoSize = in.readLong();
        this.photoPresentationTimestampUs = in.readLong();
        this.videoStartPosition = in.readLong();
        this.videoSize = in.readLong();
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

        MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
        // Compares all five longs by value, so entries that differ in any single field are
        // unequal.
        return this.photoStartPosition == other.photoStartPosition
                && this.photoSize == other.photoSize
                && this.photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && this.videoStartPosition == other.videoStartPosition
                && this.videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        // Longs.hashCode folds each 64-bit value into an int by XOR-ing its high and low halves,
        // so a value of 1 contributes 1. The 31 multiplier makes field order matter, keeping
        // swapped photo and video values from colliding trivially.
        int result = 17;
        result = 31 * result + Longs.hashCode(this.photoStartPosition);
        result = 31 * result + Longs.hashCode(this.photoSize);
        result = 31 * result + Longs.hashCode(this.photoPresentationTimestampUs);
        result = 31 * result + Longs.hashCode(this.videoStartPosition);
        result = 31 * result + Longs.hashCode(this.videoSize);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field by name, in the same order as the constructor.
        return "Motion photo metadata: photoStartPosition="
                + this.photoStartPosition
                + ", photoSize="
                + this.photoSize
                + ", photoPresentationTimestampUs="
                + this.photoPresentationTimestampUs
                + ", videoStartPosition="
                + this.videoStartPosition
                + ", videoSize="
                + this.videoSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor reads back.
        dest.writeLong(this.photoStartPosition);
        dest.writeLong(this.photoSize);
        dest.writeLong(this.photoPresentationTimestampUs);
        dest.writeLong(this.videoStartPosition);
        dest.writeLong(this.videoSize);
    }
}
