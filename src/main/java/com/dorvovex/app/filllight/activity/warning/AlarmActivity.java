/*
 * Shows a full-screen panel that swaps between red and blue every 500 ms while the screen is kept
 * awake. onCreate sets up the window, then starts a Runnable that reposts itself on the shared
 * handler. The pause button flips the paused flag that the Runnable reads on each tick. onDestroy
 * removes the pending Runnable so no tick touches the binding after teardown. The other button
 * only finishes the activity, and launch opens it from another activity.
 */
package com.dorvovex.app.filllight.activity.warning;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorvovex.app.filllight.databinding.ActivityAlarmBinding;

import app.res.StringIds;
import app.res.ViewIds;

public class AlarmActivity extends AppCompatActivity {
    public ActivityAlarmBinding binding;
    /**
     * Holds the colour now on screen. The blink step compares against it to pick the next colour,
     * so it must only ever hold RED or BLUE.
     */
    public int color = Color.RED;
    public Handler handler = new Handler();
    public Runnable blinkRunnable;
    /**
     * Read on each blink tick. While true, the tick skips the colour change but still reschedules
     * itself, so the loop keeps running and resumes as soon as the flag clears.
     */
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup inset-aware edge-to-edge display
        EdgeToEdge.enable(this);

        binding = ActivityAlarmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Configure status and navigation bar colors
        setupWindow();

        //防止手机休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Edge-to-edge lets content draw under the system bars, so the root view pads itself by
        // their insets to keep the buttons clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), AlarmActivity::applySystemBarInsets);

        binding.contentLayout.setBackgroundColor(Color.RED);
        binding.iconView.setImageResource(StringIds.icon);
        color = Color.RED;

        blinkRunnable = new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    if (color == Color.RED) {
                        binding.contentLayout.setBackgroundColor(Color.BLUE);
                        binding.iconView.setImageResource(StringIds.icon);
                        color = Color.BLUE;
                    } else if (color == Color.BLUE) {
                        binding.contentLayout.setBackgroundColor(Color.RED);
                        binding.iconView.setImageResource(StringIds.icon);
                        color = Color.RED;
                    }
                }
                // Reposting from inside run keeps a steady 500 ms loop on the main thread. It only
                // stops when onDestroy removes the callback.
                handler.postDelayed(blinkRunnable, 500);
            }
        };
        // The first tick fires 500 ms after creation, so the red start shows for one full interval
        // before turning blue.
        handler.postDelayed(blinkRunnable, 500);

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paused = !paused;
                // The icon tracks the new state: paused shows pausedIcon and running shows
                // playingIcon.
                binding.secondButton.setImageResource(paused ? StringIds.pausedIcon : StringIds.playingIcon);
            }
        });

        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback ends the loop. Nulling both fields makes any later pass
        // skip this block.
        if (handler != null && blinkRunnable != null) {
            handler.removeCallbacks(blinkRunnable);
            handler = null;
            blinkRunnable = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Launch helper method
     *
     * @param context Launch context
     */
    public static void launch(Activity context) {
        // The caller is an Activity, so the new activity can be started without adding a new-task
        // flag.
        Intent intent = new Intent(context, AlarmActivity.class);
        context.startActivity(intent);
    }

    /**
     * Setup window configuration with edge-to-edge display
     */
    private void setupWindow() {
        EdgeToEdge.enable(this);
        // Configure transparent status and navigation bars
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // Handle different Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Remove navigation bar contrast enforcement for transparent navigation
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // The light-navigation-bar flag exists only from API 26, so this block runs only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Set theme-appropriate navigation bar appearance
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    // Pads the view by the system bar insets
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
