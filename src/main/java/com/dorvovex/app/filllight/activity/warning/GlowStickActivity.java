/*
 * Drives a glow-stick view whose colour is chosen from seven slots, with optional automatic
 * stepping and a control panel that slides in and out. colorIndex is the shared state: the power
 * button increments it, a slot click sets it, and the timed tick increments it when colorHeld is
 * false. Every path then calls refreshColor, which highlights the matching slot, wraps an
 * out-of-range index back to 0 and pushes the colour to the view. The tick interval is durationMs
 * plus 300 ms, with durationMs set by the seek bar. Tapping the glow stick or pressing back slides
 * the panel.
 */
package com.dorvovex.app.filllight.activity.warning;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorvovex.app.filllight.databinding.ActivityGlowStickBinding;

import app.res.ColorRes2;
import app.res.StringIds;
import app.res.ViewIds;

public class GlowStickActivity extends AppCompatActivity implements View.OnClickListener {
    public ActivityGlowStickBinding binding;
    public int color = Color.RED;
    public Handler handler = new Handler();
    public Runnable blinkRunnable;
    /**
     * Index into the seven slots, 0 to 6. It may briefly reach 7 after an increment, and
     * refreshColor folds that back to 0.
     */
    public int colorIndex = 0;
    /**
     * Derived from the seek bar and read on each reschedule, so a change takes effect from the
     * next tick onward.
     */
    public long durationMs = 1000L;
    /**
     * Starts true, so the colour does not step on its own until the mode button is pressed.
     */
    public boolean colorHeld = true;
    /**
     * Records whether the slide-down has been started. It flips before the animation runs, so
     * rapid taps alternate direction.
     */
    public boolean panelHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup inset-aware edge-to-edge display
        EdgeToEdge.enable(this);

        binding = ActivityGlowStickBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Configure status and navigation bar colors
        setupWindow();

        //防止手机休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), GlowStickActivity::applySystemBarInsets);

        // Runs 100 ms later on the UI thread, giving the glow stick a starting colour of blue and
        // starting its pulse.
        binding.glowStick.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.glowStick.setColorAndDuration(Color.BLUE, 1000);
                binding.glowStick.startPulse();
            }
        }, 100);

        binding.powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advancing past the last slot gives 7, which refreshColor turns back into slot
                // one and blue.
                colorIndex++;
                refreshColor();
            }
        });

        binding.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // While colorHeld is set, the color stays; otherwise it steps to the next one
        blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // Held mode skips the step but still reschedules, so releasing the hold resumes
                // stepping without restarting the loop.
                if (!colorHeld) {
                    colorIndex++;
                    refreshColor();
                }
                // Uses the current durationMs. For example, 1000 ms gives a new colour every 1300
                // ms while stepping is on.
                handler.postDelayed(blinkRunnable, durationMs + 300);
            }
        };
        handler.postDelayed(blinkRunnable, durationMs + 300);

        binding.modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorHeld = !colorHeld;
                // Held shows pausedIcon and stepping shows playingIcon.
                binding.modeButton.setImageResource(colorHeld ? StringIds.pausedIcon : StringIds.playingIcon);
            }
        });

        binding.glowStick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips first and then picks the animation, so the panel always moves
                // toward the new state.
                panelHidden = !panelHidden;
                if (panelHidden) {
                    animatePanelOut();
                } else {
                    animatePanelIn();
                }
            }
        });

        binding.brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to 100 inversely onto 2000 to 0 ms. Progress 0 gives 2000, 50
                // gives 1000 and 100 gives 0, which still leaves the 300 ms floor on the tick
                // interval.
                durationMs = (long) ((100 - progress) / 100f * 2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // All seven slots share this activity's onClick, which tells them apart by view id.
        binding.slotOne.setOnClickListener(this);
        binding.slotTwo.setOnClickListener(this);
        binding.slotThree.setOnClickListener(this);
        binding.slotFour.setOnClickListener(this);
        binding.slotFive.setOnClickListener(this);
        binding.slotSix.setOnClickListener(this);
        binding.slotSeven.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the stepping loop. Nulling both fields makes a
        // repeated call skip this block.
        if (handler != null && blinkRunnable != null) {
            handler.removeCallbacks(blinkRunnable);
            handler = null;
            blinkRunnable = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only hides a visible panel and consumes the event. Once the panel
        // is hidden, back falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!panelHidden) {
                panelHidden = true;
                animatePanelOut();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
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

    private void animatePanelIn() {
        binding.rowPanel.setVisibility(View.VISIBLE);
        binding.rowPanel.setVisibility(View.VISIBLE);
        // Visibility and alpha are restored before animating, because the slide-out leaves the
        // panel GONE.
        binding.rowPanel.setAlpha(1f);

        // The second control point's y of 1.56 makes the curve pass beyond its end value, so the
        // panel slides slightly past its rest position and then settles.
        PathInterpolator overshootInterp = new PathInterpolator(0.34f, 1.56f, 0.64f, 1f);

        // Starts one panel height below its laid-out position and slides up to 0, using the height
        // read at the moment of the call.
        ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(
                binding.rowPanel,
                "translationY",
                binding.rowPanel.getHeight(),
                0f
        );
        slideUpAnim.setDuration(500);
        slideUpAnim.setInterpolator(overshootInterp);
        slideUpAnim.start();
    }

    private void animatePanelOut() {
        PathInterpolator easeIn = new PathInterpolator(0.4f, 0f, 0.58f, 1f);

        // Slides from the rest position down by the panel's own height, which moves it out of its
        // laid-out area.
        ObjectAnimator slideDownAnim = ObjectAnimator.ofFloat(
                binding.rowPanel,
                "translationY",
                0f,
                binding.rowPanel.getHeight()
        );
        slideDownAnim.setDuration(380);
        slideDownAnim.setInterpolator(easeIn);
        slideDownAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the slide the panel is set to GONE and its offset reset to 0, so the next
                // slide-in starts from a clean translation.
                binding.rowPanel.setVisibility(View.GONE);
                binding.rowPanel.setTranslationY(0f);
            }
        });
        slideDownAnim.start();
    }

    public final void refreshColor() {
        // Every slot is first reset to the plain background, so only the one chosen below ends up
        // highlighted.
        binding.slotOne.setBackgroundResource(ColorRes2.slotBackground);
        binding.slotTwo.setBackgroundResource(ColorRes2.slotBackground);
        binding.slotThree.setBackgroundResource(ColorRes2.slotBackground);
        binding.slotFour.setBackgroundResource(ColorRes2.slotBackground);
        binding.slotFive.setBackgroundResource(ColorRes2.slotBackground);
        binding.slotSix.setBackgroundResource(ColorRes2.slotBackground);
        binding.slotSeven.setBackgroundResource(ColorRes2.slotBackground);
        if (colorIndex == 0) {
            color = Color.BLUE;
            binding.slotOne.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        } else if (colorIndex == 1) {
            color = Color.CYAN;
            binding.slotTwo.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        } else if (colorIndex == 2) {
            color = Color.GREEN;
            binding.slotThree.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        } else if (colorIndex == 3) {
            color = Color.WHITE;
            binding.slotFour.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        } else if (colorIndex == 4) {
            color = Color.MAGENTA;
            binding.slotFive.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        } else if (colorIndex == 5) {
            color = Color.RED;
            binding.slotSix.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        } else if (colorIndex == 6) {
            color = Color.YELLOW;
            binding.slotSeven.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        } else {
            color = Color.BLUE;
            colorIndex = 0;
            binding.slotOne.setBackgroundResource(ColorRes2.slotBackgroundSelected);
        }

        // The glow stick receives the colour only after the index is settled, so view and slots
        // always agree.
        binding.glowStick.setLightColor(color);
    }

    @Override
    public void onClick(View v) {
        // Each slot id sets its fixed index. An unmatched view falls back to index 0, which is
        // blue.
        if (v.getId() == ViewIds.slotOne) {
            colorIndex = 0;
            refreshColor();
        } else if (v.getId() == ViewIds.slotTwo) {
            colorIndex = 1;
            refreshColor();
        } else if (v.getId() == ViewIds.slotThree) {
            colorIndex = 2;
            refreshColor();
        } else if (v.getId() == ViewIds.slotFour) {
            colorIndex = 3;
            refreshColor();
        } else if (v.getId() == ViewIds.slotFive) {
            colorIndex = 4;
            refreshColor();
        } else if (v.getId() == ViewIds.slotSix) {
            colorIndex = 5;
            refreshColor();
        } else if (v.getId() == ViewIds.slotSeven) {
            colorIndex = 6;
            refreshColor();
        } else {
            colorIndex = 0;
            refreshColor();
        }
    }
}
