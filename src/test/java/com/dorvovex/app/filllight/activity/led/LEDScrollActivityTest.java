/*
 * Tests the LED marquee screen through its settings dialog: text entry with the apply/stop button,
 * the speed and size sliders, the font choices, the text and background colour pickers, and the
 * close button. Three public helpers are shared with the colour dialog's tests: open() starts the
 * screen the way the app does, openTextColorDialog() shows the text-colour picker, and tapBoard()
 * picks a swatch with a real touch. Each test builds its own activity and drains the main looper
 * before checks that depend on posted work.
 */
package com.dorvovex.app.filllight.activity.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvovex.app.filllight.fragment.ColorSelectDialogFragment2;
import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.res.StringRes;
import app.res.ViewIds;
import zhou.colorpalette.core.ColorBoard;

@RunWith(RobolectricTestRunner.class)
public class LEDScrollActivityTest {

    /** Opens the marquee the way MainActivity and MoreActivity do. */
    public static ActivityController<LEDScrollActivity> open() {
        // The plain host activity only serves to call launch() on. Its started intent is captured,
        // not followed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LEDScrollActivity.launch(host);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        // Building with the captured intent gives the screen whatever extras launch() put in it.
        // The settings dialog is expected to be open once setup and idling are done.
        ActivityController<LEDScrollActivity> c = Robolectric.buildActivity(LEDScrollActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Taps the swatch at index on the board and returns the colour it shows. */
    public static int tapBoard(ColorBoard board, int index) {
        // The touch goes to the centre of the swatch's cell: column index % COLUMNS and row index
        // / COLUMNS, each plus 0.5 and scaled by the cell size. With, say, 4 columns on a 400 px
        // wide board, index 5 lands in column 1 at x = 1.5 * 100 = 150.
        float x = (index % ColorBoard.COLUMNS + 0.5f) * board.getWidth() / ColorBoard.COLUMNS;
        float y = (index / ColorBoard.COLUMNS + 0.5f) * board.getHeight() / board.rows();
        // Both events share the down time t. The up event is stamped 50 ms later, so the pair
        // reads as one tap.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the colour from the table instead of reading the board, so callers check that
        // the tap really picked that entry.
        return ColorBoard.COLORS[index];
    }

    public static ColorSelectDialogFragment2 openTextColorDialog(LEDScrollActivity a) {
        // The click adds the fragment through a transaction that only runs once the looper is
        // idled. Before that, the lookup by tag would return null.
        a.settingsDialog.findViewById(ViewIds.view_led_scroll_text_color).performClick();
        ShadowLooper.idleMainLooper();
        return (ColorSelectDialogFragment2) a.getSupportFragmentManager().findFragmentByTag("color_select");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void typedTextIsAppliedAndScrolls() throws InterruptedException {
        LEDScrollActivity a = open().get();
        assertTrue(a.settingsDialog.isShowing());
        TextView input = a.settingsDialog.findViewById(ViewIds.et_led_scroll_content);
        TextView apply = a.settingsDialog.findViewById(ViewIds.btn_led_scroll_apply);
        String text = "A LONG LED TEXT THAT SCROLLS TO ITS END."; // 40 characters, wider than the screen
        input.setText(text);
        apply.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(text, a.textView.getText().toString());
        // The text view is as wide as its text, and the loop scrolls it through that width.
        assertTrue(a.textWidth >= a.textView.getPaint().measureText(text));
        // Apply starts the loop and relabels the same button as stop, so the flag and the label
        // change together.
        assertTrue(a.isScrolling);
        assertEquals(a.getString(StringRes.led_scroll_btn_stop), apply.getText().toString());
        float start = a.textView.getTranslationX();
        // The marquee steps by the wall-clock time between frames, so real time passes here.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(a.textView.getTranslationX() < start);
        // progress grows from zero as frames pass, so a positive value shows the loop advanced,
        // not just the view's starting offset.
        assertTrue(a.progress > 0f);

        // The same button stops the marquee.
        apply.performClick();
        // No idling is needed here, because stopping takes effect within the click itself.
        assertFalse(a.isScrolling);
        assertEquals(a.getString(StringRes.led_scroll_btn_apply), apply.getText().toString());
    }

    @Test
    public void speedAndSizeSlidersUpdateTheirValueText() {
        LEDScrollActivity a = open().get();
        Slider speed = a.settingsDialog.findViewById(ViewIds.sl_led_scroll_speed);
        Slider size = a.settingsDialog.findViewById(ViewIds.sl_led_scroll_text_size);
        TextView speedText = a.settingsDialog.findViewById(ViewIds.tv_led_scroll_speed_value);
        TextView sizeText = a.settingsDialog.findViewById(ViewIds.tv_led_scroll_text_size_value);

        speed.setValue(8f);
        size.setValue(1.5f);
        ShadowLooper.idleMainLooper();

        // Each value label is its string resource formatted with the slider value: 8 goes through
        // the speed format and 1.5 through the size format.
        assertEquals(String.format(a.getString(StringRes.led_scroll_speed_value), 8f), speedText.getText().toString());
        assertEquals(8f, a.scrollSpeed, 0f);
        assertEquals(String.format(a.getString(StringRes.led_scroll_text_size_value), 1.5f), sizeText.getText().toString());
        // A size of 1.5 gives a textSize of 69 in sp. The text view reports pixels, hence the
        // multiply by scaledDensity and the half-pixel tolerance for rounding.
        assertEquals(69f, a.textSize, 0f);
        assertEquals(69f * a.getResources().getDisplayMetrics().scaledDensity, a.textView.getTextSize(), 0.5f);
    }

    @Test
    public void fontOptionsSetTheTypefaceAndHighlightTheChoice() {
        LEDScrollActivity a = open().get();
        TextView alibaba = a.settingsDialog.findViewById(ViewIds.tv_led_scroll_style_alibaba);
        TextView sans = a.settingsDialog.findViewById(ViewIds.tv_led_scroll_style_sans);
        alibaba.performClick();
        // The pick puts the activity's typeface field on the text view. The chosen option turns
        // gold and the other takes the legend colour.
        assertEquals(a.typeface, a.textView.getTypeface());
        assertEquals(a.getColor(app.res.ColorRes.gold), alibaba.getCurrentTextColor());
        assertEquals(a.getColor(app.res.ColorRes.legend_text), sans.getCurrentTextColor());
    }

    @Test
    public void pickedColourTintsTextAndSurvivesRecreation() {
        ActivityController<LEDScrollActivity> c = open();
        LEDScrollActivity a = c.get();
        ((TextView) a.settingsDialog.findViewById(ViewIds.et_led_scroll_content)).setText("KEEP ME");
        // Applying first puts the text on screen, so the recreation below has a value to restore.
        a.settingsDialog.findViewById(ViewIds.btn_led_scroll_apply).performClick();
        ColorSelectDialogFragment2 dialog = openTextColorDialog(a);
        int picked = tapBoard(dialog.binding.colorBoard, 4);

        // The tap alone already tints the text and the tint view. The confirm button is pressed
        // later only to close the dialog before the rotation.
        assertEquals(picked, a.textColor);
        assertEquals(picked, a.textView.getCurrentTextColor());
        assertEquals(picked, a.tintView.getBackgroundTintList().getDefaultColor());

        dialog.binding.secondButton.performClick();
        ShadowLooper.idleMainLooper();
        // After recreate, b is a new instance, so the text and colour it shows must come from
        // saved state.
        c.recreate();
        ShadowLooper.idleMainLooper();
        LEDScrollActivity b = c.get();
        assertEquals("KEEP ME", b.textView.getText().toString());
        assertEquals(picked, b.textView.getCurrentTextColor());
        assertEquals(picked, b.tintView.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void backgroundColourTintsTheScrollLayout() {
        LEDScrollActivity a = open().get();
        a.settingsDialog.findViewById(ViewIds.view_led_scroll_bg_color).performClick();
        ShadowLooper.idleMainLooper();
        // The background picker has its own tag, distinct from the text picker's, so each is
        // looked up separately.
        ColorSelectDialogFragment2 dialog = (ColorSelectDialogFragment2) a.getSupportFragmentManager().findFragmentByTag("color_select_bg");
        int picked = tapBoard(dialog.binding.colorBoard, 11);
        // The picked colour tints both the scroll layout and colorView.
        assertEquals(picked, a.scrollLayout.getBackgroundTintList().getDefaultColor());
        assertEquals(picked, a.colorView.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void closeButtonFinishes() {
        LEDScrollActivity a = open().get();
        View close = a.findViewById(ViewIds.btn_led_scroll_close);
        close.performClick();
        // isFinishing() shows that the close button called finish on the activity.
        assertTrue(a.isFinishing());
    }
}
