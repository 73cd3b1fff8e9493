/*
 * A Runnable that stops the activity's overlay and sets it to GONE. It does nothing when
 * FillLightBeautyActivity.getOverlay returns null.
 */
package com.dorvovex.app.filllight.Module.GPUPixelApp;

import android.view.View;

public class HideViewTask implements Runnable {
    public final FillLightBeautyActivity activity;
    
    public HideViewTask(FillLightBeautyActivity activity) {

        this.activity = activity;
    }
    
    @Override
    public void run() {

        if (FillLightBeautyActivity.getOverlay(activity) != null) {
            FillLightBeautyActivity.getOverlay(activity).stop();

            FillLightBeautyActivity.getOverlay(activity).setVisibility(View.GONE);
        }
    }
}
