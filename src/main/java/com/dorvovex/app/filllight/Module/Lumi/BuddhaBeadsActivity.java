/*
 * Runs a prayer-bead counter. Taps and horizontal swipes over a touch area move a count between 1
 * and maxCount, and each step plays a click and a short vibration. Fifteen bead views stand in for
 * the whole string: the one mapped to the current count is enlarged, while the rest pulse on
 * endless animators. Each full turn past maxCount adds one merit point. That point is saved to the
 * "WoodenFishPrefs" preferences, and a random blessing and a flash message are shown. onCreate
 * must build the views before the merit text, the animators and the touch listeners use them.
 * onDestroy cancels the animators and releases both media players.
 */
package com.dorvovex.app.filllight.Module.Lumi;

import com.google.gson.reflect.TypeToken;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import com.dorvovex.app.filllight.R;

import java.util.ArrayList;
import java.util.Random;

public class BuddhaBeadsActivity extends AppCompatActivity {

    /**
     * Starts at 0 and then stays in 1..maxCount, because both advancing and retreating wrap
     * around.
     */
    public int beadIndex = 0;
    public int maxCount = 108;
    /**
     * Loaded from and saved to "merit_count". It only grows, once per completed turn.
     */
    public int meritCount = 0;
    public TextView countText, maxText, blessingText, meritText;
    public Button closeButton;
    public ImageView[] beadViews;
    /**
     * Holds the x position at the last step, not at touch-down. Each further 80 px of travel
     * therefore yields one more step.
     */
    public float lastTouchX;
    public boolean dragging = false;
    /**
     * Holds raw elements, which showBlessing casts to String when it picks one.
     */
    public ArrayList blessings;  // 祝福语列表
    public Random random = new Random();  // 随机数生成器

    public Vibrator vibrator;
    public MediaPlayer clickSound;
    public MediaPlayer tapSound;  // 敲击音效

    public final int[] beadColors = {
            0xFF8B4513, // 马鞍棕色
            0xFFD2691E, // 巧克力色
            0xFFA0522D, // 深棕色
            0xFFCD853F, // 浅褐色
            0xFFDEB887, // 浅黄色
            0xFFF4A460, // 浅沙色
            0xFFD2B48C  // 浅棕色
    };

    // 震动时长数组 (延迟时长, 震动时长)
    public final long[] vibratePattern = {0, 30}; // 震动30ms

    /**
     * Kept so that onDestroy can cancel these animators, which repeat forever.
     */
    private final ArrayList<ValueAnimator> beadAnimators = new ArrayList<>();

    private void initViews() {
        // 初始化视图
        countText = findViewById(R.id.count_text);
        maxText = findViewById(R.id.max_text);
        blessingText = findViewById(R.id.blessing_text);
        meritText = findViewById(R.id.merit_text);
        closeButton = findViewById(R.id.close_button);

        beadViews = new ImageView[]{
                findViewById(R.id.bead0),
                findViewById(R.id.bead1),
                findViewById(R.id.bead2),
                findViewById(R.id.bead3),
                findViewById(R.id.bead4),
                findViewById(R.id.bead5),
                findViewById(R.id.bead6),
                findViewById(R.id.bead7),
                findViewById(R.id.bead8),
                findViewById(R.id.bead9),
                findViewById(R.id.bead10),
                findViewById(R.id.bead11),
                findViewById(R.id.bead12),
                findViewById(R.id.bead13),
                findViewById(R.id.bead14)
        };

        // 初始化念珠颜色
        for (ImageView bead : beadViews) {
            // Each bead gets a random palette colour, which changes whenever the activity is
            // recreated.
            int color = beadColors[random.nextInt(beadColors.length)];

            // 创建念珠背景
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            drawable.setStroke(4, 0xFF5D4037); // 添加深棕色边框

            bead.setBackground(drawable);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows "0/108" before the first step.
        updateCountText();
    }

    private void loadBlessings() {
        // 从SharedPreferences加载祝福语
        android.content.SharedPreferences prefs = getSharedPreferences("WoodenFishPrefs", MODE_PRIVATE);
        // When nothing is stored, the built-in defaults are used. They are not written back to
        // prefs.
        String json = prefs.getString("blessings_list", null);

        if (json != null) {
            Gson gson = new Gson();
            blessings = gson.fromJson(json, new TypeToken<ArrayList>(){}.getType());
        } else {
            // 默认祝福语
            blessings = new ArrayList();
            String[] defaultBlessings = {
                    "功德+1", "好运+1", "福报+1",
                    "智慧+1", "平安+1", "健康+1",
                    "财富+1", "清净+1", "善缘+1",
                    "功德圆满", "阿弥陀佛", "机甲佛祖保佑",
                    "赛博真经+1", "数字化缘", "电子超度"
            };
            for (String blessing : defaultBlessings) {
                blessings.add(blessing);
            }
        }
    }

    public final void updateBeadAppearance() {
        // Maps the count onto the 15 bead views by integer division. Count 8 gives 7*15/108 = 0,
        // count 9 gives 1, and count 108 gives 1605/108 = 14. The min keeps the index within the
        // array.
        int highlightIndex = Math.min((beadIndex - 1) * beadViews.length / maxCount, beadViews.length - 1);

        for (int i = 0; i < beadViews.length; i++) {
            View bead = beadViews[i];
            // The pulse animators read this tag to skip the enlarged bead.
            bead.setTag(i == highlightIndex);

            if (i == highlightIndex) {
                // 高亮当前念珠
                bead.animate().scaleX(1.3f).scaleY(1.3f).setDuration(200).start();
                bead.setAlpha(1.0f);
            } else {
                // 恢复普通念珠
                bead.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                bead.setAlpha(0.8f);
            }
        }
    }

    public final void initSounds() {
        // Both players load the same clip, with the tap sound played louder.
        clickSound = MediaPlayer.create(this, R.raw.bell_click);  // 确保音频文件存在
        clickSound.setVolume(0.5f, 0.5f);
        tapSound = MediaPlayer.create(this, R.raw.bell_click);  // 使用同一音效
        tapSound.setVolume(0.7f, 0.7f);  // 敲击音效稍大
    }

    public final void initVibrator() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    public final void loadMeritCount() {
        android.content.SharedPreferences prefs = getSharedPreferences("WoodenFishPrefs", MODE_PRIVATE);
        // Defaults to 0 on first run.
        meritCount = prefs.getInt("merit_count", 0);
        updateMeritText();
    }

    public final void advanceBead() {
        beadIndex++;
        boolean cycleComplete = false;

        // Going past maxCount wraps back to 1 and completes a turn. For example, 108 becomes 109,
        // which resets to 1 and adds one merit.
        if (beadIndex > maxCount) {
            beadIndex = 1;
            cycleComplete = true;
        }

        updateCountText();
        updateBeadAppearance();
        playClickSound();
        vibrateOnTap();  // 推进时震动反馈

        // 如果转完一圈，增加功德
        if (cycleComplete) {
            addMerit();
        }
    }

    public final void retreatBead() {
        beadIndex--;

        // Going below 1 wraps to maxCount, and no merit is removed.
        if (beadIndex < 1) {
            beadIndex = maxCount;
        }

        updateCountText();
        updateBeadAppearance();
        playClickSound();
        vibrateOnTap();  // 后退时的震动反馈
    }

    public final void addMerit() {
        meritCount++;
        updateMeritText();
        saveMeritCount();
        showBlessing();
        playTapSound();  // 播放敲击音效
        showFlashMessage();  // 显示闪现提示
    }

    public final void playClickSound() {
        if (clickSound != null) {
            // Rewinding first makes a rapid second step restart the clip instead of being ignored
            // while it plays.
            clickSound.seekTo(0);
            clickSound.start();
        }
    }

    // 播放敲击音效（与addMerit同时触发）
    public final void playTapSound() {
        if (tapSound != null) {
            tapSound.seekTo(0);
            tapSound.start();
        }
    }

    public final void saveMeritCount() {
        android.content.SharedPreferences prefs = getSharedPreferences("WoodenFishPrefs", MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("merit_count", meritCount);
        // apply writes asynchronously, so this does not block the UI thread.
        editor.apply();
    }

    public final void startBeadAnimations() {
        for (ImageView bead : beadViews) {
            // 设置念珠的微小缩放动画
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            // Random durations between 3000 and 4999 ms keep the beads out of step with each
            // other.
            animator.setDuration(3000 + random.nextInt(2000));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Leaves the highlighted bead at its 1.3 scale instead of overwriting it.
                    if (Boolean.TRUE.equals(bead.getTag())) return;
                    float value = (float) animation.getAnimatedValue();
                    // Maps the animated value 0..1 onto a scale between 0.95 and 1.05.
                    float scale = 0.95f + 0.1f * value;
                    bead.setScaleX(scale);
                    bead.setScaleY(scale);
                }
            });

            beadAnimators.add(animator);
            animator.start();
        }
    }

    public final void setupTouchListeners() {
        // 获取触摸区域视图
        View touchArea = findViewById(R.id.touch_area);

        // 设置触摸监听
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            private boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = x;
                        dragging = true;
                        moved = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            float dx = x - lastTouchX;

                            // 滑动逻辑：
                            // 向右滑动 (dx > 0) -> 增加索引（顺时针）
                            // 向左滑动 (dx < 0) -> 减少索引（逆时针）
                            if (dx > 80) {
                                advanceBead();
                                lastTouchX = x;
                                moved = true;
                            } else if (dx < -80) {
                                retreatBead();
                                lastTouchX = x;
                                moved = true;
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        // A touch that made no step counts as a click, which runs the onClick
                        // listener below and advances one bead.
                        if (dragging && !moved) {
                            v.performClick();
                        }
                    // ACTION_UP falls through to here, so both up and cancel end the drag.
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        return true;
                }
                return false;
            }
        });

        // 在触摸区域点击也可以增加索引
        touchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceBead(); // 点击时增加索引
            }
        });
    }

    // 显示闪现提示
    public final void showFlashMessage() {
        // Timeline: the text grows in over 1000 ms, starts fading at 2000 ms, and is hidden at
        // 2500 ms.
        TextView flashText = findViewById(R.id.blessings_flash_text);
        flashText.setVisibility(View.VISIBLE);

        // 进入动画
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(flashText, "alpha", 0f, 1f);
        ObjectAnimator scaleIn = ObjectAnimator.ofFloat(flashText, "scaleX", 0.5f, 1.5f, 1f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(flashText, "scaleY", 0.5f, 1.5f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(fadeIn, scaleIn, scaleInY);
        animSet.setDuration(1000);
        animSet.start();

        // 停留后消失
        flashText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(flashText, "alpha", 1f, 0f);
                fadeOut.setDuration(500);
                fadeOut.start();

                // 动画结束后隐藏
                flashText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flashText.setVisibility(View.INVISIBLE);
                        // Restores alpha and scale, so the next flash starts from a clean state.
                        flashText.setAlpha(1f); // 重置透明度
                        flashText.setScaleX(1f);
                        flashText.setScaleY(1f);
                    }
                }, 500);
            }
        }, 2000);
    }

    public final void showBlessing() {
        // With no blessings loaded, a completed turn shows no blessing text.
        if (blessings == null || blessings.isEmpty()) return;

        // 随机选择一个祝福语
        String blessing = (String) blessings.get(random.nextInt(blessings.size()));
        blessingText.setText(blessing);

        // 设置动画
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(blessingText, "alpha", 0f, 1f);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(blessingText, "translationY", 0, -80);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(blessingText, "scaleX", 0.8f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(blessingText, "scaleY", 0.8f, 1.2f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeIn, translateY, scaleX, scaleY);
        set.setDuration(800);

        // The fade is posted for 2000 ms after posting, which is after the 800 ms entrance has
        // ended.
        blessingText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fade = ObjectAnimator.ofFloat(blessingText, "alpha", 1f, 0f);
                fade.setDuration(500);
                fade.start();
            }
        }, 2000);

        set.start();
    }

    public final void updateCountText() {
        countText.setText(String.valueOf(beadIndex));
        // Together with countText, this shows the count as, for example, "37/108".
        maxText.setText("/" + maxCount);
    }

    public final void updateMeritText() {
        meritText.setText("累计功德: " + meritCount);
    }

    public final void vibrateOnTap() {
        // Uses the one-shot effect API on Android O and later, and the older duration call before
        // that. Any exception is printed and swallowed, so counting goes on without haptics.
        if (vibrator != null && vibrator.hasVibrator()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                } else {
                    //noinspection deprecation
                    vibrator.vibrate(30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadMeritCount, because updateMeritText writes into meritText.
        // Both must run before the animators and listeners that use beadViews and the touch area.
        setContentView(R.layout.activity_buddha_beads);

        // 初始化视图
        initViews();
        // 加载累计功德
        loadMeritCount();
        // 加载祝福语
        loadBlessings();

        // 初始化触觉反馈和音效
        initVibrator();
        initSounds();

        // 动画
        startBeadAnimations();
        // 触摸监听
        setupTouchListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the infinite animators from running on after the activity is gone.
        for (ValueAnimator animator : beadAnimators) {
            animator.cancel();
        }
        beadAnimators.clear();
        // 释放音频资源
        if (clickSound != null) {
            clickSound.release();
        }
        if (tapSound != null) {
            tapSound.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 保存累计功德
        saveMeritCount();
    }
}
