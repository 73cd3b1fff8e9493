/*
 * Shows two pulsing ring views in a shared colour while the screen is kept awake. After a short
 * delay both rings are configured with red and a 1000 value and start pulsing. One button steps
 * the colour of both rings through red, green and yellow, and the other finishes the activity.
 * color mirrors the rings' current colour so the button can pick the next one.
 */
package com.dorvovex.app.filllight.activity.warning;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorvovex.app.filllight.databinding.ActivityWarningBinding;

import app.res.ViewIds;

public class WarningActivity extends AppCompatActivity {
    public ActivityWarningBinding binding;
    /**
     * Mirrors the colour both rings show. The button compares against it, so it must stay red,
     * green or yellow.
     */
    public int color = Color.RED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup inset-aware edge-to-edge display
        EdgeToEdge.enable(this);

        binding = ActivityWarningBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Configure status and navigation bar colors
        setupWindow();

        //防止手机休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pads the root by the system bar insets, since edge-to-edge lets content draw under the
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), WarningActivity::applySystemBarInsets);

        // Runs 100 ms later on the UI thread and sets up both rings identically so they start in
        // red together.
        binding.rightRingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.rightRingView.configure(Color.RED, 1000);
                binding.rightRingView.startPulse();
                binding.leftRingView.configure(Color.RED, 1000);
                binding.leftRingView.startPulse();
            }
        }, 100);

        // The thickness is applied at once, before the delayed setup above runs.
        binding.rightRingView.setRingThickness(1f);
        binding.leftRingView.setRingThickness(1f);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: red becomes green, green becomes yellow and yellow becomes red. Both
                // rings are updated in each branch so they stay the same colour.
                if (color == Color.RED) {
                    binding.rightRingView.setLightColor(Color.GREEN);
                    binding.leftRingView.setLightColor(Color.GREEN);
                    color = Color.GREEN;
                } else if (color == Color.GREEN) {
                    binding.rightRingView.setLightColor(Color.YELLOW);
                    binding.leftRingView.setLightColor(Color.YELLOW);
                    color = Color.YELLOW;
                } else if (color == Color.YELLOW) {
                    binding.rightRingView.setLightColor(Color.RED);
                    binding.leftRingView.setLightColor(Color.RED);
                    color = Color.RED;
                }
            }
        });

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing is posted to a handler here, so clearing the keep-screen-on flag is the only
        // teardown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
