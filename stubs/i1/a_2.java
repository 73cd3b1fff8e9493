// Stand-in for the EasyPhotos album builder under its minified name (EasyPhotos is not served):
// a(...) makes it, k/l/g/j/d/b/h set the options, m(requestCode) opens i1.PickerActivity, which
// hands on to the system picker and returns the picked items (photos.Photo, i.e. m1.c_2) to the
// caller's onActivityResult under "keyOfEasyPhotosResult". picker.ShareHelper is the same builder.
// The camera and GIF flags and the image loader serve the album's own grid, which the system
// picker replaces, so they are taken and not kept.
package i1;

import android.app.Activity;
import android.content.Intent;

import imageloader.ImageLoader;

public class a_2 {
    private final Activity activity;
    private final Intent intent;

    protected a_2(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, PickerActivity.class);
    }

    public static a_2 a(Activity activity, boolean showCamera, boolean showGif, ImageLoader loader) {
        return new a_2(activity);
    }

    /** Whether videos may be picked. */
    public a_2 k(boolean videos) {
        intent.putExtra(PickerActivity.EXTRA_VIDEO, videos);
        return this;
    }

    /** Longest video, in seconds, that is taken. */
    public a_2 l(int seconds) {
        intent.putExtra(PickerActivity.EXTRA_MAX_SECONDS, seconds);
        return this;
    }

    /** Most items in one pick. */
    public a_2 g(int count) {
        intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, count);
        return this;
    }

    /** The "original size" menu of the album; the system picker always returns the original. */
    public a_2 j(boolean original) {
        return this;
    }

    /** "video" shows videos only. */
    public a_2 d(String type) {
        intent.putExtra(PickerActivity.EXTRA_FILTER, type);
        return this;
    }

    /** Most videos and most pictures in this pick. */
    public a_2 b(boolean singleType, int videoCount, int pictureCount) {
        intent.putExtra(PickerActivity.EXTRA_MAX_VIDEOS, videoCount);
        intent.putExtra(PickerActivity.EXTRA_MAX_PICTURES, pictureCount);
        return this;
    }

    /** The FileProvider authority used for camera shots; the system picker takes none. */
    public a_2 h(String authority) {
        return this;
    }

    public void m(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
