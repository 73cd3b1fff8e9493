/*
 * Robolectric tests for the beauty fill-light screen. They cover how a launch from the fill-light
 * screen carries a colour code into the light, and how a colour confirmed here reaches the
 * fill-light list through a static flag. They also check that the start-up ripple overlay stops
 * and hides, and that a shutter press saves the next camera frame as one photo. Most tests build
 * the caller first, take the intent its launch call started, and build the beauty screen from that
 * intent, so the screen sees exactly what the caller sent. The photo test installs
 * ShadowGreyFrames and calls GpuPixelCameraActivityTest.addFrontCamera so the camera helper has a
 * device to open.
 */
package com.dorvovex.app.filllight.Module.GPUPixelApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.dorvovex.app.filllight.activity.FillLightActivity;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FillLightBeautyActivityTest {

    /**
     * Reads the light as the frame layout's background; the cast only works while the screen
     * paints the light with a ColorDrawable, and otherwise throws ClassCastException.
     */
    static int light(FillLightBeautyActivity activity) {
        return ((ColorDrawable) activity.binding.frameLayout.getBackground()).getColor();
    }

    /** Starts the screen with the intent that the caller's launch call sent. */
    static ActivityController<FillLightBeautyActivity> startFrom(FillLightActivity caller) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each launch can be
        // started from only once.
        Intent sent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FillLightBeautyActivity.class, sent).setup();
    }

    @Test
    public void colourCodeHandedOnShowsAsTheLight() {
        FillLightActivity caller = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        // The bracketed tail holds a hex colour and an @-number. The assertions expect @60 to
        // become brightness progress 153 (60% of 255), and 153 is 0x99, the alpha byte of the
        // expected 0x99FEB6C1.
        FillLightBeautyActivity.launchWithValue(caller, "\u5149\u989c\u76f8\u673a\u4ee3\u7801[#feb6c1@60]");
        FillLightBeautyActivity beauty = startFrom(caller).get();
        assertEquals(153, beauty.binding.brightnessBar.getProgress());
        assertEquals(0x99FEB6C1, light(beauty));
    }

    @Test
    public void textWithoutACodeKeepsTheWhiteLight() {
        FillLightActivity caller = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        // zzzzzz is not hex, so the code is rejected and the default opaque white 0xFFFFFFFF
        // stays.
        FillLightBeautyActivity.launchWithValue(caller, "\u5149\u989c\u76f8\u673a\u4ee3\u7801[#zzzzzz]");
        assertEquals(0xFFFFFFFF, light(startFrom(caller).get()));
    }

    @Test
    public void colourSavedHereShowsInTheFillLightList() {
        ActivityController<FillLightActivity> fill = Robolectric.buildActivity(FillLightActivity.class).setup();
        FillLightBeautyActivity.launch(fill.get());
        ActivityController<FillLightBeautyActivity> beauty = startFrom(fill.get());
        // The caller is paused first so that its later resume is what rereads the saved colours.
        fill.pause();
        // Calls the colour board's listener directly instead of sending touches to the board.
        beauty.get().binding.colorBoard.listener.onColorSelected(0xFF4995EB);
        beauty.get().binding.confirmButton.performClick();
        assertTrue(FillLightBeautyActivity.savedColorsChanged);
        beauty.pause().stop().destroy();

        fill.resume();
        // The flag is static, so it carries the change between the two activities without either
        // holding a reference to the other; the resume reads it, resets it to false and shows the
        // one colour just confirmed.
        assertFalse(FillLightBeautyActivity.savedColorsChanged);
        assertEquals(1, fill.get().savedColors.size());
        assertEquals(0xFF4995EB, fill.get().savedColors.get(0).getColor());
    }

    @Test
    public void rippleOverlayStopsAndHides() {
        FillLightBeautyActivity beauty = Robolectric.buildActivity(FillLightBeautyActivity.class).setup().get();
        assertTrue(FillLightBeautyActivity.getOverlay(beauty).running);
        // Two seconds of virtual time on the main looper let the overlay's end run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(FillLightBeautyActivity.getOverlay(beauty).running);
        assertEquals(View.GONE, FillLightBeautyActivity.getOverlay(beauty).getVisibility());
    }

    /** The camera is a device: each frame its preview reader hands over is 2x2 mid-grey YUV. */
    @Implements(ImageReader.class)
    public static class ShadowGreyFrames extends ShadowImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            // All three planes share this description: 2x2 with no row padding, since row stride 2
            // equals width 2 at pixel stride 1. Each byte -128 is unsigned 128, the middle of 0 to
            // 255, so Y, U and V are all mid-range.
            Image.Plane grey = new Image.Plane() {
                public int getRowStride() { return 2; }
                public int getPixelStride() { return 1; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(new byte[] {-128, -128, -128, -128}); }
            };
            // Each call returns a new image with a fresh buffer, so no frame sees bytes an earlier
            // reader consumed.
            return new Image() {
                public int getFormat() { return ImageFormat.YUV_420_888; }
                public int getWidth() { return 2; }
                public int getHeight() { return 2; }
                public long getTimestamp() { return 0; }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                public Plane[] getPlanes() { return new Plane[] {grey, grey, grey}; }
                // close does nothing, so the screen may close the image any number of times.
                public void close() { }
            };
        }
    }

    @Test
    @Config(shadows = ShadowGreyFrames.class)
    public void shutterSavesTheNextCameraFrameAsOnePhoto() {
        GpuPixelCameraActivityTest.addFrontCamera();
        FillLightBeautyActivity beauty = Robolectric.buildActivity(FillLightBeautyActivity.class).setup().get();
        // The camera helper works on its own background looper; idling it lets the camera open and
        // start its session before the shutter is pressed.
        ShadowLooper camera = shadowOf(beauty.cameraHelper.backgroundHandler.getLooper());
        camera.idle();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registering a stream under row 1 of the external images table collects whatever the
        // screen writes to the first image it inserts.
        shadowOf(beauty.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        // Only ACTION_DOWN is sent; the press alone is expected to arm the capture.
        beauty.binding.cameraCaptureButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Surface preview = beauty.cameraHelper.imageReader.getSurface();
        // Posting to the reader's surface twice makes it offer two frames, each answered with the
        // grey image; the single insert asserted below means the second frame must not become a
        // second photo.
        preview.unlockCanvasAndPost(preview.lockCanvas(null));
        preview.unlockCanvasAndPost(preview.lockCanvas(null));
        // The camera looper handles the frames, then the main looper runs the save result and its
        // toast.
        camera.idle();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(beauty.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(beauty.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(saved.size() > 0);
        assertEquals(beauty.getString(app.res.StringRes.saveSuccess), ShadowToast.getTextOfLatestToast());
    }
}
