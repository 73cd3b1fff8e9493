/*
 * Tests the check-in screen and its emergency-contact form against a real CheckInServer on a free
 * local port. ApiClient reaches the server through a system property that is set before each test
 * and cleared after it. Replies arrive off the main thread, so await polls a condition while
 * draining the main looper, and loaded waits for the first data load before a test acts. The tests
 * walk a new device to a saved contact and one check-in a day, then cover the form's field checks
 * and the failure path when the server is down.
 */
package com.dorvovex.app.filllight.Module.HaoDeMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvovex.app.filllight.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import api.ApiClient;
import checkin.CheckInServer;

@RunWith(RobolectricTestRunner.class)
public class HaoDeMeActivityTest {
    /**
     * One server per test, started in startServer and stopped in stopServer.
     */
    private CheckInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; the URL below is built from port() after start.
        server = new CheckInServer(0);
        server.start();
        // Set before any activity is built, so the screens' requests go to this test's server.
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that no later test builds its URL from a stopped server.
        System.clearProperty(ApiClient.BASE_URL_SETTING);
    }

    /** Runs the main looper until the condition holds (replies arrive from the IO thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 tries of 25 ms, about 10 seconds of real time. The sleep gives the IO thread
        // time to reply, and the idle runs the callbacks it posted to the main looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition that became true on the last idle still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static HaoDeMeActivity loaded(ActivityController<HaoDeMeActivity> c) throws InterruptedException {
        HaoDeMeActivity a = c.setup().get();
        await(() -> a.dataLoaded);
        return a;
    }

    private static EmergencyContactActivity openForm(HaoDeMeActivity a) {
        // The form must be started by the add-contact click; it is built from that intent so it
        // gets whatever the screen passed on.
        a.findViewById(R.id.add_contact_view).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(EmergencyContactActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EmergencyContactActivity.class, next).setup().get();
    }

    private static void fill(EmergencyContactActivity f, String name, String contact, String email, String phone) {
        f.nameInput.setText(name);
        f.emergencyNameInput.setText(contact);
        f.emailInput.setText(email);
        f.phoneInput.setText(phone);
    }

    @Test
    public void newDeviceShowsAddContactAndCannotCheckIn() throws Exception {
        HaoDeMeActivity a = loaded(Robolectric.buildActivity(HaoDeMeActivity.class));
        // With no contact yet, loading asks for one by toast, shows the add view and hides the
        // contact card.
        assertEquals("请添加紧急联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_contact_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.contact_card).getVisibility());

        a.findViewById(R.id.check_in_layout).performClick();
        // Check-in is refused with a toast asking for an emergency contact first.
        assertEquals("请先添加紧急联系人！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveContactThenCheckInOnceADay() throws Exception {
        ActivityController<HaoDeMeActivity> c = Robolectric.buildActivity(HaoDeMeActivity.class);
        HaoDeMeActivity a = loaded(c);
        EmergencyContactActivity form = openForm(a);

        // The email has no domain, so the form refuses it with an invalid-email toast and keeps
        // save enabled for another try.
        fill(form, "王五", "李四", "li.si@", "13812345678");
        form.saveButton.performClick();
        assertEquals("请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.saveButton.isEnabled());

        form.emailInput.setText("li.si@example.com");
        form.saveButton.performClick();
        // A successful save finishes the form; it depends on the server's reply, so it is awaited.
        await(form::isFinishing);

        // The pause and resume are what bring the saved contact onto the check-in screen.
        c.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.contact_card).getVisibility());
        assertEquals("李四", ((TextView) a.findViewById(R.id.contact_name)).getText().toString());
        // The 11-digit phone number is shown grouped 3, 4, 4.
        assertEquals("138 1234 5678", ((TextView) a.findViewById(R.id.contact_phones)).getText().toString());
        assertEquals("通知邮箱 li.si@example.com", ((TextView) a.findViewById(R.id.contact_relation)).getText().toString());

        a.findViewById(R.id.check_in_layout).performClick();
        await(() -> a.checkedInToday);
        // The text switches to "checked in", and the info line starts with the last check-in time
        // label.
        assertEquals("已签到", ((TextView) a.findViewById(R.id.check_in_text)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.info_text)).getText().toString().startsWith("最后签到: "));

        a.findViewById(R.id.check_in_layout).performClick();
        // A second press on the same day is refused at once with an already-checked-in toast, with
        // no wait for the server.
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

        // A later visit shows today's check-in from the server; the contact prefills the form.
        HaoDeMeActivity again = Robolectric.buildActivity(HaoDeMeActivity.class).setup().get();
        // A fresh screen holds none of the first screen's state, so checkedIn turning true shows
        // the server reports today's check-in.
        await(() -> again.checkedIn);
        EmergencyContactActivity edit = openForm(again);
        assertEquals("li.si@example.com", edit.emailInput.getText().toString());
    }

    @Test
    public void formRefusesMissingOrBadFieldsBeforeSending() throws Exception {
        EmergencyContactActivity f = openForm(loaded(Robolectric.buildActivity(HaoDeMeActivity.class)));
        // Each step fixes one problem and leaves another, so each toast shows which check fires.
        // Here the name is set but the email is empty, so the missing email is reported.
        fill(f, "王五", "李四", "", "");
        f.saveButton.performClick();
        assertEquals("请输入紧急联系人邮箱", ShadowToast.getTextOfLatestToast());

        // Now the email is set but the name is empty.
        fill(f, "", "李四", "li@example.com", "");
        f.saveButton.performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());

        // A phone number that is given must pass the check; one starting with 2 is refused.
        fill(f, "王五", "李四", "li@example.com", "23812345678");
        f.saveButton.performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

        // The accented letter makes the email invalid although it has the right shape.
        fill(f, "王五", "李四", "lì@example.com", "");
        f.saveButton.performClick();
        assertEquals("请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
        assertTrue(f.saveButton.isEnabled());
        assertFalse(f.isFinishing());
    }

    @Test
    public void serverDownLeavesDataUnloadedAndSaveRetryable() throws Exception {
        // The server is stopped before the screen is built, so its first load fails.
        server.stop();
        HaoDeMeActivity a = Robolectric.buildActivity(HaoDeMeActivity.class).setup().get();
        // The failed request shows its message, once.
        await(() -> ShadowToast.shownToastCount() > 0);
        // Exactly one toast: the failure is reported once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(a.dataLoaded);
        a.findViewById(R.id.check_in_layout).performClick();
        // While the data is unloaded, check-in is refused with a load-failed, please-retry toast.
        assertEquals("数据加载失败，请重试！", ShadowToast.getTextOfLatestToast());

        // The form is built with no intent. With an empty phone it still sends, so save shows its
        // saving label until the failed reply re-enables it with one toast.
        EmergencyContactActivity f = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        fill(f, "王五", "李四", "li@example.com", "");
        int toasts = ShadowToast.shownToastCount();
        f.saveButton.performClick();
        assertEquals("保存中...", f.saveButton.getText().toString());
        await(() -> f.saveButton.isEnabled());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("保存", f.saveButton.getText().toString());
        // A failed save leaves the form open for another try.
        assertFalse(f.isFinishing());
    }
}
