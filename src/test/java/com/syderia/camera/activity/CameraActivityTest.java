/*
 * Drives the camera screen under Robolectric. Each test builds a CameraActivity, acts on it
 * through its views, touch events or event listener, then checks the camera view's settings, the
 * watermark shown, the dialogs, the permission requests or the next screen started. The @Before
 * method grants permissions and registers a back camera with two camcorder profiles for the screen
 * to find. waitFor polls for work that finishes later on the main looper, and openWithTemplate
 * reaches the screen through its static start method. StandInCamera takes the place of the
 * activity's camera view, so a recording runs on the main looper clock and ends through the
 * screen's own listener.
 */
package com.syderia.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.R;
import camera.ui.ConfirmDialog;
import camera.ui.OptionSpinnerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.filter.Filters;
import com.otaliastudios.cameraview.size.Size;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Set fresh before each test; tests use it to deny or grant permissions and to reach system
     * services.
     */
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the screen asks for; tests that need a refusal deny some of them
        // after this runs.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_FINE_LOCATION);
        // Camera id 0 is registered as facing back, and the camcorder profiles below are filed
        // under that same id.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        // Registers one profile for camera 0 at QUALITY_LOW and one at QUALITY_HIGH; the two
        // differ only in the quality argument.
        for (int quality : new int[] {android.media.CamcorderProfile.QUALITY_LOW, android.media.CamcorderProfile.QUALITY_HIGH}) {
            org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, quality, org.robolectric.shadows.ShadowCamcorderProfile.createProfile(
                    30, quality, 2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
        }
    }

    /**
     * Polls up to 300 times with a 30 ms sleep, so it gives up after about 9 seconds. Each round
     * idles the main looper, so callbacks posted from other threads get to run. If the condition
     * already holds, it returns without sleeping.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the screen the way other code does: a plain activity calls start, and a second
     * activity is built from the intent that call recorded. It returns only once the template's
     * layout has been chosen and inflated as the single child of the watermark container.
     */
    private CameraActivity openWithTemplate(int id, int layout) throws Exception {
        CameraActivity plain = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The two leading arguments are passed as given; the first test shows that the 2 leads to
        // the filter at index 2.
        CameraActivity.start(plain, 1, 2, id, layout);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, shadowOf(plain).getNextStartedActivity()).setup().get();
        // The layout id is set before the inflated view is added, so waiting for both ensures the
        // template view is really on screen.
        waitFor(() -> activity.selectedLayoutId == layout && activity.watermarkContainer.getChildCount() == 1);
        return activity;
    }

    @Test
    public void opensWithTemplateAndFilterFromStart3Extras() throws Exception {
        CameraActivity activity = openWithTemplate(201, R.layout.template201);
        assertEquals(201, activity.selectedWatermarkId);
        assertNotNull(activity.watermarkContainer.getChildAt(0).findViewById(R.id.tv_weather));
        // Only the filter classes are compared, since each call to newInstance makes a new object.
        assertEquals(Filters.values()[2].newInstance().getClass(), activity.cameraView.getFilter().getClass());
    }

    @Test
    public void settingsSheetRowsSetCameraOptions() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The settings sheet's option rows are filled in later, so the test waits until all 8 are
        // present before opening it.
        waitFor(() -> activity.overlayContainer.getChildCount() == 8);
        activity.findViewById(R.id.icon_settings).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        // Row 1 of the overlay container is the grid option; the spinner's items are scanned for
        // the "3x3 Grid" label, not found by a fixed position.
        OptionSpinnerView grid = (OptionSpinnerView) activity.overlayContainer.getChildAt(1);
        int third = -1;
        for (int i = 0; i < grid.optionSpinner.getCount(); i++) {
            if ("3x3 Grid".equals(grid.optionSpinner.getItemAtPosition(i))) third = i;
        }
        grid.optionSpinner.setSelection(third);
        ShadowLooper.idleMainLooper();
        // Choosing the spinner item has to reach the camera view's grid setting once the looper
        // has run.
        assertEquals(Grid.DRAW_3X3, activity.cameraView.getGrid());
    }

    @Test
    public void filterPanelSetsCameraFilter() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.findViewById(R.id.filter_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The panel slides in, so the looper is advanced a second before its visibility is
        // checked.
        assertEquals(View.VISIBLE, activity.panelView.getVisibility());
        // Tapping the filter list item at adapter position 3 has to apply the fourth entry of
        // Filters.values() to the camera view.
        activity.filterRecycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Filters.values()[3].newInstance().getClass(), activity.cameraView.getFilter().getClass());
        // Back closes the open filter panel rather than leaving the screen.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.panelView.getVisibility());
    }

    @Test
    public void timerTabCountsDownThenShoots() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Tab 2 is the timer mode.
        activity.tabLayout.getTabAt(2).select();
        // A lone ACTION_DOWN is enough for the capture button to start the countdown; no ACTION_UP
        // is sent.
        activity.captureButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Six seconds of looper time covers the whole countdown and the shot that follows it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // the ticks reached the countdown text, and the end of the countdown hid it for the shot
        assertEquals("0", activity.countdownText.getText().toString());
        assertEquals(View.GONE, activity.countdownText.getVisibility());
    }

    @Test
    public void watermarkDragsAndOpensEditorOnTap() throws Exception {
        CameraActivity activity = openWithTemplate(201, R.layout.template201);
        ShadowLooper.idleMainLooper();
        View mark = activity.watermarkView;
        int[] at = new int[2];
        mark.getLocationInWindow(at);
        // Offsets of 5 pixels from the mark's window position put the touch inside the watermark.
        float x = at[0] + 5, y = at[1] + 5;
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { } // start's own start
        // Down, move by (+40, −60), then up: the drag container has to move the watermark by the
        // same amount, and because the finger moved this does not count as a tap.
        activity.dragContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dragContainer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 40, y - 60, 0));
        activity.dragContainer.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 40, y - 60, 0));
        assertEquals(40f, mark.getTranslationX(), 0.1f);
        assertEquals(-60f, mark.getTranslationY(), 0.1f);
        // The drag must not open the editor.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // The position is read again because the drag moved the mark, so the tap is aimed at where
        // it now sits.
        mark.getLocationInWindow(at);
        // Down and up at the same point with no move in between count as a tap, which opens the
        // editor for the current template.
        activity.dragContainer.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        activity.dragContainer.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        assertEquals("template201", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("TEMPLATE_NAME"));
    }

    @Test
    public void missingPermissionsAreExplainedThenAskedOnce() {
        // Only camera and audio are refused; the other permissions granted in @Before stay
        // granted.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before asking the system, the screen shows its own ConfirmDialog whose title mentions
        // the camera.
        assertTrue(dialog instanceof ConfirmDialog);
        String title = ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
        assertTrue(title, title.contains("camera"));
        // Confirming closes the dialog and then requests the missing permissions, including
        // CAMERA.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));

        // A second screen opened while the permissions are still denied must not show a new
        // dialog, so the latest dialog is still the first one.
        Robolectric.buildActivity(CameraActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startWithoutTemplateExtrasCloses() throws Exception {
        // The intent carries the model and filter extras but no watermark id or layout, and the
        // screen finishes by itself when those are missing.
        Intent intent = new Intent(app, CameraActivity.class).putExtra("model", 1).putExtra("defFilterPos", 0);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
    }

    @Test
    public void templateChosenInSheetShowsOverPreviewAndOpensEditor() throws Exception {
        CameraActivity activity = openWithTemplate(201, R.layout.template201);
        // The custom watermark button opens a sheet dialog that holds the template tabs and grid.
        activity.findViewById(R.id.custom_watermark).performClick();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.watermarkSheetDialog.findViewById(R.id.tab_layout);
        // Tab 5's first template is the one numbered 802, which the assertions below check.
        tabs.getTabAt(5).select();
        RecyclerView grid = activity.watermarkSheetDialog.findViewById(R.id.rv_watermark_templates);
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The new template's tv_id view appears once the 802 layout has replaced the old one, and
        // it stays the single child.
        waitFor(() -> activity.watermarkContainer.findViewById(R.id.tv_id) != null);
        assertEquals(802, activity.selectedWatermarkId);
        assertEquals(1, activity.watermarkContainer.getChildCount());
        // Tapping the shown watermark opens the editor, named after the template's string
        // resource.
        activity.onWatermarkClick();
        assertEquals(activity.getString(R.string.templateName802),
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("currentWatermarkName"));

        ShadowLooper.idleMainLooper();
        // Tapping the template that is already selected opens EditWatermarkActivity for that
        // template by its layout name.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditWatermarkActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("template802", edit.getStringExtra("TEMPLATE_NAME"));
    }

    @Test
    public void pictureResultOpensPreviewScreen() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // PictureResult has no public constructor, so the library's nested Stub type is built by
        // reflection, filled in, and passed to the private constructor that takes it.
        Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
        Constructor<?> stubMaker = stubClass.getDeclaredConstructor();
        stubMaker.setAccessible(true);
        Object stub = stubMaker.newInstance();
        stubClass.getField("size").set(stub, new Size(640, 480));
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // The JPEG bytes come from a 64×48 bitmap while the stub's size says 640×480. The preview
        // text checked below therefore comes from the result's size field, not from decoding the
        // image.
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, jpeg);
        stubClass.getField("data").set(stub, jpeg.toByteArray());
        stubClass.getField("format").set(stub, com.otaliastudios.cameraview.controls.PictureFormat.JPEG);
        Constructor<PictureResult> maker = PictureResult.class.getDeclaredConstructor(stubClass);
        maker.setAccessible(true);
        // Calls the listener the screen gives the camera view directly, as the camera would after
        // a shot.
        activity.new CameraEventListener().onPictureTaken(maker.newInstance(stub));

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        PicturePreviewActivity screen = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        String info = ((TextView) screen.findViewById(R.id.preview_info)).getText().toString();
        // The preview screen's info line starts with the width and height joined by "×".
        assertTrue(info, info.startsWith("640 × 480"));
    }

    @Test
    public void locationIsAskedOnceAndTheCoordinateLabelShowsTheFix() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CameraActivity first = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // With fine location refused, the first screen asks for fine and coarse location together,
        // in that order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions));
        // A second screen does not ask again, so its last requested permission is null.
        assertEquals(null, shadowOf(Robolectric.buildActivity(CameraActivity.class).setup().get()).getLastRequestedPermission());

        // After the grant, a known GPS fix is placed in the location manager for the next screen
        // to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.230416);
        fix.setLongitude(121.473701);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Template 601 is the one with the tv_lat_lon label.
        CameraActivity activity = openWithTemplate(601, R.layout.template601);
        // The label shows the fix as "latitude, longitude" with the six decimal places given.
        assertEquals("31.230416, 121.473701", ((TextView) activity.watermarkView.findViewById(R.id.tv_lat_lon)).getText().toString());
    }

    /**
     * The camera is a device: this view records from takeVideoSnapshot until stopVideo or its
     * maximum duration, then hands the file to the screen's listener as the library does.
     */
    static class StandInCamera extends CameraView {
        /**
         * Made from the activity it is built for, so a finished recording runs the same code the
         * real camera view's events reach.
         */
        final CameraActivity.CameraEventListener listener;
        /**
         * Posts on the main looper, so ShadowLooper.idleMainLooper moves recordings forward in
         * test time.
         */
        final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * The file being written, or null when nothing is recording; isTakingVideo depends on it
         * alone.
         */
        File recording;

        StandInCamera(CameraActivity activity) {
            super(activity);
            listener = activity.new CameraEventListener();
            // Copies the activity's own maximum duration, so the time limit tested is the one the
            // screen set.
            setVideoMaxDuration(activity.cameraView.getVideoMaxDuration());
        }

        @Override
        public boolean isTakingVideo() {
            return recording != null;
        }

        @Override
        public void takeVideoSnapshot(@NonNull File file) {
            recording = file;
            // With a positive maximum, stopVideo is scheduled for when that time has passed; zero
            // or less means no limit.
            if (getVideoMaxDuration() > 0) handler.postDelayed(this::stopVideo, getVideoMaxDuration());
        }

        @Override
        public void stopVideo() {
            // Drops any scheduled stop first, so a manual stop is not followed later by a second,
            // timed one.
            handler.removeCallbacksAndMessages(null);
            // Stopping when nothing is recording does nothing and sends no result.
            if (recording == null) return;
            try {
                // VideoResult is built the same way as PictureResult in
                // pictureResultOpensPreviewScreen, through its Stub with only the file set.
                Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.VideoResult$Stub");
                Constructor<?> stubMaker = stubClass.getDeclaredConstructor();
                stubMaker.setAccessible(true);
                Object stub = stubMaker.newInstance();
                stubClass.getField("file").set(stub, recording);
                Constructor<VideoResult> maker = VideoResult.class.getDeclaredConstructor(stubClass);
                maker.setAccessible(true);
                // Cleared before the listener runs, so the listener already sees recording
                // stopped, and a recording it starts is not wiped afterwards.
                recording = null;
                listener.onVideoTaken(maker.newInstance(stub));
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test instead of going unnoticed.
                throw new AssertionError(e);
            }
        }
    }

    private static void tap(View button) {
        // Sends only ACTION_DOWN at (10, 10), the event the capture button acts on in these tests.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /**
     * Takes the next started activity, so each call uses up one preview launch and checks that it
     * was for VideoPreviewActivity.
     */
    private static void assertPlays(CameraActivity activity, File file) {
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        VideoPreviewActivity screen = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get();
        // The preview's VideoView has to be given the recorded file as a file: URI.
        assertEquals(Uri.fromFile(file).toString(),
                shadowOf((android.widget.VideoView) screen.findViewById(R.id.preview_video)).getVideoURIString());
    }

    @Test
    public void videoTabTapRecordsUntilNextTapOrMaximumThenPreviewPlaysIt() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The activity's camera view field is replaced, so the screen's capture logic now drives
        // StandInCamera.
        StandInCamera camera = new StandInCamera(activity);
        activity.cameraView = camera;
        // The screen records into video.mp4 in the app's files directory; each recording below
        // uses that same path.
        File file = new File(activity.getFilesDir(), "video.mp4");
        // Tab 1 is the video mode.
        activity.tabLayout.getTabAt(1).select();

        tap(activity.captureButton);
        assertEquals(file, camera.recording);
        // A second of looper time passes without a preview, so the recording is still running and
        // has not sent a result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // A second tap while recording stops it and opens the preview.
        tap(activity.captureButton);
        assertFalse(camera.isTakingVideo());
        assertPlays(activity, file);

        // a recording left running, and the clip button's, end at the view's maximum duration
        tap(activity.captureButton);
        // Advancing by exactly the maximum duration runs the scheduled stop.
        ShadowLooper.idleMainLooper(camera.getVideoMaxDuration(), TimeUnit.MILLISECONDS);
        assertFalse(camera.isTakingVideo());
        assertPlays(activity, file);
        activity.findViewById(R.id.action_start_video_snapshot).performClick();
        assertTrue(camera.isTakingVideo());
        ShadowLooper.idleMainLooper(camera.getVideoMaxDuration(), TimeUnit.MILLISECONDS);
        assertPlays(activity, file);
        // the ended recording turned the button back, so the next tap starts anew
        tap(activity.captureButton);
        assertTrue(camera.isTakingVideo());
    }
}
