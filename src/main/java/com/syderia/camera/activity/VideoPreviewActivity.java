/*
 * Receives the recorded video through the static videoResult field and keeps it in result for this
 * instance. onCreate plays the file on loop with media controls; saveVideo inserts a MediaStore
 * video row and copies the file into it in 8 KB chunks. The static field is cleared in onDestroy
 * only when the screen is finishing, so a recreated instance still finds it.
 */
package com.syderia.camera.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.MediaStoreHelper;

import com.otaliastudios.cameraview.VideoResult;
import com.syderia.camera.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays the video the camera just recorded (handed over in videoResult) and saves it to the
 * gallery.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    public static VideoResult videoResult;

    private VideoResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = videoResult;
        // No video handed over: finish before any view is set.
        if (result == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video_preview);
        VideoView video = findViewById(R.id.preview_video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.fromFile(result.getFile()));
        // Looping is set on the MediaPlayer passed to the prepared callback, since that player is
        // only reachable there.
        video.setOnPreparedListener(mp -> mp.setLooping(true));
        video.start();
        findViewById(R.id.preview_save).setOnClickListener(v -> saveVideo());
    }

    private void saveVideo() {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new MediaStoreHelper(this).videoContentValues(String.valueOf(System.currentTimeMillis()));
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null) {
            // Both streams are closed by try-with-resources, whether the copy completes or throws.
            try (InputStream in = new FileInputStream(result.getFile()); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                // Copies until read returns -1 at end of file, writing only the n bytes read each
                // pass.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                saved = true;
            } catch (Exception e) {
                // Any failure deletes the inserted row and leaves saved false, so the failure
                // toast shows.
                resolver.delete(uri, null, null);
            }
            // On Android Q and later, clearing IS_PENDING after a full copy makes the video
            // visible to other apps.
            if (saved && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.Video.Media.IS_PENDING, 0);
                resolver.update(uri, done, null, null);
            }
        }
        Toast.makeText(this, saved ? R.string.saveSuccess : R.string.saveFailure, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) videoResult = null;
    }
}
