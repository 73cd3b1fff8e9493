/*
 * Checks the small camera screen in two tests. The first checks that its web view loads the
 * bundled user agreement page and that a filter row's icon fills the light view with that preset's
 * colour. It then checks that the add-preset dialog saves the named colour into the shared
 * SavedColorStore. The second sends a real touch at the VIDEO tab's on-screen position and checks
 * that capture mode switches. row lays a RecyclerView out at a fixed size so view holders exist
 * before a click.
 */
package com.dorvovex.app.filllight.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.R;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import store.SavedColorStore;

@RunWith(RobolectricTestRunner.class)
public class SmallCameraActivityTest {

    /**
     * Without an explicit measure and layout the list has no laid-out children, and
     * findViewHolderForAdapterPosition returns null; 1000x400 px is large enough for the position
     * used here.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void presetLightsTheScreenAndAColourIsSavedToTheSharedStore() {
        SmallCameraActivity activity = Robolectric.buildActivity(SmallCameraActivity.class).setup().get();
        assertEquals("file:///android_asset/html/ios_user_agreement.html", shadowOf(activity.binding.webView).getLastLoadedUrl());

        row(activity.binding.filterList, 2).findViewById(R.id.itemIcon).performClick();
        // The applied preset colour is read back from the light view's ColorDrawable background.
        assertEquals(0xFF4995EB, ((ColorDrawable) activity.binding.lightView.getBackground()).getColor());

        activity.findViewById(R.id.preset_add_row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("Blue");
        dialog.findViewById(R.id.confirm).performClick();
        // Lets work posted by the confirm tap run before the store is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Blue", SavedColorStore.getInstance().getColors().get(0).getName());
        assertEquals(0xFF4995EB, SavedColorStore.getInstance().getColors().get(0).getColor());
    }

    /** A finger on the VIDEO tab, where the screen draws it, reaches the tab and not a view on top. */
    @Test
    public void videoTabIsTappableWhereItShows() {
        // visible() attaches the window, so getLocationInWindow gives real coordinates and touches
        // go through normal hit-testing.
        SmallCameraActivity activity = Robolectric.buildActivity(SmallCameraActivity.class).setup().visible().get();
        // The TabLayout's child 0 is its tab strip, and that strip's child 1 is the VIDEO tab
        // view.
        View video = ((ViewGroup) activity.binding.tabLayout.getChildAt(0)).getChildAt(1);
        int[] at = new int[2];
        video.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        // Down and up go at the tab's centre through the decor view, so a view lying over the tab
        // would take the touch and the mode checks would fail.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + video.getWidth() / 2f, at[1] + video.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + video.getWidth() / 2f, at[1] + video.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.captureMode);
        assertEquals(CameraCaptureButton.Mode.VIDEO, activity.binding.captureButton.getMode());
    }
}
