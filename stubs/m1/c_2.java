// Stand-in for EasyPhotos' picked item under its minified name (EasyPhotos is not served):
// e = the file path (or the Uri text when the provider gives no path), c = the content Uri.
// photos.Photo is the same item under readable names; the picker returns Photo instances.
package m1;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class c_2 implements Parcelable {
    public String e;
    public Uri c;

    public c_2(String path, Uri uri) {
        e = path;
        c = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(e);
        out.writeParcelable(c, flags);
    }

    public static final Creator<c_2> CREATOR = new Creator<c_2>() {
        @Override
        public c_2 createFromParcel(Parcel in) {
            return new photos.Photo(in.readString(), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public c_2[] newArray(int size) {
            return new c_2[size];
        }
    };
}
