package com.syderia.camera.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.dorvovex.app.filllight.R;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void opensWithTemplateFromStart3Extras() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("model", 1).putExtra("defFilterPos", 2)
                .putExtra("defWatermarkId", 201).putExtra("defWatermarkLayoutId", R.layout.template201);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        activity.setupDefaultWatermark();
        for (int i = 0; i < 50 && activity.watermarkContainer.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, activity.watermarkContainer.getChildCount());
    }
}
