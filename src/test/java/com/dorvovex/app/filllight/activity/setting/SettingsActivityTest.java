/*
 * Tests the settings screen and the screens it opens under Robolectric, reading kept values back
 * through SharedPrefsUtils or by reopening. It covers switch and spinner state, language and
 * region picks, the agreement and privacy pages, the feedback copy dialog and the about page. A
 * screen launched from settings is followed by taking the next started intent and building the
 * expected activity from it. Lists are given a fixed size so their rows exist to click. A language
 * pick changes the JVM default Locale, which the @After method puts back.
 */
package com.dorvovex.app.filllight.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import app.res.StringRes;
import app.res.ViewIds;
import app.util2.SharedPrefsUtils;
import com.dorvovex.app.filllight.activity.MainActivity;
import hook.ActivityHook;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Holds the last opened settings screen so a test can pause, resume or destroy it.
     */
    private ActivityController<SettingsActivity> controller;
    /**
     * Captured when the test instance is made, before any language pick changes the default.
     */
    private final Locale systemLocale = Locale.getDefault();

    /** A language pick sets the default Locale; the kept pick goes with the test's own app data. */
    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    private SettingsActivity open() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        return controller.get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Reads the intent that from last asked to start, checks it targets the expected class,
        // and runs that screen through setup with it, since Robolectric does not start it on its
        // own.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measuring and laying out at an exact 480 by 4000 px gives the list room to bind its first
     * rows. findViewHolderForAdapterPosition then returns a holder for them instead of null.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static void clickRow(RecyclerView list, int position) {
        layOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void switchesKeepTheirStateWhenSettingsOpensAgain() {
        SettingsActivity settings = open();
        CompoundButton voice = settings.findViewById(ViewIds.camera_voice_switch);
        CompoundButton keepLight = settings.findViewById(ViewIds.keep_light_switch);
        // Defaults on a fresh start: camera voice is off and keep light is on.
        assertFalse(voice.isChecked());
        assertTrue(keepLight.isChecked());
        voice.performClick();
        keepLight.performClick();
        // Destroying the first screen before reopening shows that the states come back from
        // storage, not from the old views.
        controller.pause().stop().destroy();

        settings = open();
        assertTrue(((CompoundButton) settings.findViewById(ViewIds.camera_voice_switch)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(ViewIds.keep_light_switch)).isChecked());
        // keep_light is stored inverted: "close" means off.
        assertEquals("close", SharedPrefsUtils.getString("keep_light", ""));
    }

    @Test
    public void gridTypePickIsKeptAndGridOffResetsIt() {
        SettingsActivity settings = open();
        Spinner spinner = settings.findViewById(ViewIds.grid_spinner);
        CompoundButton grid = settings.findViewById(ViewIds.grid_switch);
        spinner.setSelection(2);
        // The spinner's selection reaches its listener through a posted task, so queued UI-thread
        // tasks are run before the pref is read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(2, SharedPrefsUtils.getInt("open_grid_val", 0));

        // Turning the grid off disables the spinner and writes open_grid false with open_grid_val
        // 0. The chosen type is not lost, though: turning the grid back on writes 2 again.
        grid.performClick();
        assertFalse(spinner.isEnabled());
        assertFalse(SharedPrefsUtils.getBoolean("open_grid", true));
        assertEquals(0, SharedPrefsUtils.getInt("open_grid_val", -1));

        grid.performClick();
        assertTrue(spinner.isEnabled());
        assertEquals(2, SharedPrefsUtils.getInt("open_grid_val", 0));
    }

    @Test
    public void pickedLanguageAndRegionShowInSettings() {
        SettingsActivity settings = open();
        settings.findViewById(ViewIds.language_item).performClick();
        LanguageSettingActivity language = follow(settings, LanguageSettingActivity.class);
        RadioGroup group = language.findViewById(ViewIds.language_group);
        RadioButton pick = null;
        // Takes the last unchecked button. The group must have at least one unchecked choice, or
        // pick stays null and the click below throws.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (!button.isChecked()) {
                pick = button;
            }
        }
        pick.performClick();
        // The language screen closes itself as soon as a choice is made.
        assertTrue(language.isFinishing());

        settings.findViewById(ViewIds.location_item).performClick();
        LocationSelectionActivity region = follow(settings, LocationSelectionActivity.class);
        RecyclerView list = region.findViewById(ViewIds.region_list);
        // A click on row 0 does not close the screen. The second click, on row 4, does, and the
        // location text then reads "China Hebei".
        clickRow(list, 0);
        assertFalse(region.isFinishing());
        clickRow(list, 4);
        assertTrue(region.isFinishing());

        // The labels are checked after a pause and resume, the point where settings shows values
        // picked on other screens.
        controller.pause().resume();
        assertEquals(pick.getText().toString(), text(settings, ViewIds.language_text));
        assertEquals("China Hebei", text(settings, ViewIds.location_text));
    }

    private void pickLanguage(String name) {
        // Builds the language screen directly, without going through settings, and clicks the
        // button whose label equals name. If none matches, nothing is clicked and the finishing
        // check fails.
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        RadioGroup group = language.findViewById(ViewIds.language_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(name)) {
                group.getChildAt(i).performClick();
            }
        }
        assertTrue(language.isFinishing());
    }

    @Test
    public void pickedLanguageReachesTheScreensOpenedAfterwards() {
        pickLanguage("中文");
        // The settings title, read right after the pick, is already in the chosen language, so the
        // pick reaches screens created afterwards.
        assertEquals("设置", open().getTitle().toString());

        pickLanguage("English");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same holds for the home screen after switching to English.
        assertEquals("Watermark camera", text(home, ViewIds.cameraButton));
    }

    @Test
    public void countryWithoutProvincesIsPickedAtOnceAndCheckedNextTime() {
        SettingsActivity settings = open();
        // No pick yet: the system's country.
        assertEquals("United States", text(settings, ViewIds.location_text));
        settings.findViewById(ViewIds.location_item).performClick();
        LocationSelectionActivity region = follow(settings, LocationSelectionActivity.class);
        // Row 3 is picked with a single click, which closes the screen at once.
        clickRow(region.findViewById(ViewIds.region_list), 3);
        assertTrue(region.isFinishing());
        controller.pause().resume();
        assertEquals("Japan", text(settings, ViewIds.location_text));

        region = Robolectric.buildActivity(LocationSelectionActivity.class).setup().get();
        RecyclerView list = layOut(region.findViewById(ViewIds.region_list));
        // A fresh region screen marks the kept pick: row 3 shows its check and row 0 hides its
        // check as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.checkText).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.checkText).getVisibility());
    }

    @Test
    public void agreementRowOpensTheAssetPageInTheKeptLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The language is set through ActivityHook before settings opens. The page URL's language
        // query follows it: en gives us and zh gives cn.
        ActivityHook.getInstance(app).setLanguage(app, "en");
        SettingsActivity settings = open();
        settings.findViewById(ViewIds.user_agreement_item).performClick();
        AgreementActivity page = follow(settings, AgreementActivity.class);
        WebView web = page.findViewById(ViewIds.web_view);
        assertEquals("file:///android_asset/html/user_agreement.html?language=us",
                Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(settings.getString(StringRes.user_agreement), text(page, ViewIds.title_text));
        // Opening the asset throws if the page file is missing, so the test also proves the URL
        // points at a real file.
        page.getAssets().open("html/user_agreement.html").close();

        // The language is changed while settings stays open, and the next page opened still picks
        // up the new value.
        ActivityHook.getInstance(app).setLanguage(app, "zh");
        settings.findViewById(ViewIds.privacy_policy_item).performClick();
        page = follow(settings, AgreementActivity.class);
        assertEquals("file:///android_asset/html/privacy_policy.html?language=cn",
                Shadows.shadowOf((WebView) page.findViewById(ViewIds.web_view)).getLastLoadedUrl());
        page.getAssets().open("html/privacy_policy.html").close();
    }

    @Test
    public void copyRowPutsItsTextOnTheClipboard() {
        SettingsActivity settings = open();
        settings.findViewById(ViewIds.feedback_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(StringRes.feedback_title), ((TextView) dialog.findViewById(ViewIds.title_text)).getText().toString());
        // Copying puts the feedback text on the clipboard as its first item and closes the dialog.
        dialog.findViewById(ViewIds.copy_button).performClick();
        ClipboardManager clipboard = settings.getSystemService(ClipboardManager.class);
        assertEquals(settings.getString(StringRes.feedback_info), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutRowShowsTheVersion() {
        SettingsActivity settings = open();
        settings.findViewById(ViewIds.about_item).performClick();
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals("1.0", text(about, ViewIds.version_text));
    }
}
