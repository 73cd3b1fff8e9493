/*
 * Runs an incense-burning screen: tapping the light button starts a one-second burn timer, rising
 * smoke animations and a sound, and tapping it again, leaving the screen or reaching the burn
 * target puts the incense out. Every 30 burned seconds adds one merit, and a full burn adds three
 * more with a blessing, a message and a vibration pattern. Merit is read from and written to
 * shared preferences, while the incense count lives only in memory. The isBurning flag is the
 * shared state that lightIncense, extinguishIncense, the timer and the smoke fade-out all check,
 * so state changes must go through those two methods.
 */
package com.dorvovex.app.filllight.Module.Lumi;

import com.google.gson.reflect.TypeToken;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import app.res.LayoutIds;
import res.RawIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.Random;

/**
 * Everything runs on the main thread: the handler, animator callbacks and click listeners all
 * touch the same fields without locking.
 */
public class IncenseActivity extends AppCompatActivity {
    /**
     * Count of lightings since this activity was created; it is never saved, so it starts at zero
     * each time onCreate runs.
     */
    private int incenseCount = 0;
    /**
     * Persisted total, loaded in loadMerit and saved after each change and in onPause.
     */
    private int meritCount = 0;
    private boolean isBurning = false;
    /**
     * Seconds burned in the current stick; it keeps its value after extinguishing until the next
     * lighting or a reset.
     */
    private int burnSeconds = 0;
    /**
     * 30 * 6 * 1 = 180 seconds; the timer therefore awards merit at 30, 60, ..., 180 seconds, six
     * times per full burn.
     */
    private final int BURN_TARGET = 30 * 6 * 1; // 3分钟线香
    private ArrayList<String> blessings;
    private Random random = new Random();
    /**
     * Created on the main thread, so the burn timer's posted runnables run on the UI thread and
     * may update views directly.
     */
    private Handler handler = new Handler();
    private Runnable burnTimerRunnable;
    private ValueAnimator swayAnimator;
    /**
     * Replaced by a new animator on each lighting and cancelled on each extinguish.
     */
    private ValueAnimator colorAnimator;
    
    // 视图组件
    private ImageView incenseImage;
    private ImageView smokeView;
    private TextView incenseCountText;
    private TextView burnTimeText;
    private TextView blessingText;
    private TextView meritText;
    private Button backButton;
    private Button lightButton;
    private Button resetButton;
    
    private Vibrator vibrator;
    
    // 两个实例
    private MediaPlayer primarySound;
    /**
     * Both players load the same raw sound; they are separate instances so the completion sound
     * can start without rewinding the one used for lighting.
     */
    private MediaPlayer secondarySound;
    
    // 烟雾变色数组
    private int[] colors = {
        0x30FFFFFF,
        0x40FFFFFF,
        0x50FFFFFF,
        0x60FFFFFF,
        0x70FFFFFF,
        0x80FFFFFF, 
        0x90FFFFFF,
        0xA0FFFFFF,
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityIncense);
        
        // initViews must run first because loadMerit and startIncenseSway write to views it looks
        // up.
        initViews();
        loadMerit();
        loadBlessings();
        initVibrator();   // 初始化震动
		initSounds();
        startIncenseSway();
		
        setupClickListeners();
    }
    
    private void initViews() {
        incenseImage = findViewById(ViewIds.incenseImage);
        smokeView = findViewById(ViewIds.smokeView);
        incenseCountText = findViewById(ViewIds.incenseCountText);
        burnTimeText = findViewById(ViewIds.burnTimeText);
        blessingText = findViewById(ViewIds.blessingText);
        meritText = findViewById(ViewIds.meritText);
        backButton = findViewById(ViewIds.backButton);
        lightButton = findViewById(ViewIds.lightButton);
        resetButton = findViewById(ViewIds.resetButton);
        
        // The smoke starts hidden and fully transparent so showSmoke's fade from 0 has no visible
        // jump.
        smokeView.setVisibility(View.INVISIBLE);
        smokeView.setAlpha(0f);
        
        // Shows zero counts at first; loadMerit then overwrites the merit text with the stored
        // value.
        updateIncenseCountText();
        updateMeritText();
    }
    /**
     * May leave vibrator null on devices without the service; both vibrate methods check for that.
     */
    private void initVibrator() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    /**
     * 初始化音效实例
     */
    private void initSounds() {
        // Each player is rewound with seekTo(0) before playing, so these instances can be reused
        // for every lighting and completion.
        primarySound = MediaPlayer.create(this, RawIds.incenseSound);
        primarySound.setVolume(0.6f, 0.6f);
        
        secondarySound = MediaPlayer.create(this, RawIds.incenseSound);
        secondarySound.setVolume(0.7f, 0.7f);
    }
    
    /**
     * Plays a single 50 ms pulse, using VibrationEffect on API 26 and later and the older
     * millisecond overload below that.
     */
    private void vibrate() {
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(50); // 旧版本设备
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Plays a timed on/off pattern once; the -1 repeat index means the pattern is not looped.
     */
    private void vibratePattern(long[] pattern) {
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } else {
                vibrator.vibrate(pattern, -1); // 旧版本设备
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads a JSON string array under "blessings_list" from the same preferences file that holds
     * merit; when none is stored, the built-in list is used instead.
     */
    private void loadBlessings() {
        SharedPreferences prefs = getSharedPreferences("WoodenFishPrefs", MODE_PRIVATE);
        String json = prefs.getString("blessings_list", null);
        
        if (json != null) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic type so Gson builds a list of strings
            // rather than a raw list.
            blessings = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        } else {
            blessings = new ArrayList<>();
            String[] defaultBlessings = {
                    "功德+1", "好运+1", "福报+1", "智慧+1", "平安+1",
                    "健康+1", "财富+1", "清净+1", "善缘+1", "功德圆满",
                    "阿弥陀佛", "机甲佛祖保佑", "赛博真经+1", "数字化缘", "电子超度"
            };
            for (String blessing : defaultBlessings) {
                blessings.add(blessing);
            }
        }
    }
    
    /**
     * Missing key yields 0, so a first run starts with no merit.
     */
    private void loadMerit() {
        SharedPreferences prefs = getSharedPreferences("WoodenFishPrefs", MODE_PRIVATE);
        meritCount = prefs.getInt("merit_count", 0);
        updateMeritText();
    }
    
    /**
     * apply() writes asynchronously, so saving on every merit tick does not block the UI thread.
     */
    private void saveMerit() {
        SharedPreferences prefs = getSharedPreferences("WoodenFishPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("merit_count", meritCount);
        editor.apply();
    }
    
    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles between lighting and extinguishing according to isBurning.
                if (!isBurning) {
                    lightIncense();
                } else {
                    extinguishIncense();
                }
            }
        });
        
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetIncense();
            }
        });
    }
    
    /**
     * Bobs the incense image up and down for the whole life of the screen, whether or not it is
     * burning.
     */
    private void startIncenseSway() {
        swayAnimator = ValueAnimator.ofFloat(0f, 1f);
        swayAnimator.setDuration(4000);
        swayAnimator.setRepeatCount(ValueAnimator.INFINITE);
        swayAnimator.setRepeatMode(ValueAnimator.REVERSE);
        swayAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        swayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps the 0..1 value to sin(2πv)·10, so the offset moves between -10 and +10
                // pixels; for example v = 0.25 gives +10 and v = 0.75 gives -10.
                float translation = (float) Math.sin(value * Math.PI * 2) * 10f;
                incenseImage.setTranslationY(translation);
            }
        });
        swayAnimator.start();
    }
    
    /**
     * Starts one burn: counts the lighting, restarts the seconds from zero, then starts sound,
     * haptics, smoke and the timer.
     */
    private void lightIncense() {
        // Guards against a second timer being posted while one is already running.
        if (isBurning) return;
        
        isBurning = true;
        incenseCount++;
        burnSeconds = 0;
        lightButton.setText("熄灭香火");
        playPrimarySound();

        vibrate();
        showSmoke();
        startBurnTimer();
        updateIncenseCountText();
    }
    
    private void playPrimarySound() {
        if (primarySound != null) {
            // Rewinding first lets a repeat lighting replay the sound from the start even if the
            // previous play has not finished.
            primarySound.seekTo(0);
            primarySound.start();
        }
    }
    
    /**
     * Over 2 seconds the smoke fades to 0.8 alpha, grows to 1.2× wide and 1.5× tall and rises 200
     * pixels, then stays there until fadeOutSmoke resets it.
     */
    private void showSmoke() {
        smokeView.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(smokeView, "alpha", 0f, 0.8f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(smokeView, "scaleX", 0.5f, 1.2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(smokeView, "scaleY", 0.5f, 1.5f);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(smokeView, "translationY", 0f, -200f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator, translateAnimator);
        animatorSet.setDuration(2000);
        animatorSet.start();
        
        // The color cycle runs on top of the fade-in and keeps running until extinguishIncense
        // cancels it.
        startColorCycle();
    }
    
    /**
     * Each tick reposts itself one second later, so only one callback is pending at a time and
     * stopBurnTimer can cancel it with removeCallbacks.
     */
    private void startBurnTimer() {
        burnTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Trace: at 179 the tick increments to 180, awards the sixth merit and reposts;
                // the next tick sees 180, skips this branch and extinguishes, so completion lands
                // one second after 180 is shown.
                if (isBurning && burnSeconds < BURN_TARGET) {
                    burnSeconds++;
                    updateBurnTimeText();
                    // 30-second steps give one merit each, six over the 180-second target.
                    if (burnSeconds % 30 == 0) {
                        addMerit();
                    }
                    handler.postDelayed(this, 1000);
                } else if (burnSeconds >= BURN_TARGET) {
                    extinguishIncense();
                }
            }
        };
        // The first tick is delayed so burnSeconds reads 1 only after a full second.
        handler.postDelayed(burnTimerRunnable, 1000);
    }
    
    private void stopBurnTimer() {
        if (burnTimerRunnable != null) {
            handler.removeCallbacks(burnTimerRunnable);
        }
    }
    
    /**
     * Splits seconds into minutes and seconds; 95 seconds shows as 01:35.
     */
    private void updateBurnTimeText() {
        int minutes = burnSeconds / 60;
        int seconds = burnSeconds % 60;
        String timeText = String.format("燃烧时间: %02d:%02d", minutes, seconds);
        burnTimeText.setText(timeText);
        updateIncenseColor();
    }
    
    private void updateIncenseColor() {
        // Progress runs 0..1 over the burn, moving each channel linearly toward 0x80: red
        // 0x8B→0x80, green 0x45→0x80, blue 0x13→0x80. At 90 s (0.5) the casts truncate to rgb(133,
        // 98, 73).
        float progress = (float) burnSeconds / BURN_TARGET;
        int red = (int) (0x8B - 0x0B * progress);
        int green = (int) (0x45 + 0x3B * progress);
        int blue = (int) (0x13 + 0x6D * progress);
        int color = Color.rgb(red, green, blue);
        incenseImage.setColorFilter(color);
    }
    
    /**
     * Steps the smoke's oval fill through the eight colors index 0 to 7 and back every 3 seconds;
     * the colors share white RGB and differ in alpha, so the smoke pulses in opacity.
     */
    private void startColorCycle() {
        colorAnimator = ValueAnimator.ofInt(0, colors.length - 1);
        colorAnimator.setDuration(3000);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = (int) animation.getAnimatedValue();
                // A fresh drawable is built on each animation frame, replacing the smoke view's
                // background.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(colors[index]);
                smokeView.setBackground(drawable);
            }
        });
        colorAnimator.start();
    }
    
    /**
     * 熄灭香火
     */
    private void extinguishIncense() {
        // Returning early makes repeated calls harmless, which onPause and resetIncense rely on.
        if (!isBurning) return;
        
        isBurning = false;
        lightButton.setText("点燃香火");
        stopBurnTimer();
        if (colorAnimator != null) colorAnimator.cancel();
        fadeOutSmoke();
		
        // Only a burn that reached the target earns the bonus; lighting again clears burnSeconds,
        // so the bonus cannot repeat for the same burn.
        if (burnSeconds >= BURN_TARGET) {
            completeMerit();
        }
    }
    
    /**
     * 增加功德 (30秒增加1功德)
     */
    private void addMerit() {
        // Saved immediately so merit earned mid-burn survives even if the full burn never
        // completes.
        meritCount++;
        updateMeritText();
        saveMerit();
		
        showMeritPlusOne();
    }
    
    /**
     * 完成功德 - 三分钟+3功德
     */
    private void completeMerit() {
        // Added on top of the six timer merits, so a full burn yields nine in total.
        meritCount += 3;
        updateMeritText();
        saveMerit();
		playSecondarySound();
        showBlessing();
        showFullIncenseMessage();
        // Waveform: no delay, 100 ms on, 50 ms off, 100 ms on.
        long[] pattern = {0, 100, 50, 100};
        vibratePattern(pattern);
    }
    
    private void playSecondarySound() {
        if (secondarySound != null) {
            secondarySound.seekTo(0);
            secondarySound.start();
        }
    }
    
    /**
     * Extinguishes first so the timer stops before the counters are cleared; stored merit is left
     * untouched.
     */
    private void resetIncense() {
        extinguishIncense();
        incenseCount = 0;
        burnSeconds = 0;
        updateIncenseCountText();
    }
    
    private void fadeOutSmoke() {
        // Starts from the current alpha so an interrupted fade-in fades out without a jump.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(smokeView, "alpha", smokeView.getAlpha(), 0f);
        alphaAnimator.setDuration(1000);
        alphaAnimator.start();
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the incense was relit within the one-second fade, the smoke is left visible
                // and untouched for the new burn.
                if (isBurning) return;
                smokeView.setVisibility(View.INVISIBLE);
                smokeView.setScaleX(1f);
                smokeView.setScaleY(1f);
                smokeView.setTranslationY(0f);
            }
        });
    }
    
    private void showBlessing() {
        if (blessings == null || blessings.isEmpty()) return;
        // Picks a uniformly random entry; the empty-list check above prevents nextInt(0) from
        // throwing.
        String blessing = blessings.get(random.nextInt(blessings.size()));
        blessingText.setText(blessing);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(blessingText, "alpha", 0f, 1f);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(blessingText, "translationY", 0f, -100f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(blessingText, "scaleX", 0.5f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(blessingText, "scaleY", 0.5f, 1.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, moveAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(1000);
        
        // The fade-out starts 3 seconds after posting; with a 1-second fade-in the text holds
        // fully visible for about 2 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(blessingText, "alpha", 1f, 0f);
                fadeOut.setDuration(500);
                fadeOut.start();
            }
        }, 3000);
        animatorSet.start();
    }
    private void showFullIncenseMessage() {
        TextView messageText = findViewById(ViewIds.fullIncenseText);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("香火圆满！功德+3");
        
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(messageText, "alpha", 0f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(messageText, "scaleX", 0.5f, 1.5f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(messageText, "scaleY", 0.5f, 1.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(1000);
        animatorSet.start();
        
        // Fade-out starts at 3 seconds and the nested post hides the view once its 500 ms fade has
        // run, about 3.5 seconds after showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(messageText, "alpha", 1f, 0f);
                fadeOut.setDuration(500);
                fadeOut.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setVisibility(View.INVISIBLE);
                    }
                }, 500);
            }
        }, 3000);
    }
    
    private void showMeritPlusOne() {
        // Animates up 50 pixels in 500 ms, begins fading at 1.5 seconds and is hidden at about 1.8
        // seconds.
        TextView meritPlusOne = findViewById(ViewIds.meritPlusOneText);
        meritPlusOne.setVisibility(View.VISIBLE);
        meritPlusOne.setText("功德+1");
        
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(meritPlusOne, "alpha", 0f, 1f);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(meritPlusOne, "translationY", 0f, -50f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, moveAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(meritPlusOne, "alpha", 1f, 0f);
                fadeOut.setDuration(300);
                fadeOut.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        meritPlusOne.setVisibility(View.INVISIBLE);
                        // Resetting the offset makes the next +1 rise from the same starting
                        // point.
                        meritPlusOne.setTranslationY(0f);
                    }
                }, 300);
            }
        }, 1500);
    }

    /**
     * Displays the in-memory lighting count, which restarts at zero with each new activity
     * instance.
     */
    private void updateIncenseCountText() {
        incenseCountText.setText("已上香: " + incenseCount + " 次");
    }
    
    private void updateMeritText() {
        meritText.setText("累计功德: " + meritCount);
    }
	
    @Override
    public void onPause() {
        super.onPause();
        // Saving before extinguishing persists merit whenever the screen leaves the foreground;
        // extinguishing also stops the timer so no merit accrues in the background.
        saveMerit();
        extinguishIncense();
    }
	
    /**
     * Releases both players and stops the timer and sway so no callbacks reach the destroyed
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (primarySound != null) primarySound.release();
        if (secondarySound != null) secondarySound.release();
        stopBurnTimer();
        if (swayAnimator != null) swayAnimator.cancel();
    }
}
