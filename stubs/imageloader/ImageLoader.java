// Stand-in for the EasyPhotos image-engine interface (EasyPhotos is not served): the loader that
// app.util2.GlideImageLoader implements and that the picker builder is handed.
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

public interface ImageLoader {
    Bitmap loadBitmap(Context context, Uri uri, int width, int height) throws InterruptedException, ExecutionException;

    void loadGif(Context context, Uri uri, ImageView imageView);

    void loadImage(Context context, Uri uri, ImageView imageView);

    void loadImageAsBitmap(Context context, Uri uri, ImageView imageView);
}
