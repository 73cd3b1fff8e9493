/*
 * Checks how watermark edits move between screens under Robolectric: a label is changed through a
 * text dialog, a date picker or the location screen. The result either reaches the template
 * preview in EditWatermarkActivity or is sent back to CameraActivity. openCamera opens the camera
 * screen on template 201 and waits until its config and watermark view are ready. Edits are
 * applied by feeding one screen's result intent to the other through receiveResult.
 */
package com.syderia.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.R;
import com.syderia.camera.manager.bean.WatermarkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EditWatermarkActivityTest {

    /**
     * Depth-first search that returns the first EditText found, starting with the view itself;
     * returns null if there is none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Location is not granted here, so the screen opens on the camera and media permissions alone.
     */
    static CameraActivity openCamera(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Gives the default watermark id and layout directly in the intent, so the screen opens on
        // template 201 without going through start.
        Intent intent = new Intent(app, CameraActivity.class).putExtra("model", 1).putExtra("defFilterPos", 0)
                .putExtra("defWatermarkId", 201).putExtra("defWatermarkLayoutId", R.layout.template201);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Waits for both the loaded config and the inflated template, because tests read the
        // template's labels right away.
        CameraActivityTest.waitFor(() -> camera.watermarkConfig != null && camera.watermarkContainer.getChildCount() == 1);
        return camera;
    }

    static String weather(CameraActivity camera) {
        return ((TextView) camera.watermarkContainer.findViewById(R.id.tv_weather)).getText().toString();
    }

    @Test
    public void editedTextReturnsToCameraAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraActivity camera = openCamera(app);
        camera.onWatermarkClick();
        Intent edit = shadowOf(camera).getNextStartedActivityForResult().intent;
        EditWatermarkActivity editor = Robolectric.buildActivity(EditWatermarkActivity.class, edit).setup().get();

        RecyclerView list = editor.findViewById(R.id.edit_list);
        ShadowLooper.idleMainLooper();
        // Row 2 of the edit list is the weather label, which opens an AlertDialog with a text
        // field.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Sunny 30°");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Sunny 30°", ((TextView) editor.watermarkView.findViewById(R.id.tv_weather)).getText().toString());

        // Saving finishes the editor with a result whose WatermarkConfig holds the new text in
        // overrideContent, keyed by the view id name.
        editor.findViewById(R.id.btn_save).performClick();
        CameraActivityTest.waitFor(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("Sunny 30°", ((WatermarkConfig) result.getSerializableExtra("updated_config")).overrideContent.get("tv_weather"));
        // Sends the editor's result back to the camera screen as if the editor had returned on its
        // own.
        shadowOf(camera).receiveResult(edit, Activity.RESULT_OK, result);
        assertEquals("Sunny 30°", weather(camera));

        // A camera screen opened afresh also shows the edited text, so the edit outlives the first
        // screen.
        assertEquals("Sunny 30°", weather(openCamera(app)));
    }

    @Test
    public void dateAndTimeLabelIsPickedAsADate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, EditWatermarkActivity.class).putExtra("TEMPLATE_NAME", "template601");
        EditWatermarkActivity editor = Robolectric.buildActivity(EditWatermarkActivity.class, open).setup().get();
        // The editor fills in its adapter later; the rows are read only after it exists.
        CameraActivityTest.waitFor(() -> editor.adapter != null);
        RecyclerView list = editor.findViewById(R.id.edit_list);
        ShadowLooper.idleMainLooper();
        // Row 3 is the date and time label, which opens a DatePickerDialog instead of a text
        // dialog.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based: 0 appears as "01" in the label, and the day is padded
        // to two digits the same way.
        picker.updateDate(2025, 0, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String label = ((TextView) editor.watermarkView.findViewById(R.id.tv_date_time)).getText().toString();
        assertTrue(label, label.startsWith("2025.01.02 "));
    }

    @Test
    public void locationLabelIsEditedOnItsOwnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, EditWatermarkActivity.class).putExtra("TEMPLATE_NAME", "template601")
                .putExtra("currentWatermarkName", "Project 601");
        EditWatermarkActivity editor = Robolectric.buildActivity(EditWatermarkActivity.class, open).setup().get();
        CameraActivityTest.waitFor(() -> editor.adapter != null);
        // The title is the edit_watermark string followed by the watermark name inside full-width
        // parentheses.
        assertEquals(app.getString(R.string.edit_watermark) + "（Project 601）", editor.titleView.getText().toString());

        RecyclerView list = editor.findViewById(R.id.edit_list);
        ShadowLooper.idleMainLooper();
        // Row 4 is the latitude and longitude label, which starts EditLocationActivity for a
        // result and passes the view id name as "type".
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("tv_lat_lon", pick.getStringExtra("type"));
        EditLocationActivity location = Robolectric.buildActivity(EditLocationActivity.class, pick).setup().get();
        ((EditText) location.findViewById(R.id.et_location)).setText("31.2304, 121.4737");
        location.findViewById(R.id.btn_location_ok).performClick();
        // The text typed on the location screen comes back through its result and appears in the
        // label unchanged.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("31.2304, 121.4737", ((TextView) editor.watermarkView.findViewById(R.id.tv_lat_lon)).getText().toString());
    }
}
