/*
 * Walks the test screen's navigation graph and checks its network fetch against a local
 * CheckInServer. Before each test, the server starts on a free port and the ApiClient base URL
 * system property is pointed at it. After each test, both are undone so other tests see the
 * default.
 */
package com.dorvovex.app.filllight.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.dorvovex.app.filllight.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import api.ApiClient;
import app.res.ViewIds;
import checkin.CheckInServer;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private CheckInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and server.port() reports the one chosen.
        server = new CheckInServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_SETTING);
    }

    @Test
    public void movesThroughTheGraphAndFetchesData() throws Exception {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        NavController nav = Navigation.findNavController(a, ViewIds.navHostFragment);
        // First2Fragment starts its ring 400 ms after its view is made; wait for that as a user would.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Each row holds the destination expected now, the button to click there, and the
        // destination expected after the click. The last row returns to the start, so the loop
        // ends where it began.
        int[][] steps = {
                {R.id.first2Fragment, R.id.first_button, R.id.second2Fragment},
                {R.id.second2Fragment, R.id.second_button, R.id.firstFragment},
                {R.id.firstFragment, R.id.first_button, R.id.secondFragment},
                {R.id.secondFragment, R.id.second_button, R.id.first2Fragment},
        };
        for (int[] s : steps) {
            assertEquals(s[0], nav.getCurrentDestination().getId());
            a.findViewById(s[1]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(s[2], nav.getCurrentDestination().getId());
        }
        // Back at first2Fragment, the toolbar title must be that destination's label.
        assertEquals(a.getString(R.string.test_first2_label), a.binding.toolbar.getTitle().toString());

        a.binding.fab.performClick();
        // The fab's request answers asynchronously, so the test polls up to 400 times at 25 ms,
        // about 10 seconds, until a toast appears.
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The toast text, also passed as the failure message, must contain this key field in JSON
        // form.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("\"key\":\"132165464a6fasdfasdf\""));
    }
}
