/*
 * Holds one creation time in milliseconds as an immutable metadata entry that can travel in a
 * Parcel. writeToParcel writes the single long, and the Parcel constructor reads it back in the
 * same order. CREATOR wires that constructor into the Parcelable machinery. Equality and hash code
 * depend only on this long.
 */
package timestamp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.primitives.Longs;

import com.google.android.exoplayer2.metadata.Metadata;

public final class CreationTime implements Metadata.Entry {
   public static final Parcelable.Creator<CreationTime> CREATOR = new Parcelable.Creator<CreationTime>() {
      @Override
      public CreationTime createFromParcel(Parcel in) {
         return new CreationTime(in);
      }

      @Override
      public CreationTime[] newArray(int size) {
         return new CreationTime[size];
      }
   };
   public final long creationTimeMillis;

   public CreationTime(long creationTimeMillis) {
      this.creationTimeMillis = creationTimeMillis;
   }

   public CreationTime(Parcel in) {
      this.creationTimeMillis = in.readLong();
   }

   @Override
   public int describeContents() {
      // No file descriptors are written, so the contents flags are 0.
      return 0;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof CreationTime)) {
         return false;
      } else {
         CreationTime other = (CreationTime)obj;
         return this.creationTimeMillis == other.creationTimeMillis;
      }
   }

   @Override
   public int hashCode() {
      return Longs.hashCode(this.creationTimeMillis);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Creation time: ");
      // Prints "unset" only when the value equals -2082844800000. Any other value, including 0, is
      // printed as a number.
      sb.append(this.creationTimeMillis == -2082844800000L ? "unset" : this.creationTimeMillis);
      return sb.toString();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(this.creationTimeMillis);
   }
}
