/*
 * Opens a picked photo from the camera screen in PhotoEditActivity, then checks that saving writes
 * the filtered photo with its watermark into the media store. Native graphics mode gives bitmaps
 * real pixels, and ShadowGpu takes the place of GPUImage's off-screen rendering so a filter pass
 * returns the picture unchanged. The test chooses a filter and template 301, saves, then decodes
 * the bytes written to the content resolver. It compares the result with the on-screen position of
 * the watermark.
 */
package com.syderia.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorvovex.app.filllight.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = PhotoEditActivityTest.ShadowGpu.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class PhotoEditActivityTest {

    /** The GPU is a device: off-screen rendering hands back the picture as drawn. */
    @Implements(GPUImage.class)
    public static class ShadowGpu {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    static PhotoEditActivity openFromCamera(Application app) throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        // Reports OpenGL ES 2.0 support through the activity manager.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File photo = new File(app.getCacheDir(), "in.jpg");
        // A 900×600 solid red photo; its size and colour are what the saved image is later checked
        // against.
        Bitmap bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The gallery tap comes first, then the picked URI is handed straight to onImagePicked in
        // place of a real picker's result.
        camera.findViewById(R.id.icon_gallery).performClick();
        camera.onImagePicked(Uri.fromFile(photo));
        // The editor is built from the last start recorded on the application.
        return Robolectric.buildActivity(PhotoEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void savesFilteredPhotoWithWatermarkToGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoEditActivity activity = openFromCamera(app);
        CameraActivityTest.waitFor(() -> activity.watermarkContainer.getChildCount() == 1);
        // Before any choice, the editor shows template1.
        assertEquals(R.layout.template1, activity.watermarkLayoutId);

        activity.findViewById(R.id.filterButton).performClick();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView filters = activity.filterSheet.findViewById(R.id.filterList);
        // Choosing a filter shows the filter bar, which holds its settings.
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(android.view.View.VISIBLE, activity.filterBar.getVisibility());

        activity.findViewById(R.id.watermarkButton).performClick();
        ShadowLooper.idleMainLooper();
        ((com.google.android.material.tabs.TabLayout) activity.watermarkSheet.findViewById(R.id.tabLayout)).getTabAt(2).select();
        androidx.recyclerview.widget.RecyclerView marks = activity.watermarkSheet.findViewById(R.id.watermarkList);
        int at = 0;
        while (activity.filterWatermarksByCategory("生活").get(at).layoutId != R.layout.template301) at++;
        // Scrolling first makes the RecyclerView create a holder at that position; otherwise
        // findViewHolderForAdapterPosition could return null.
        marks.scrollToPosition(at);
        ShadowLooper.idleMainLooper();
        marks.findViewHolderForAdapterPosition(at).itemView.performClick();
        CameraActivityTest.waitFor(() -> activity.watermarkLayoutId == R.layout.template301 && activity.watermarkContainer.getChildCount() == 1);
        activity.watermarkSheet.findViewById(R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.view.View mark = activity.watermarkContainer.getChildAt(0);
        // Converts container pixels to photo pixels: a container 450 pixels wide would give 2, so
        // a screen x of 100 maps to 200 in the 900-pixel photo.
        float scale = 900f / activity.watermarkContainer.getWidth();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        // Robolectric's content resolver numbers inserted rows, and the save's first insert is
        // expected to return this URI; the bytes written to it end up in saved.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        activity.findViewById(R.id.saveButton).performClick();
        // The save runs off the main thread; its success toast marks that the bytes are complete.
        CameraActivityTest.waitFor(() -> app.getString(R.string.saveSuccess).equals(ShadowToast.getTextOfLatestToast()));

        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("IMG_Watermark_"));
        Bitmap written = android.graphics.BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The image written keeps the photo's own 900×600 size, not the screen's.
        assertEquals(900, written.getWidth());
        assertEquals(600, written.getHeight());
        // the template's green panel lies inside the saved photo where the screen shows it
        for (int y = (int) ((mark.getTop() + 4) * scale); y < (mark.getBottom() - 4) * scale; y += 3) {
            for (int x = (int) ((mark.getLeft() + 4) * scale); x < (mark.getRight() - 4) * scale; x += 3) {
                assertTrue(x + "," + y, Color.green(written.getPixel(x, y)) > 100);
            }
        }
    }
}
