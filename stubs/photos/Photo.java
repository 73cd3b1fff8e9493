// EasyPhotos' picked item under readable names: the m1.c_2 stand-in, with path = e and uri = c.
package photos;

import android.net.Uri;

public class Photo extends m1.c_2 {
    public final String path;
    public final Uri uri;

    public Photo(String path, Uri uri) {
        super(path, uri);
        this.path = path;
        this.uri = uri;
    }
}
