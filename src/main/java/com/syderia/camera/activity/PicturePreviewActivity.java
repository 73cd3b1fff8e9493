/*
 * Receives the picture through the static pictureResult field, set by the caller before launching,
 * and copies it into result for this instance. onCreate shows a scaled bitmap and a size/delay
 * line; savePicture inserts a MediaStore image row and writes the picture's bytes into it.
 */
package com.syderia.camera.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.MediaStoreHelper;

import com.otaliastudios.cameraview.PictureResult;
import com.syderia.camera.R;

import java.io.OutputStream;

/**
 * Shows the picture the camera just took (handed over in pictureResult) with its size and the
 * capture delay, and saves it to the gallery.
 */
public class PicturePreviewActivity extends AppCompatActivity {

    /**
     * Cleared in onDestroy only when finishing, so an instance recreated after a rotation reads
     * the same picture again.
     */
    public static PictureResult pictureResult;

    private PictureResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = pictureResult;
        // No picture handed over: close before any view is set.
        if (result == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_picture_preview);
        ImageView image = findViewById(R.id.preview_image);
        TextView info = findViewById(R.id.preview_info);
        info.setText(getString(R.string.picture_info_format, result.getSize().getWidth(), result.getSize().getHeight(),
                getIntent().getLongExtra("delay", 0)));
        // Decodes to at most 1000 by 1000 pixels and sets the bitmap in the callback once it is
        // ready.
        result.toBitmap(1000, 1000, image::setImageBitmap);
        findViewById(R.id.preview_save).setOnClickListener(v -> savePicture());
    }

    private void savePicture() {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new MediaStoreHelper(this).imageContentValues(String.valueOf(System.currentTimeMillis()));
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(result.getData());
                saved = true;
            } catch (Exception e) {
                // A failed write deletes the newly inserted row, so no empty entry is left, and
                // saved stays false so the failure toast shows.
                resolver.delete(uri, null, null);
            }
            // On Android Q and later, clearing IS_PENDING after a successful write makes the entry
            // visible to other apps.
            if (saved && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, done, null, null);
            }
        }
        Toast.makeText(this, saved ? R.string.saveSuccess : R.string.saveFailure, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) pictureResult = null;
    }
}
