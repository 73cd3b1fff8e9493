/*
 * Builds an AgreementDialog on a plain Robolectric activity with the app language set to Chinese,
 * then clicks its views. The user-agreement link must start AgreementActivity with an asset page
 * URL that carries the language, and the confirm view must reach the positive listener.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorvovex.app.filllight.activity.setting.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;
import hook.ActivityHook;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    @Test
    public void linksOpenTheAgreementPageAndButtonsReachTheirListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // Choosing zh here is what the expected URL ending language=cn relies on.
        ActivityHook.getInstance(app).setLanguage(app, "zh");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        AgreementDialog dialog = new AgreementDialog.AgreementDialogBuilder(activity)
                .setTitle("Privacy")
                .setContent("Please read")
                .setPositiveButton("Agree", (d, which) -> clicks.add(which))
                .create();
        dialog.show();

        dialog.findViewById(ViewIds.user_agreement).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        // The page address reaches AgreementActivity as the url string extra.
        assertEquals("file:///android_asset/html/user_agreement.html?language=cn", intent.getStringExtra("url"));

        dialog.findViewById(ViewIds.confirm).performClick();
        // The listener receives BUTTON_POSITIVE as its which argument.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // No negative text: the button is hidden.
        assertEquals(View.GONE, dialog.findViewById(ViewIds.cancel).getVisibility());
    }
}
