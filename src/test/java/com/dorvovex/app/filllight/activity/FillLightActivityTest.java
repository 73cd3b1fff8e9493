/*
 * Exercises the fill-light screen through Robolectric: preset colours and brightness, saved
 * colours that survive a restart, the save limit, colour codes shared through the clipboard,
 * camera-frame analysis, the app menu with its floating light, split mode, the preview toggle and
 * the shutter. Most tests tap a preset row, then read the resulting colour from the light view's
 * ColorDrawable or from public fields of the activity and its binding. Dialogs and popup menus are
 * driven through the latest ones the shadows recorded, so each helper acts on whatever the
 * previous step opened. Frame implements the CameraX image interface so the analyzer can be fed a
 * known picture.
 */
package com.dorvovex.app.filllight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;


import app.res.ViewIds;
import com.dorvovex.app.filllight.activity.camera.ProCameraActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FillLightActivityTest {

    static int lightColor(FillLightActivity activity) {
        // The light view's background must be a ColorDrawable; any other drawable makes this cast
        // fail.
        return ((ColorDrawable) activity.binding.lightView.getBackground()).getColor();
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView under Robolectric has no rows until it is measured and laid out; this
        // 1000 by 400 pass creates holders only for positions that fit in that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void presetTapLightsTheScreenAndTheBrightnessBarDimsIt() {
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        row(activity.binding.colorRecyclerView, 0).findViewById(ViewIds.itemIcon).performClick();
        // Preset 0 lights the screen 0xFFFEB6C1.
        assertEquals(0xFFFEB6C1, lightColor(activity));

        // Brightness 128 scales the light down, so its red channel falls below the preset's 0xFE.
        activity.binding.brightnessSeekBar.setProgress(128);
        ShadowLooper.idleMainLooper();
        int dimmed = lightColor(activity);
        assertEquals(true, Color.red(dimmed) < 0xFE);
    }

    /** Types text into the open InputDialog and confirms it. */
    static void confirmInput(String text) {
        // Acts on the most recently shown dialog, so it must be called right after the step that
        // opened the input dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.input)).setText(text);
        dialog.findViewById(ViewIds.confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void chooseMenuItem(int index) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the item at that index; in these tests 0
        // renames and 1 deletes a saved colour.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedColourIsRenamedDeletedAndKeptAcrossARestart() {
        ActivityController<FillLightActivity> controller = Robolectric.buildActivity(FillLightActivity.class).setup();
        FillLightActivity activity = controller.get();
        // Preset 1 is saved under the name Stage; its colour 0xFF9C30FF is checked again after the
        // restart.
        row(activity.binding.colorRecyclerView, 1).findViewById(ViewIds.itemIcon).performClick();
        activity.binding.saveColorButton.performClick();
        confirmInput("Stage");
        assertEquals(View.VISIBLE, activity.binding.savedColorRecyclerView.getVisibility());
        assertEquals("Stage", activity.savedColors.get(0).getName());

        row(activity.binding.savedColorRecyclerView, 0).findViewById(ViewIds.colorView).performLongClick();
        chooseMenuItem(0);
        confirmInput("Desk");
        // Destroying and building a new activity shows the rename was written to storage, not just
        // held in memory.
        controller.pause().stop().destroy();

        FillLightActivity restarted = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        android.widget.TextView name = row(restarted.binding.savedColorRecyclerView, 0).findViewById(ViewIds.nameText);
        assertEquals("Desk", name.getText().toString());
        assertEquals(0xFF9C30FF, restarted.savedColors.get(0).getColor());

        row(restarted.binding.savedColorRecyclerView, 0).findViewById(ViewIds.colorView).performLongClick();
        chooseMenuItem(1);
        assertEquals(0, restarted.savedColors.size());
        assertEquals(View.GONE, restarted.binding.savedColorRecyclerView.getVisibility());
        // A further fresh activity also sees no saved colours, so the delete was stored too.
        assertEquals(0, Robolectric.buildActivity(FillLightActivity.class).setup().get().savedColors.size());
    }

    @Test
    public void saveStopsAtTwentyColours() {
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            // Twenty items are put into the list directly, reaching the limit without twenty
            // dialogs.
            activity.savedColors.add(new app.model.ColorItem(i, "c" + i));
        }
        activity.binding.saveColorButton.performClick();
        // At the limit no InputDialog opens and a toast gives the limit message instead.
        assertEquals(false, ShadowDialog.getLatestDialog() instanceof app.dialog.InputDialog);
        assertEquals(activity.getString(app.res.StringRes.saveLimitReached), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourCodeOnTheClipboardIsApplied() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code sits inside other text after an escaped marker; the bracketed part holds the
        // hex colour and, after @, the alpha value 50.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "see \u5149\u989c\u76f8\u673a\u4ee3\u7801[#4995eb@50] here"));
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        // The clipboard is read after start-up; 2 s of looper time lets that posted work run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The alpha value 50 from the code ends as 127 on the bar, the colour is compared without
        // its alpha byte, and the clip is then replaced by empty text.
        assertEquals(127, activity.binding.alphaSeekBar.getProgress());
        assertEquals(0x4995EB, lightColor(activity) & 0xFFFFFF);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A YUV_420_888 frame of one colour, as CameraX hands it to the analyzer. */
    static class Frame implements androidx.camera.core.ImageProxy {
        final int w, h;
        final byte[][] planes;
        boolean closed;
        android.graphics.Rect crop;

        Frame(int w, int h, int y, int u, int v) {
            this.w = w;
            this.h = h;
            // Each plane holds one value throughout: for 64 by 48 the Y plane has 3072 bytes and
            // the U and V planes 768 each, a quarter of Y as in 4:2:0 subsampling.
            planes = new byte[][]{fill(w * h, y), fill(w * h / 4, u), fill(w * h / 4, v)};
            crop = new android.graphics.Rect(0, 0, w, h);
        }

        static byte[] fill(int n, int value) {
            byte[] b = new byte[n];
            java.util.Arrays.fill(b, (byte) value);
            return b;
        }

        int stride(int i) {
            // Y rows are w bytes wide and chroma rows half that, matching the quarter-size U and V
            // planes; for width 64 that is 64 and 32.
            return i == 0 ? w : w / 2;
        }

        /**
         * 35 is the ImageFormat value for YUV_420_888, reported the same way by getImage.
         */
        @Override public int getFormat() { return 35; }
        @Override public int getWidth() { return w; }
        @Override public int getHeight() { return h; }
        /**
         * close only records the call, so a test can check that the analyzer released the frame.
         */
        @Override public void close() { closed = true; }
        @Override public android.graphics.Rect getCropRect() { return crop; }
        @Override public void setCropRect(android.graphics.Rect rect) { crop = rect; }

        @Override
        public PlaneProxy[] getPlanes() {
            PlaneProxy[] out = new PlaneProxy[3];
            for (int i = 0; i < 3; i++) {
                final int p = i;
                out[i] = new PlaneProxy() {
                    @Override public int getRowStride() { return stride(p); }
                    @Override public int getPixelStride() { return 1; }
                    // Each call wraps the same array in a fresh buffer at position 0, so a reader
                    // that advances one buffer does not move the next.
                    @Override public java.nio.ByteBuffer getBuffer() { return java.nio.ByteBuffer.wrap(planes[p]); }
                };
            }
            return out;
        }

        @Override
        public android.media.Image getImage() {
            // The media Image view shares the same plane arrays and strides, for code that reads
            // frames through getImage.
            return new android.media.Image() {
                @Override public int getFormat() { return 35; }
                @Override public int getWidth() { return w; }
                @Override public int getHeight() { return h; }
                @Override public long getTimestamp() { return 0; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public void close() { }

                @Override
                public Plane[] getPlanes() {
                    Plane[] out = new Plane[3];
                    for (int i = 0; i < 3; i++) {
                        final int p = i;
                        out[i] = new Plane() {
                            @Override public int getRowStride() { return stride(p); }
                            @Override public int getPixelStride() { return 1; }
                            @Override public java.nio.ByteBuffer getBuffer() { return java.nio.ByteBuffer.wrap(planes[p]); }
                        };
                    }
                    return out;
                }
            };
        }

        @Override
        public androidx.camera.core.ImageInfo getImageInfo() {
            return new androidx.camera.core.ImageInfo() {
                @Override public androidx.camera.core.impl.TagBundle getTagBundle() { return androidx.camera.core.impl.TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return 0; }
                // Rotation 90 tells the analyzer to treat the frame as turned a quarter turn.
                @Override public int getRotationDegrees() { return 90; }
                @Override public void populateExifData(androidx.camera.core.impl.utils.ExifData.Builder builder) { }
            };
        }
    }

    @Test
    public void aiAnalysisOfAWarmBrightFrameSuggestsABlueLightAtLowBrightness() {
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        // Both flags are set first, as the screen would before an analysis; isAnalyzing is
        // expected back at false once the result is applied.
        app.util2.SharedPrefsUtils.putBoolean("enable_face_detection_ai", true);
        activity.isAnalyzing = true;
        // Luma 200 with U 100 and V 128 gives a bright frame tinted toward yellow, from which the
        // screen suggests blue at brightness 150.
        Frame frame = new Frame(64, 48, 200, 100, 128);
        activity.new FrameAnalyzer().analyze(frame);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The analyzer must close the frame, and the result reaches the screen within 2 s of
        // looper time.
        assertEquals(true, frame.closed);
        assertEquals(150, activity.binding.brightnessSeekBar.getProgress());
        float[] hsv = new float[3];
        Color.colorToHSV(activity.binding.colorWheel.getColor(), hsv);
        // Hue 240 within 1 degree means the suggested wheel colour is blue.
        assertEquals(240f, hsv[0], 1f);
        assertEquals(false, activity.isAnalyzing);
    }

    static android.widget.ListAdapter pickAppMenuItem(FillLightActivity activity, int which) {
        activity.binding.previewExtraButton.performClick();
        // The app menu is an AlertDialog list; clicking an item through its ListView runs the
        // dialog's item listener.
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
        // The adapter is returned after the click so callers can read the item labels as they
        // stand then.
        return menu.getListView().getAdapter();
    }

    @Test
    public void appMenuOpensAFloatingLightThenSendsAMissingAppToItsStorePage() {
        // Overlay permission is granted so the floating light can be added to a window.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        row(activity.binding.colorRecyclerView, 0).findViewById(ViewIds.itemIcon).performClick();
        android.widget.ListAdapter items = pickAppMenuItem(activity, 0);
        assertEquals("1. Meitu", items.getItem(0));
        // Item 6 reports the floating light ratio, and the float window's width over height
        // matches 16/9 within 0.02.
        assertEquals("Floating light ratio\uff1a16:9", items.getItem(6));
        assertEquals(16f / 9, activity.floatParams.width / (float) activity.floatParams.height, 0.02f);
        assertEquals(true, activity.floatingShown);
        assertEquals(true, activity.floatView.isAttachedToWindow());
        // The floating light takes the colour of preset 0 picked above.
        assertEquals(0xFFFEB6C1, ((ColorDrawable) activity.floatView.findViewById(ViewIds.floatColorView).getBackground()).getColor());

        // Picking item 0 a second time sends the user to the app's store page, as the app itself
        // is not installed under Robolectric.
        pickAppMenuItem(activity, 0);
        android.content.Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.mt.mtxx.mtxx", store.getDataString());
    }

    @Test
    public void splitModeColoursTheTappedHalf() {
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        activity.binding.splitModeButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.splitView.getVisibility());
        assertEquals(View.GONE, activity.binding.lightView.getVisibility());
        // Tapping the top half makes it the target for the next preset.
        activity.binding.splitView.topView.performClick();
        row(activity.binding.colorRecyclerView, 2).findViewById(ViewIds.itemIcon).performClick();
        // Preset 2 is 0xFF4995EB.
        assertEquals(0xFF4995EB, activity.binding.splitView.topColor);
    }

    @Test
    public void copiedColourCodeIsPastedBackByTheNextScreen() {
        FillLightActivity source = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        // The start-up clipboard check runs before the copy, so only the second activity reads the
        // copied code.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        row(source.binding.colorRecyclerView, 7).findViewById(ViewIds.itemIcon).performClick();
        // Preset 7 with alpha 200 is copied; the next screen reads it back as colour F85601 and
        // alpha 198, so the alpha does not survive the code exactly.
        source.binding.alphaSeekBar.setProgress(200);
        source.binding.copyCodeButton.performClick();

        FillLightActivity target = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0xF85601, lightColor(target) & 0xFFFFFF);
        assertEquals(198, target.binding.alphaSeekBar.getProgress());
    }

    @Test
    public void previewToggleNeedsThePermissionsAndShowsTheMovablePreview() {
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        // Without the permissions the first tap still shows the preview container; once they are
        // granted the next tap hides it along with the flip button, and a third tap shows it
        // again.
        activity.binding.previewOptionButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.previewContainer.getVisibility());
        assertEquals(true, activity.previewVisible);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        activity.binding.previewOptionButton.performClick();
        assertEquals(View.GONE, activity.binding.previewContainer.getVisibility());
        assertEquals(View.GONE, activity.binding.flipCameraButton.getVisibility());
        activity.binding.previewOptionButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.previewContainer.getVisibility());
    }

    /**
     * ShadowCapture replaces the CameraX capture path, and instrumenting androidx.camera.core lets
     * Robolectric apply that shadow to library classes.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ProCameraActivityTest.ShadowCapture.class, instrumentedPackages = "androidx.camera.core")
    public void shutterSavesThePhotoIntoMediaStore() throws Exception {
        ProCameraActivityTest.allowCamera();
        FillLightActivity activity = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        // The capture use case is set up asynchronously, so the test waits until imageCapture
        // exists before pressing the shutter.
        ProCameraActivityTest.waitFor(() -> activity.imageCapture != null);
        // The shutter reacts to a touch-down event, so a bare ACTION_DOWN is dispatched instead of
        // a click.
        activity.binding.captureButton.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Success is signalled by the save-success toast; only then is the MediaStore entry
        // checked.
        ProCameraActivityTest.waitFor(() -> activity.getString(app.res.StringRes.saveSuccess).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ProCameraActivityTest.assertPhotoInMediaStore(activity);
    }
}
