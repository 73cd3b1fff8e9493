/*
 * Shows a full-screen panel whose background steps through a fixed list of colours every 500 ms
 * while the screen is kept awake. onCreate starts a self-reposting Runnable on the shared handler.
 * Each tick advances cycleIndex, maps it to a colour and paints the content layout. The pause
 * button toggles the flag that each tick checks. onDestroy removes the pending Runnable so the
 * loop cannot outlive the activity.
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

import com.dorvovex.app.filllight.databinding.ActivityColorfulScreenBinding;

import app.res.StringIds;
import app.res.ViewIds;

public class ColorfulScreenActivity extends AppCompatActivity {
    public ActivityColorfulScreenBinding binding;
    /**
     * Set by each tick from cycleIndex and then painted. Unlike the two-colour screen, no tick
     * reads it back to choose the next colour.
     */
    public int color = Color.RED;
    /**
     * Step counter. It is incremented before each lookup, so starting from 0 the first tick uses
     * 1.
     */
    public int cycleIndex = 0;
    public Handler handler = new Handler();
    public Runnable blinkRunnable;
    /**
     * When true, a tick neither advances cycleIndex nor repaints, but it still reschedules itself.
     * Unpausing resumes from the same step.
     */
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup inset-aware edge-to-edge display
        EdgeToEdge.enable(this);

        binding = ActivityColorfulScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Configure status and navigation bar colors
        setupWindow();

        //防止手机休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pads the root by the system bar insets, since edge-to-edge lets content draw under the
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), ColorfulScreenActivity::applySystemBarInsets);

        // Red is painted at once so the screen has a colour during the first 500 ms, before any
        // tick runs.
        binding.contentLayout.setBackgroundColor(Color.RED);
        binding.iconView.setImageResource(StringIds.icon);
        color = Color.RED;

        blinkRunnable = new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    // Trace from the start: the ticks give 1 red, 2 cyan, 3 dark gray, 4 green, 5
                    // light gray, 6 magenta, 7 red and 8 yellow. Tick 9 falls to the else branch,
                    // which shows blue and resets the counter to 0, so the following tick shows
                    // red again.
                    cycleIndex++;
                    if (cycleIndex==0){
                        color =Color.BLUE;
                    } else if (cycleIndex==1) {
                        color =Color.RED;
                    } else if (cycleIndex==2) {
                        color =Color.CYAN;
                    } else if (cycleIndex==3) {
                        color =Color.DKGRAY;
                    } else if (cycleIndex==4) {
                        color =Color.GREEN;
                    } else if (cycleIndex==5) {
                        color =Color.LTGRAY;
                    } else if (cycleIndex==6) {
                        color =Color.MAGENTA;
                    } else if (cycleIndex==7) {
                        color =Color.RED;
                    } else if (cycleIndex==8) {
                        color =Color.YELLOW;
                    } else {
                        color =Color.BLUE;
                        cycleIndex=0;
                    }
                    // The background is painted only after the chain has settled the colour, so
                    // each tick makes exactly one repaint.
                    binding.contentLayout.setBackgroundColor(color);
                    binding.iconView.setImageResource(StringIds.icon);
                }
                // Rescheduling happens whether or not the tick was paused, which keeps the loop
                // alive.
                handler.postDelayed(blinkRunnable, 500);
            }
        };
        handler.postDelayed(blinkRunnable, 500);

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paused = !paused;
                // Paused shows pausedIcon and running shows playingIcon.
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
        // Removing the callback stops the loop. Nulling both fields makes a second pass skip this
        // block.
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
        Intent intent = new Intent(context, ColorfulScreenActivity.class);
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

        // The light-navigation-bar flag exists only from API 26, so this block runs only there.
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
        // The insets are returned unconsumed, so children still receive them.
        return insets;
    }
}
