/*
 * Shows a menu of feature entries and opens the matching screen or dialog when an entry is tapped.
 * onCreate sets up the edge-to-edge layout and a toolbar whose up arrow acts as back, and it
 * registers this activity as the click listener for every entry. onClick then dispatches on the
 * clicked view's id. One entry is shown or hidden by a static flag, and a hint line is refreshed
 * on each resume from the flashlight dialog's static torch state.
 */
package com.dorvovex.app.filllight.activity;

import app.flashlight.FlashlightDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorvovex.app.filllight.Module.Danmu.DanmuActivity;
import com.dorvovex.app.filllight.Module.GPUPixelApp.FillLightBeautyActivity;
import com.dorvovex.app.filllight.Module.GPUPixelApp.GpuPixelCameraActivity;
import com.dorvovex.app.filllight.Module.HaoDeMe.HaoDeMeActivity;
import com.dorvovex.app.filllight.Module.Lumi.fozhu.ElectronicBeadsActivity;
import com.dorvovex.app.filllight.Module.Lumi.muyu.MuyuActivity;
import com.dorvovex.app.filllight.Module.Lumi.shaoxiang.XiangActivity;
import com.dorvovex.app.filllight.activity.camera.ProCameraActivity;
import com.dorvovex.app.filllight.activity.led.LEDColorfulScrollActivity;
import com.dorvovex.app.filllight.activity.led.LEDScrollActivity;
import com.dorvovex.app.filllight.activity.test.SignatureActivity;
import com.dorvovex.app.filllight.activity.warning.AlarmActivity;
import com.dorvovex.app.filllight.activity.warning.ColorfulScreenActivity;
import com.dorvovex.app.filllight.activity.warning.GlowStickActivity;
import com.dorvovex.app.filllight.activity.warning.WarningActivity;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import registry.RegistryKeys;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView hintView;
    public TextView titleView;
    public Toolbar toolbar;

    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Pads the root by the system bar insets and returns them unconsumed, to go with the
     * edge-to-edge call in onCreate.
     */
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
        );
        return insets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(LayoutIds.activityMore);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.moreRoot), MoreActivity::applySystemBarInsets);
        titleView = findViewById(ViewIds.toolbarTitle);
        toolbar = findViewById(ViewIds.toolbar);
        hintView = findViewById(ViewIds.torchHint);

        // The Muyu entry is visible only when RegistryKeys.muyuEnabled is true. It still gets a
        // click listener below, but a GONE view cannot be tapped.
        if (RegistryKeys.muyuEnabled) {
            findViewById(ViewIds.itemMuyu).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.itemMuyu).setVisibility(View.GONE);
        }

        // The title is set first so the custom toolbar title view can copy it further down.
        setTitle(getString(StringRes.moreTitle));
        // This branch runs only when the layout has a toolbar. It shows an up arrow without the
        // app icon and routes the arrow to onBackPressed.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
            getSupportActionBar().setHomeButtonEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            // When a custom title view exists, the action bar's own title is hidden so the text
            // appears only once.
            if (titleView != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                titleView.setText(getTitle());
            }
        }

        findViewById(ViewIds.itemFlashlight).setOnClickListener(this);
        findViewById(ViewIds.itemGpuCamera).setOnClickListener(this);
        findViewById(ViewIds.itemBeauty).setOnClickListener(this);
        findViewById(ViewIds.itemProCamera).setOnClickListener(this);
        findViewById(ViewIds.itemLedScroll).setOnClickListener(this);
        findViewById(ViewIds.itemLedColorful).setOnClickListener(this);
        findViewById(ViewIds.itemSignature).setOnClickListener(this);
        findViewById(ViewIds.itemDanmu).setOnClickListener(this);
        findViewById(ViewIds.itemNoActionSecond).setOnClickListener(this);
        findViewById(ViewIds.itemColorfulScreen).setOnClickListener(this);
        findViewById(ViewIds.itemWarning).setOnClickListener(this);
        findViewById(ViewIds.itemAlarm).setOnClickListener(this);
        findViewById(ViewIds.itemGlowStick).setOnClickListener(this);
        findViewById(ViewIds.itemMuyu).setOnClickListener(this);
        findViewById(ViewIds.itemHaoDeMe).setOnClickListener(this);
        findViewById(ViewIds.itemBeads).setOnClickListener(this);
        findViewById(ViewIds.itemXiang).setOnClickListener(this);
        findViewById(ViewIds.itemNoAction).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so the hint reflects the static
        // torchActive flag at that moment; the empty string clears it when the torch is off.
        hintView.setText(FlashlightDialog.torchActive ?
                this.getString(StringRes.torchActiveHint) : "");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The two no-action ids do nothing, and ids not listed are ignored.
        // Some targets open through their own static launch helpers and others through a plain
        // explicit intent.
        if (v.getId() == ViewIds.itemNoAction) {
            // 无操作
        } else if (v.getId() == ViewIds.itemHaoDeMe) {
            startActivity(new Intent(this, HaoDeMeActivity.class));
        } else if (v.getId() == ViewIds.itemMuyu) {
            MuyuActivity.start(this);
        } else if (v.getId() == ViewIds.itemBeads) {
            startActivity(new Intent(this, ElectronicBeadsActivity.class));
        } else if (v.getId() == ViewIds.itemXiang) {
            startActivity(new Intent(this, XiangActivity.class));
        } else if (v.getId() == ViewIds.itemGpuCamera) {
            GpuPixelCameraActivity.launch(this);
        } else if (v.getId() == ViewIds.itemBeauty) {
            FillLightBeautyActivity.launch(this);
        } else if (v.getId() == ViewIds.itemFlashlight) {
            showInfoDialog();
        } else if (v.getId() == ViewIds.itemProCamera) {
            ProCameraActivity.launch(this);
        } else if (v.getId() == ViewIds.itemLedScroll) {
            LEDScrollActivity.launch(this);
        } else if (v.getId() == ViewIds.itemLedColorful) {
            LEDColorfulScrollActivity.launch(this);
        } else if (v.getId() == ViewIds.itemSignature) {
            SignatureActivity.launch(this);
        } else if (v.getId() == ViewIds.itemDanmu) {
            startActivity(new Intent(this, DanmuActivity.class));
        } else if (v.getId() == ViewIds.itemNoActionSecond) {
            // 无操作
        } else if (v.getId() == ViewIds.itemColorfulScreen) {
            ColorfulScreenActivity.launch(this);
        } else if (v.getId() == ViewIds.itemWarning) {
            startActivity(new Intent(this, WarningActivity.class));
        } else if (v.getId() == ViewIds.itemAlarm) {
            AlarmActivity.launch(this);
        } else if (v.getId() == ViewIds.itemGlowStick) {
            startActivity(new Intent(this, GlowStickActivity.class));
        }
    }


    /**
     * Opens the flashlight dialog on this activity; since it is cancelable, the back key dismisses
     * it.
     */
    public final void showInfoDialog() {
        Dialog dialog = new FlashlightDialog(this);
        dialog.setCancelable(true);
        dialog.show();
    }
}
