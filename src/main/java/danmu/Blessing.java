/*
 * Holds one blessing entry (an index, a level and a text) and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, since CREATOR rebuilds each object by reading the fields back in sequence.
 */
package danmu;

import android.os.Parcel;
import android.os.Parcelable;

public class Blessing implements Parcelable {

    public int index;
    public int level;
    public String text;

    /**
     * Reads the fields in the order writeToParcel writes them: index, level, text. Changing either
     * side alone would misalign every later field.
     */
    public Blessing(Parcel in) {
        index = in.readInt();
        level = in.readInt();
        text = in.readString();
    }

    public static final Creator<Blessing> CREATOR = new Creator<Blessing>() {
        @Override
        public Blessing createFromParcel(Parcel in) {
            return new Blessing(in);
        }

        @Override
        public Blessing[] newArray(int size) {
            return new Blessing[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public Blessing() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(level);
        dest.writeString(text);
    }

    /**
     * Leaves level at its default of 0.
     */
    public Blessing(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public Blessing(int level, int index, String text) {
        this.level = level;
        this.index = index;
        this.text = text;
    }
}
