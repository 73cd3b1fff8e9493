/*
 * Implements the app's ImageLoader interface on top of Glide, through one process-wide instance
 * that getInstance creates lazily with double-checked locking. loadBitmap blocks the calling
 * thread until Glide decodes the image at the requested size, so it must run off the main thread.
 * The other three methods start asynchronous loads into an ImageView, two of them with a
 * cross-fade.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import imageloader.ImageLoader;

import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements ImageLoader {
    public static GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap loadBitmap(Context context, Uri imageUri, int targetWidth, int targetHeight) throws InterruptedException, ExecutionException {
        // get() waits for the decode and rethrows a load failure as ExecutionException. It throws
        // InterruptedException if the wait is interrupted.
        return Glide.with(context).asBitmap().load(imageUri).submit(targetWidth, targetHeight).get();
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadImage(Context context, Uri imageUri, ImageView imageView) {
        Glide.with(context).load(imageUri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadImageAsBitmap(Context context, Uri imageUri, ImageView imageView) {
        Glide.with(context).asBitmap().load(imageUri).into(imageView);
    }
}
