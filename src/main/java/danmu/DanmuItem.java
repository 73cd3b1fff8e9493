/*
 * Describes one scrolling comment, with its display time, color, size and text, and carries it
 * through a Parcel. writeToParcel emits time, content, size and color, and the Parcel constructor
 * reads them back in exactly that order, so the two must change together. Neither the field
 * declaration order nor the constructor argument order plays any part in the parcel layout.
 */
package danmu;

import android.os.Parcel;
import android.os.Parcelable;

import app.res.ColorRes2;

public class DanmuItem implements Parcelable {

    public int time;
    public int color;
    public int size;
    public String content;

    /**
     * The argument order is color, size, time, content. The three-argument overload drops color
     * and takes size first, so swapping between them silently reorders values.
     */
    public DanmuItem(int color, int size, int time, String content) {
        this.color = color;
        this.size = size;
        this.time = time;
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(content);
        dest.writeInt(size);
        dest.writeInt(color);
    }

    public DanmuItem(int size, int time, String content) {
        // Items built without a color always get the first base image.
        this.color = ColorRes2.muyu_base_01;
        this.size = size;
        this.time = time;
        this.content = content;
    }


    /**
     * Reads in write order (time, content, size, color), not in constructor argument order.
     */
    public DanmuItem(Parcel in) {
        time = in.readInt();
        content = in.readString();
        size = in.readInt();
        color = in.readInt();
    }

    public static final Creator<DanmuItem> CREATOR = new Creator<DanmuItem>() {
        @Override
        public DanmuItem createFromParcel(Parcel in) {
            return new DanmuItem(in);
        }

        @Override
        public DanmuItem[] newArray(int size) {
            return new DanmuItem[size];
        }
    };


}
