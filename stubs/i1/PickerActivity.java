// Part of the EasyPhotos stand-in (see i1.a_2): asks the system picker for the items, keeps those
// within the builder's limits and returns them as photos.Photo under "keyOfEasyPhotosResult".
package i1;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

import photos.Photo;

/**
 * Unlike the EasyPhotos album, which shows its own grid, this stub hands the pick to the system
 * document picker. Once the pick returns, it caps the total at the smallest of the count, video
 * and picture limits, rather than counting videos and pictures apart. It keeps any item whose
 * provider reports no duration, treating its length as zero.
 */
public class PickerActivity extends Activity {
    public static final String RESULT_KEY = "keyOfEasyPhotosResult";
    static final String EXTRA_VIDEO = "video", EXTRA_MAX_SECONDS = "maxSeconds", EXTRA_MAX_COUNT = "maxCount",
            EXTRA_FILTER = "filter", EXTRA_MAX_VIDEOS = "maxVideos", EXTRA_MAX_PICTURES = "maxPictures";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if ("video".equals(getIntent().getStringExtra(EXTRA_FILTER))) {
            pick.setType("video/*");
        } else if (getIntent().getBooleanExtra(EXTRA_VIDEO, false)) {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType("image/*");
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit() > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    private int limit() {
        Intent in = getIntent();
        int limit = Math.min(in.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE), in.getIntExtra(EXTRA_MAX_VIDEOS, Integer.MAX_VALUE));
        return "video".equals(in.getStringExtra(EXTRA_FILTER)) ? limit : Math.min(limit, in.getIntExtra(EXTRA_MAX_PICTURES, Integer.MAX_VALUE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        long maxMillis = getIntent().getIntExtra(EXTRA_MAX_SECONDS, Integer.MAX_VALUE) * 1000L;
        ArrayList<Photo> photos = new ArrayList<>();
        for (Uri uri : uris) {
            if (photos.size() >= limit()) {
                break;
            }
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            long duration = 0;
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int durationColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
                    if (dataColumn >= 0 && cursor.getString(dataColumn) != null) {
                        path = cursor.getString(dataColumn);
                    }
                    duration = durationColumn >= 0 ? cursor.getLong(durationColumn) : 0;
                }
            } catch (RuntimeException e) {
                // A provider that can't be queried still gives its Uri.
            }
            if (duration <= maxMillis) {
                photos.add(new Photo(path, uri));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_KEY, photos));
        finish();
    }
}
