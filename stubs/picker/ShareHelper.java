// EasyPhotos' picker builder under readable names: the i1.a_2 stand-in (a, k, l, g, j, d, b, h, m).
package picker;

import android.app.Activity;

import imageloader.ImageLoader;

public class ShareHelper extends i1.a_2 {
    private ShareHelper(Activity activity) {
        super(activity);
    }

    public static ShareHelper createPicker(Activity activity, boolean showCamera, boolean showGif, ImageLoader loader) {
        // The three options are dropped here; EasyPhotos keeps the image engine it is handed for
        // loading thumbnails.
        return new ShareHelper(activity);
    }

    public ShareHelper setVideoEnabled(boolean enabled) { k(enabled); return this; }

    public ShareHelper setMaxVideoSeconds(int seconds) { l(seconds); return this; }

    public ShareHelper setMaxCount(int count) { g(count); return this; }

    public ShareHelper setOriginalEnabled(boolean enabled) { j(enabled); return this; }

    public ShareHelper setFilter(String type) { d(type); return this; }

    public ShareHelper setSelectionLimits(boolean single, int videos, int pictures) { b(single, videos, pictures); return this; }

    public ShareHelper setFileProviderAuthority(String authority) { h(authority); return this; }

    public void start(int requestCode) { m(requestCode); }
}
