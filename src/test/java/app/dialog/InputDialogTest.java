/*
 * Checks the input dialog's confirm path. The field starts with the initial text, an empty entry
 * never reaches the confirm listener, and typed text reaches it exactly once.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void emptyInputIsIgnoredAndTypedTextReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> confirmed = new ArrayList<>();
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(activity, "Rename", "Warm");
        builder.setConfirmListener((view, text) -> confirmed.add(text));
        InputDialog dialog = builder.create();
        dialog.show();
        EditText input = dialog.findViewById(ViewIds.input);
        assertEquals("Warm", input.getText().toString());

        // Clearing the prefilled text is what makes this the empty-input case.
        input.setText("");
        dialog.findViewById(ViewIds.confirm).performClick();
        assertTrue(confirmed.isEmpty());

        input.setText("Cool");
        dialog.findViewById(ViewIds.confirm).performClick();
        assertEquals(Collections.singletonList("Cool"), confirmed);
        // A confirm with text leaves the dialog open; closing it is left to the caller.
        assertTrue(dialog.isShowing());
    }
}
