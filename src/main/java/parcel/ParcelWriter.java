/*
 * Serializes values into a Parcel as tagged fields, each starting with a header int built from the
 * caller's header value. Fixed-size values put their byte size into the header's upper 16 bits
 * through writeHeader. Variable-size values call reserveSizeField, write their payload, then call
 * fillSizeField to back-fill the int reserved after the header with the payload's byte count.
 * beginHeader and finishHeader use the same pair around a whole object, so every field written
 * between them counts toward the object's size. A null value writes a zero-length header or
 * nothing at all, depending on writeNull.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
   /**
    * Opens an outer object with the fixed header 20293. The returned position must be kept and
    * passed to finishHeader after the object's last field is written.
    */
   public static int beginHeader(Parcel out) {
      return reserveSizeField(out, 20293);
   }

   /**
    * Takes the position returned by beginHeader and stores how many bytes were written since then,
    * so it must run after every inner field.
    */
   public static void finishHeader(Parcel out, int field) {
      fillSizeField(out, field);
   }

   /**
    * A boolean takes a 4-byte slot, written as the int 1 or 0.
    */
   public static void writeBoolean(Parcel out, int header, boolean value) {
      writeHeader(out, header, 4);
      out.writeInt(value ? 1 : 0);
   }

   public static void writeBundle(Parcel out, int header, Bundle value, boolean writeNull) {
      // With a null value and writeNull false, nothing is written and the field is absent. With
      // writeNull true, a header with length 0 is written and no payload follows; the other
      // nullable writers below follow the same rule.
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         out.writeBundle(value);
         fillSizeField(out, field);
      }
   }

   public static void writeFloat(Parcel out, int header, float value) {
      writeHeader(out, header, 4);
      out.writeFloat(value);
   }

   public static void writeBinder(Parcel out, int header, IBinder value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         out.writeStrongBinder(value);
         fillSizeField(out, field);
      }
   }

   public static void writeInt(Parcel out, int header, int value) {
      writeHeader(out, header, 4);
      out.writeInt(value);
   }

   public static void writeIntArray(Parcel out, int header, int[] value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         out.writeIntArray(value);
         fillSizeField(out, field);
      }
   }

   /**
    * Longs declare length 8; the other fixed-size writers here declare 4.
    */
   public static void writeLong(Parcel out, int header, long value) {
      writeHeader(out, header, 8);
      out.writeLong(value);
   }

   public static void writeParcelable(Parcel out, int header, Parcelable value, int flags, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         value.writeToParcel(out, flags);
         fillSizeField(out, field);
      }
   }

   public static void writeString(Parcel out, int header, String value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         out.writeString(value);
         fillSizeField(out, field);
      }
   }

   public static void writeStringList(Parcel out, int header, List value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         out.writeStringList(value);
         fillSizeField(out, field);
      }
   }

   public static void writeParcelableArray(Parcel out, int header, Parcelable[] value, int flags, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         int length = value.length;
         out.writeInt(length);

         for(int i = 0; i < length; ++i) {
            Parcelable parcelable = value[i];
            // The element count is written first, then each element in order. A null element
            // becomes a single 0 int, while a present element goes through writeNestedParcelable.
            if (parcelable == null) {
               out.writeInt(0);
            } else {
               writeNestedParcelable(out, parcelable, flags);
            }
         }

         fillSizeField(out, field);
      }
   }

   public static void writeParcelableList(Parcel out, int header, List value, boolean writeNull) {
      if (value == null) {
         if (writeNull) {
            writeHeader(out, header, 0);
         }

      } else {
         int field = reserveSizeField(out, header);
         int size = value.size();
         out.writeInt(size);

         for(int i = 0; i < size; ++i) {
            // An element that is not a Parcelable throws ClassCastException here, after the header
            // and count are already written.
            Parcelable parcelable = (Parcelable) value.get(i);
            if (parcelable == null) {
               out.writeInt(0);
            } else {
               // List elements are always written with flags 0, while writeParcelableArray passes
               // the caller's flags through.
               writeNestedParcelable(out, parcelable, 0);
            }
         }

         fillSizeField(out, field);
      }
   }

   // Writes a header with a size placeholder and returns the position just after it.
   public static int reserveSizeField(Parcel out, int header) {
      // ORing with -65536 sets all upper 16 bits, so header 3 becomes 0xFFFF0003 instead of
      // carrying an inline length. The real size goes in the int written next, which stays 0 until
      // fillSizeField overwrites it.
      out.writeInt(header | -65536);
      out.writeInt(0);
      // The returned position is where the payload starts, and fillSizeField relies on the size
      // slot sitting exactly 4 bytes before it.
      return out.dataPosition();
   }

   // Back-fills the size of the field whose data starts at the given position.
   public static void fillSizeField(Parcel out, int field) {
      int pos = out.dataPosition();
      // Jumps back to the size slot, writes the payload length, then restores the end position so
      // later writes append. For a payload spanning positions 100 to 124 it writes 24.
      out.setDataPosition(field - 4);
      out.writeInt(pos - field);
      out.setDataPosition(pos);
   }

   // Packs the field id and the payload size into one int.
   public static void writeHeader(Parcel out, int header, int length) {
      // The length is shifted into the upper 16 bits and ORed with header, so header should stay
      // within the low 16 bits. For example, header 2 with length 4 gives 0x00040002, which is
      // 262146.
      out.writeInt(header | length << 16);
   }

   // Writes the parcelable preceded by its length.
   public static void writeNestedParcelable(Parcel out, Parcelable value, int flags) {
      int field = out.dataPosition();
      // The 1 is a placeholder that is overwritten below with the body's byte count, so the slot
      // ends up holding, for example, 16 for a 16-byte body.
      out.writeInt(1);
      int start = out.dataPosition();
      value.writeToParcel(out, flags);
      int end = out.dataPosition();
      out.setDataPosition(field);
      out.writeInt(end - start);
      out.setDataPosition(end);
   }
}
