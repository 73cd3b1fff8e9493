/*
 * Runs a tap-to-knock screen: a tap on the knock area, or a Handler tick in rapid mode, drives
 * knock(), which animates the hammer and the target image, plays the current SoundPool sample,
 * vibrates if enabled, bumps the counter and shows a random phrase as a rising tip or as a danmaku
 * item. onCreate reads the saved settings and wires switches and seek bars that write each change
 * back to SharedPrefsUtils. Its init steps must run in order, because later steps read fields set
 * by earlier ones. Background sound comes from a looping MediaPlayer of bundled tracks when the
 * music switch is on, or from an ExoPlayer playlist of picked media when it is off. onPause,
 * onResume and onDestroy pause, restart and release both players and the danmaku view.
 */
package com.dorvovex.app.filllight.Module.Lumi.muyu;

import B3.c_2;
import B3.f_2;

import danmu.DanmuItem;

import E3.e;

import H3.a_2;

import app.util2.PermissionUtils;

import app.dialog.ConfirmDialog;

import blessing.BlessingRepository;

import app.danmaku.DanmakuParser;

import format.NumberFormatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.dorvovex.app.filllight.Module.Lumi.muyu.util.BlessingManagementActivity;
import com.dorvovex.app.filllight.adapter.FishAdapter;
import com.dorvovex.app.filllight.adapter.MusicAdapter;
import com.dorvovex.app.filllight.databinding.ActivityMuyuBinding;

import app.res.ColorIds;
import app.res.ColorRes;
import app.res.ColorRes2;
import app.res.StringRes;
import app.res.ViewIds;

import app.util2.GlideImageLoader;
import app.util2.SharedPrefsUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class MuyuActivity extends AppCompatActivity {
    /**
     * Knocks in this session; starts at 0 on every creation and is not written to preferences
     * here.
     */
    private int count = 0;
    private ImageView knockImage;
    private ImageView hammerImage;
    private TextView countText;
    private TextView tipText;
    private SwitchCompat musicSwitch;
    private View panel;
    private Button rapidButton;
    /**
     * Set at the start of knock() and cleared 100 ms later; taps, the list's demo knock and rapid
     * ticks all skip knocking while it is set.
     */
    private boolean knockBusy = false;
    private SoundPool soundPool;
    /**
     * Sample id from the latest SoundPool.load; loadSound replaces it when another style is
     * picked, and playClickSound plays whatever id it holds.
     */
    private int soundId;
    /**
     * Left and right volume for the click sound, kept between 0 and 1 by the seek bar mapping.
     */
    private float clickVolume = 1.0f;
    /**
     * Written by the load-complete listener; playClickSound does nothing until it is true.
     */
    private boolean soundLoaded = false;
    private MediaPlayer bgPlayer;
    /**
     * True once playBgMusic has started bgPlayer. onPause pauses the player without clearing this
     * flag, which is how onResume knows to start it again.
     */
    private boolean bgPlaying = false;
    /**
     * Shared by bgPlayer and musicPlayer; the first seek bar maps 0..100 onto 0..1.
     */
    private float bgVolume = 0.8f;
    private Vibrator vibrator;
    /**
     * Wait and vibrate times in ms, starting with a wait: 0 wait, 50 on, 30 off, 40 on.
     * vibrateKnock passes repeat index -1, so it plays once.
     */
    private final long[] vibrationPattern = {0, 50, 30, 40};
    private boolean vibrationEnabled;
    private int musicType;
    private int musicIndex = 0;
    private Random random;
    private boolean rapidMode = false;
    private boolean danmuEnabled;
    private boolean musicEnabled;
    private int muyuType;
    /**
     * True while showTip's animation runs, so showNextPhrase can cancel the pending hide and reset
     * the view before starting the next tip.
     */
    private boolean tipShowing = false;
    /**
     * The no-argument Handler binds to the creating thread's looper, the main thread here, so
     * posted runnables may touch views.
     */
    private Handler tipHandler = new Handler();
    private Handler rapidHandler = new Handler();
    private boolean rapidKnocking = false;
    /**
     * Delay between rapid knocks, loaded from "clickSpeek"; onCreate and the third seek bar put
     * any value outside 300..2000 back to 500.
     */
    private int knockIntervalMs = 500;
    /**
     * Drives rapid mode by reposting itself every knockIntervalMs while rapidKnocking holds. When
     * the activity is paused or a knock is still busy, it skips that knock but still reposts, so
     * the chain lasts until stopRapidKnock.
     */
    private Runnable rapidRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already dequeued when stopRapidKnock clears the flag ends here and does not
            // repost, which is what ends the chain.
            if (!rapidKnocking) {
                return;
            }

            if (!paused && !knockBusy) {
                knock();
                rapidHandler.postDelayed(rapidRunnable, knockIntervalMs);
            } else {
                rapidHandler.postDelayed(rapidRunnable, knockIntervalMs);
            }
        }
    };
    /**
     * True while the settings panel is hidden; the knock-area tap, the back key and the settings
     * button all branch on it.
     */
    private boolean panelHidden = true;
    private ActivityMuyuBinding binding;
    private f_2 danmakuView;
    private DanmakuContext danmakuContext;
    private a_2 danmakuParser;
    /**
     * Set in onPause and cleared in onResume; rapidRunnable checks it so no knocks fire while the
     * activity is in the background.
     */
    private boolean paused;
    private int[] colors = {Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GREEN, Color.LTGRAY, Color.WHITE, Color.YELLOW};
    private String[] phrases;
    private float clickVoiceLevel;
    private List fishItems;
    private FishAdapter fishAdapter;
    /**
     * Set to 1 once startPlaylist has queued items.
     */
    private int playlistState = 0;
    private ExoPlayer musicPlayer;
    private List musicItems;
    private MusicAdapter musicAdapter;
    /**
     * Media URIs from the picker, in the order they were returned; startPlaylist queues them in
     * this order.
     */
    private List selectedPaths = new ArrayList();
    private PlayerView playerView;
    /**
     * Position to start the playlist from; playlistListener keeps it on the current item, so a
     * later startPlaylist resumes at that item.
     */
    private int playlistIndex;
    /**
     * Index into the seven-colour cycle of showDanmakuText, kept in 0..6.
     */
    private int colorIndex;
    /**
     * Held so startPlaylist can remove the previous listener before adding a new one, which keeps
     * one listener on musicPlayer however often the playlist restarts.
     */
    private Player.Listener playlistListener;

    /**
     * Builds the danmaku context with the two maps and a chain of settings, then attaches a parser
     * and callback to the danmaku view. mapTypes maps key 1 to 9, and overlappingEnables turns on
     * keys 1 and 5.
     */
    private void initDanmaku() {
        HashMap mapTypes = new HashMap();
        mapTypes.put(Integer.valueOf(1), Integer.valueOf(9));

        HashMap overlappingEnables = new HashMap();
        overlappingEnables.put(Integer.valueOf(1), true);
        overlappingEnables.put(Integer.valueOf(5), true);
        danmakuView = (f_2) findViewById(ViewIds.danmaku_view);
        danmakuContext = DanmakuContext.a();
        danmakuContext.l(true);
        danmakuContext.k(Color.WHITE, Color.RED, Color.BLUE, Color.YELLOW);
        danmakuContext.n(false).t(1.2f).r(1.0f).q(mapTypes).i(overlappingEnables).m(40);
        // The view can be absent from the layout, and then danmakuParser stays null.
        // showDanmakuBullet and showDanmakuText return on a null danmakuView before they reach the
        // parser, so that null is not used.
        if (danmakuView != null) {
            // The raw danmaku_data resource is read through loadDanmakuParser, which also copes
            // with a null stream.
            danmakuParser = loadDanmakuParser(getResources().openRawResource(ColorIds.danmaku_data));
            danmakuView.setCallback(new c_2.d() {
                @Override
                public void b() {
                }

                @Override
                public void d(e timer) {
                }

                @Override
                public void a(E3.c_2 danmaku) {
                }

                // Of the four callbacks only this one has a body: it calls start() on the view.
                @Override
                public void c() {
                    danmakuView.start();
                }
            });
            danmakuView.c(danmakuParser, danmakuContext);
            danmakuView.b(false);
            danmakuView.i(true);
        }
    }

    /**
     * Looks up views by id, so it must run after setContentView; every later init step uses these
     * fields.
     */
    private void bindViews() {
        knockImage = findViewById(ViewIds.muyu_image);
        hammerImage = findViewById(ViewIds.hammer_image);
        countText = findViewById(ViewIds.count_text);
        tipText = findViewById(ViewIds.tip_text);
        musicSwitch = findViewById(ViewIds.music_switch);
        panel = findViewById(ViewIds.settings_panel);
        rapidButton = findViewById(ViewIds.rapid_button);
    }

    private void bindClickListeners() {
        findViewById(ViewIds.knock_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the settings panel is open, a tap closes it instead of knocking.
                if (!panelHidden) {
                    hidePanel();
                } else {
                    // In rapid mode the Handler loop does the knocking, so manual taps are ignored
                    // rather than adding extra knocks.
                    if (rapidMode) {
                        return;
                    }
                    // Taps that arrive within 100 ms of the last knock are dropped.
                    if (!knockBusy) {
                        knock();
                    }
                }
            }
        });
    }

    /**
     * Slides the panel down by its own height over 380 ms with an ease-in-out curve, then hides
     * it. panelHidden is set at once, so a tap during the slide already counts as the panel being
     * closed.
     */
    private void hidePanel() {
        panelHidden = true;
        PathInterpolator interpolator = new PathInterpolator(0.4F, 0.0F, 0.58F, 1.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY",
                new float[]{0.0F, (float) panel.getHeight()});
        animator.setDuration(380L);
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                panel.setVisibility(View.GONE);
                panel.setTranslationY(0.0F);
            }
        });
        animator.start();
    }

    /**
     * Picks one phrase at random. With danmaku on, the tip only reads "+1" and the phrase scrolls
     * as a danmaku item; with it off, the tip shows the phrase itself.
     */
    private void showNextPhrase() {
        // A tip from the previous knock may still be rising; its pending hide is removed so it
        // cannot end the new tip early.
        if (tipShowing) {
            tipText.clearAnimation();
            tipHandler.removeCallbacksAndMessages(null);
            hideTip();
        }

        // phrases must be non-empty, because nextInt(0) throws IllegalArgumentException. It is
        // filled by loadPhrases in onResume, which runs before the first tap. With three phrases
        // the index is 0, 1 or 2.
        int phraseIndex = (new Random()).nextInt(phrases.length);
        String phrase = phrases[phraseIndex];
        if (danmuEnabled) {
            tipText.setText("+1");
            showDanmakuText(true, phrase);
            showTip();
        } else {
            tipText.setText(phrase);
            showTip();
        }

    }

    /**
     * Launch helper for callers that only hold an Activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MuyuActivity.class));
    }

    /**
     * Edge-to-edge lets content draw behind the bars, so the root is padded by the system bar
     * insets. The insets are returned unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Requires storage permission, a non-empty selection and a non-negative playlistIndex. An
     * index past the end wraps to 0. Items are queued in selectedPaths order, and the whole list
     * repeats.
     */
    private void startPlaylist() {
        // If storage permission is missing, checkPermissions shows its dialog and the playlist
        // does not start. A later grant opens the picker, whose result calls startPlaylist again.
        if (!checkPermissions(PermissionUtils.getStoragePermissions())) {
            return;
        }
        if (selectedPaths == null || selectedPaths.size() == 0) {
            return;
        }
        if (playlistIndex < 0) {
            return;
        }
        // An out-of-range index wraps: with 3 paths and playlistIndex 5, playback starts at item
        // 0.
        if (playlistIndex >= selectedPaths.size()) {
            playlistIndex = 0;
        }
        List mediaItems = new ArrayList();
        Iterator iterator = selectedPaths.iterator();

        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            mediaItems.add(MediaItem.fromUri(Uri.parse(path)));
        }

        // Replaces the whole queue and starts at playlistIndex from 0 ms.
        musicPlayer.setMediaItems(mediaItems, playlistIndex, 0L);
        musicPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        musicPlayer.prepare();
        musicPlayer.setPlayWhenReady(true);
        // Without removing the old listener, each restart would add another copy that writes the
        // same index.
        if (playlistListener != null) {
            musicPlayer.removeListener(playlistListener);
        }
        playlistListener = new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // Only automatic track changes and seeks update the saved index; other
                // discontinuity reasons leave it as it was.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION || reason == Player.DISCONTINUITY_REASON_SEEK) {
                    playlistIndex = musicPlayer.getCurrentMediaItemIndex();
                }
            }
        };
        musicPlayer.addListener(playlistListener);
        playlistState = 1;
        // Repeats the danmaku view call from onResume under the same two checks, once the playlist
        // has started.
        f_2 view = danmakuView;
        if (view != null && view.e() && view.g()) {
            view.d();
        }

    }

    /**
     * Vibration needs three things: the setting on, the service obtained, and hardware that
     * reports a vibrator. If any is missing it returns quietly.
     */
    private void vibrateKnock() {
        if (!vibrationEnabled) {
            return;
        }
        if (vibrator == null) {
            return;
        }
        if (!vibrator.hasVibrator()) {
            return;
        }
        try {
            // VibrationEffect exists from API 26; older devices use the pattern array overload.
            // Both get repeat index -1, so the pattern plays once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createWaveform(vibrationPattern, -1);
                vibrator.vibrate(effect);
            } else {
                vibrator.vibrate(vibrationPattern, -1);
            }
        } catch (Exception exception) {
            // If the pattern call throws, it falls back to a single 10 ms pulse.
            exception.printStackTrace();
            vibrator.vibrate(10L);
        }

    }

    /**
     * Returns true at once when every permission is granted. Otherwise it shows a confirm dialog
     * and returns false, and the caller must stop. The grant outcome comes later in
     * onRequestPermissionsResult under request code 102.
     */
    private boolean checkPermissions(String[] permissions) {
        if (!hasPermissions(permissions)) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            builder.setPositiveButton(getString(StringRes.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Request code 102 is the one onRequestPermissionsResult checks before opening
                    // the picker.
                    ActivityCompat.requestPermissions(MuyuActivity.this, permissions, 102);
                }
            });
            builder.setTitle(String.format(getResources().getString(StringRes.permission_hint_format),
                    PermissionUtils.getPermissionHint(this, permissions)));
            builder.setContent(PermissionUtils.getPermissionText(this, permissions));
            Dialog dialog = builder.create();
            // Back can dismiss the dialog, but a tap outside cannot, so it is only closed on
            // purpose.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null stream gives an anonymous parser that overrides f() and reads no data. Otherwise the
     * stream is loaded and the loader's data source is passed to a DanmakuParser.
     */
    private a_2 loadDanmakuParser(InputStream stream) {
        if (stream == null) {
            return new a_2() {
                @Override
                public F3.e f() {
                    return new F3.e();
                }
            };
        } else {
            C3.a_2 loader = D3.c_2.a(D3.c_2.a);
            try {
                loader.a(stream);
            } catch (IllegalDataException exception) {
                exception.printStackTrace();
            }

            a_2 parser = new DanmakuParser();
            parser.e(loader.getDataSource());
            return parser;
        }
    }

    /**
     * Runs before the layout is inflated. It makes both system bars transparent so the root's
     * inset padding decides where content sits.
     */
    private void setupWindow() {
        EdgeToEdge.enable(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // From API 29 the system can draw a contrast scrim behind the navigation bar; turning it
        // off keeps the bar fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR is an API 26 flag.
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            View decorView = getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            // Light navigation bar icons only outside night mode.
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }

            decorView.setSystemUiVisibility(visibility);
        }

    }

    /**
     * Uses the Context permission check and stops at the first permission that is not granted.
     */
    private boolean hasPermissions(String[] permissions) {
        int length = permissions.length;

        for (int index = 0; index < length; ++index) {
            String permission = permissions[index];
            // An empty array yields true.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Makes the panel visible before animating so it is drawn during the slide. The y control
     * point 1.56 is above 1, so the panel overshoots its resting place and settles back over 500
     * ms. If the panel has not been laid out yet, getHeight is 0 and it appears without sliding.
     */
    private void showPanel() {
        panelHidden = false;
        panel.setVisibility(View.VISIBLE);
        PathInterpolator interpolator = new PathInterpolator(0.34F, 1.56F, 0.64F, 1.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY",
                new float[]{(float) panel.getHeight(), 0.0F});
        animator.setDuration(500L);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    /**
     * At creation bgPlaying is still false, so playMusic only prepares track 0; onCreate starts it
     * later if the music switch was saved on.
     */
    public final void playDefaultMusic() {
        playMusic(0);
    }

    /**
     * Builds the 28 knock styles and shows them in a horizontal list with the first one selected.
     * Selecting an item swaps two images, loads its sound and plays a demo knock.
     */
    public final void initFishList() {
        fishItems = new ArrayList();
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_01, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_02, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_03, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_04, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_05, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_06, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_07, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_08, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_09, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_10, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_11, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_12, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_13, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_14, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_15, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_02, ColorRes2.muyu_style_16, ColorIds.knock_sound_02, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_03, ColorRes2.muyu_style_17, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_04, ColorRes2.muyu_style_18, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_02, ColorRes2.muyu_style_19, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_01, ColorRes2.muyu_style_20, ColorIds.knock_sound_01, getString(StringRes.muyu_name)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_05, ColorRes2.muyu_style_21, ColorIds.knock_sound_03, getString(StringRes.muyu_name_21)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_06, ColorRes2.muyu_style_22, ColorIds.knock_sound_01, getString(StringRes.muyu_name_22)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_07, ColorRes2.muyu_style_23, ColorIds.knock_sound_03, getString(StringRes.muyu_name_23)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_03, ColorRes2.muyu_style_24, ColorIds.knock_sound_01, getString(StringRes.muyu_name_24)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_08, ColorRes2.muyu_style_25, ColorIds.knock_sound_03, getString(StringRes.muyu_name_25)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_03, ColorRes2.muyu_style_26, ColorIds.knock_sound_01, getString(StringRes.muyu_name_26)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_06, ColorRes2.muyu_style_27, ColorIds.knock_sound_03, getString(StringRes.muyu_name_27)));
        fishItems.add(new DanmuItem(ColorRes2.muyu_base_09, ColorRes2.muyu_style_28, ColorIds.knock_sound_01, getString(StringRes.muyu_name_28)));
        fishAdapter = new FishAdapter(this, fishItems);
        fishAdapter.setSelectedPosition(0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.listView.setLayoutManager(manager);
        binding.listView.setItemAnimator(new DefaultItemAnimator());
        fishAdapter.setListener(new FishAdapter.OnFishClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                // notifyDataSetChanged redraws every row so the highlight moves to the new
                // position.
                fishAdapter.setSelectedPosition(position);
                fishAdapter.notifyDataSetChanged();
                DanmuItem item = ((DanmuItem) fishItems.get(position));
                // An item with empty content only moves the highlight; images and sound stay as
                // they were.
                if (!TextUtils.isEmpty(item.getContent())) {
                    // The item's getColor and getSize drawables go to closeIcon and iconImage, and
                    // getTime is loaded as the new knock sound.
                    binding.closeIcon.setImageDrawable(getDrawable(item.getColor()));
                    binding.iconImage.setImageDrawable(getDrawable(item.getSize()));
                    loadSound(item.getTime());
                    // The demo knock is posted 110 ms later and skips itself in rapid mode or
                    // while another knock is busy.
                    rapidHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rapidMode) {
                                return;
                            }

                            if (!knockBusy) {
                                knock();
                            }

                        }
                    }, 110L);
                }
            }
        });
        binding.listView.setAdapter(fishAdapter);
    }

    /**
     * Shows a centred label over content_layout that pops in, fades out and is removed 2000 ms
     * later.
     */
    public final void showFloatingText(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(-1940380);
        label.setTextSize(20.0F);
        label.setPadding(30, 15, 30, 15);
        label.setBackgroundResource(ColorRes2.floating_text_bg);
        label.setGravity(Gravity.CENTER);
        ((RelativeLayout) findViewById(ViewIds.content_layout)).addView(label);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The params are applied after addView, and setLayoutParams then re-lays the label out
        // centred.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams(params);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(label, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(label, "alpha", new float[]{1.0F, 0.0F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(label, "scaleX",
                new float[]{0.5F, 1.3F, 1.0F, 1.0F, 1.0F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(label, "scaleY",
                new float[]{0.5F, 1.3F, 1.0F, 1.0F, 1.0F, 1.0F});
        // setDuration on the set gives every child 1500 ms. The six scale keyframes are spread
        // evenly, so the label grows from 0.5 to 1.3 by 300 ms, settles to 1.0 by 600 ms and
        // holds. The fade-out starts 1800 ms after the set starts.
        set.play(fadeIn).with(scaleX).with(scaleY);
        set.play(fadeOut).after(1800L);
        set.setDuration(1500L);
        set.start();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout) findViewById(ViewIds.content_layout)).removeView(label);
            }
        }, 2000L);
    }

    /**
     * Builds the three bundled background tracks as a horizontal list with the first selected. A
     * click moves the highlight and, if the item has content, calls playMusic for that position.
     */
    public final void initMusicList() {
        musicItems = new ArrayList();
        musicItems.add(new DanmuItem(ColorRes2.music_cover_01, ColorIds.bg_music_01, getString(StringRes.music_name_01)));
        musicItems.add(new DanmuItem(ColorRes2.music_cover_02, ColorIds.bg_music_02, getString(StringRes.music_name_02)));
        musicItems.add(new DanmuItem(ColorRes2.music_cover_03, ColorIds.bg_music_03, getString(StringRes.music_name_03)));
        musicAdapter = new MusicAdapter(this, musicItems);
        musicAdapter.setSelectedPosition(0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.secondListView.setLayoutManager(manager);
        binding.secondListView.setItemAnimator(new DefaultItemAnimator());
        musicAdapter.setListener(new MusicAdapter.OnMusicClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                musicAdapter.setSelectedPosition(position);
                musicAdapter.notifyDataSetChanged();
                DanmuItem item = ((DanmuItem) musicItems.get(position));
                if (!TextUtils.isEmpty(item.getContent())) {
                    playMusic(position);
                }
            }
        });
        binding.secondListView.setAdapter(musicAdapter);
    }

    /**
     * Up to 5 knock sounds can overlap. soundLoaded follows the status of the most recent load,
     * where 0 means success.
     */
    public final void initSoundPool() {
        AudioAttributes attributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        // At most 5 knock streams play at once; the game usage and sonification content type mark
        // it as interface sound rather than music.
        soundPool = (new SoundPool.Builder()).setMaxStreams(5).setAudioAttributes(attributes).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = status == 0;
            }
        });

        try {
            // Loading is asynchronous: soundId is set at once, but playClickSound waits until the
            // listener sets soundLoaded.
            soundId = soundPool.load(this, ColorIds.knock_sound_01, 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * The hammer turns 0 to 45 degrees in 150 ms and back in 200 ms. The target squashes to 95%
     * and back over 200 ms, starting at 0 alongside the swing. Sound, vibration, counter and
     * phrase then run at once on the calling thread. knockBusy clears after 100 ms, before the 350
     * ms swing ends, so a new knock can start while the last animation is still running.
     */
    public final void knock() {
        knockBusy = true;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator swingDown = ObjectAnimator.ofFloat(hammerImage, "rotation", new float[]{0.0F, 45.0F});
        swingDown.setDuration(150L);
        ObjectAnimator swingUp = ObjectAnimator.ofFloat(hammerImage, "rotation", new float[]{45.0F, 0.0F});
        swingUp.setDuration(200L);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(knockImage, "scaleX", new float[]{1.0F, 0.95F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(knockImage, "scaleY", new float[]{1.0F, 0.95F, 1.0F});
        scaleX.setDuration(200L);
        scaleY.setDuration(200L);
        set.play(swingDown).before(swingUp);
        set.playTogether(new Animator[]{scaleX, scaleY});
        set.start();
        playClickSound();
        vibrateKnock();
        updateCounter();
        showNextPhrase();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                knockBusy = false;
            }
        }, 100L);
    }

    /**
     * bgPlaying is cleared only if pause succeeds, so a failed pause still counts as playing.
     */
    public final void pauseBgMusic() {
        if (bgPlayer != null) {
            if (bgPlaying) {
                try {
                    bgPlayer.pause();
                    bgPlaying = false;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }
    }

    private void initVibrator() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Plays the current sample once, with no loop, at rate 1.0 and priority 1, using clickVolume
     * for both channels.
     */
    public final void playClickSound() {
        if (!soundLoaded || soundPool == null) {
            return;
        }

        soundPool.play(soundId, clickVolume, clickVolume, 1, 0, 1.0F);
    }

    /**
     * Replaces soundId at once; the load-complete listener sets soundLoaded again when this sample
     * is ready.
     */
    public final void loadSound(int soundRes) {
        try {
            soundId = soundPool.load(this, soundRes, 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Resets every property showTip animates, so each tip starts from the same state whether or
     * not the last animation finished.
     */
    public final void hideTip() {
        tipText.setVisibility(View.INVISIBLE);
        tipText.setAlpha(0.0F);
        tipText.setTranslationY(0.0F);
        tipText.setScaleX(1.0F);
        tipText.setScaleY(1.0F);
    }

    /**
     * alpha goes 0 to 1 in the first 150 ms and back to 0 from 150 to 400 ms. Over the same 400 ms
     * the text rises 150 px and scales 0.8, 1.2, 1.0. The hide posted for 410 ms then resets the
     * view and clears tipShowing.
     */
    public final void showTip() {
        tipShowing = true;
        hideTip();
        tipText.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(tipText, "alpha", new float[]{0.0F, 1.0F});
        fadeIn.setDuration(150L);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(tipText, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(250L);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(tipText, "translationY", new float[]{0.0F, -150.0F});
        moveUp.setDuration(400L);
        moveUp.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tipText, "scaleX", new float[]{0.8F, 1.2F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tipText, "scaleY", new float[]{0.8F, 1.2F, 1.0F});
        scaleX.setDuration(400L);
        scaleY.setDuration(400L);
        set.play(fadeIn).with(scaleX).with(scaleY).with(moveUp);
        set.play(fadeOut).after(150L);
        set.start();
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTip();
                tipShowing = false;
            }
        }, 410L);
    }

    /**
     * An out-of-range index falls back to track 0: with 3 tracks, playMusic(5) loads track 0.
     * Whether music was playing is saved before the old player is stopped and released, so the new
     * track continues in the same state.
     */
    public final void playMusic(int musicIndex) {
        this.musicIndex = musicIndex;
        if (musicIndex < 0 || musicIndex >= musicItems.size()) {
            musicIndex = 0;
        }

        boolean isPlaying = bgPlaying;
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer.release();
            bgPlayer = null;
        }

        try {
            bgPlayer = MediaPlayer.create(this, ((DanmuItem) musicItems.get(musicIndex)).getTime());
            if (bgPlayer != null) {
                bgPlayer.setLooping(true);
                bgPlayer.setVolume(bgVolume, bgVolume);
                bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                bgPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (bgPlaying) {
                            bgPlayer.seekTo(0);
                            bgPlayer.start();
                        }

                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                bgPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
                this.musicIndex = musicIndex;
                // bgPlaying is cleared first because playBgMusic only starts a player when the
                // flag is false.
                if (isPlaying) {
                    bgPlaying = false;
                    playBgMusic();
                }
            } else {
                // A null result from create is turned into an exception, which the catch below
                // logs; bgPlayer stays null, and the null checks elsewhere then skip it.
                throw new Exception("无法创建MediaPlayer，资源可能不存在");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void playBgMusic() {
        if (bgPlayer != null) {
            if (!bgPlaying) {
                try {
                    bgPlayer.start();
                    bgPlaying = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // If start fails, the music switch is unchecked. That change fires its
                    // listener, which pauses background music, shows the playlist controls and
                    // calls startPlaylist.
                    musicSwitch.setChecked(false);
                }

            }
        }
    }

    public final void updateCounter() {
        ++count;
        countText.setText(String.valueOf(count));
        // Every 108th knock (108, 216, 324...) shows the milestone string, as a danmaku item when
        // danmaku is on and as floating text when it is off.
        if (count % 108 == 0) {
            if (danmuEnabled) {
                showDanmakuBullet(true, getString(StringRes.merit_milestone));
            } else {
                showFloatingText(getString(StringRes.merit_milestone));
            }

        }

        // Each knock pulses the counter to 130% and back over 300 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countText, "scaleX", new float[]{1.0F, 1.3F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countText, "scaleY", new float[]{1.0F, 1.3F, 1.0F});
        scaleX.setDuration(300L);
        scaleY.setDuration(300L);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{scaleX, scaleY});
        set.start();
    }

    /**
     * Lowers by 0.1 and clamps at 0: from 0.05 it would reach -0.05 and is set to 0. Only bgPlayer
     * gets the new volume, and the value is not saved.
     */
    public void decreaseBgVolume(View view) {
        if (bgVolume > 0.0F) {
            bgVolume -= 0.1F;
            if (bgVolume < 0.0F) {
                bgVolume = 0.0F;
            }

            if (bgPlayer != null) {
                bgPlayer.setVolume(bgVolume, bgVolume);
            }

        }
    }

    /**
     * Raises by 0.1 and clamps at 1.0; like the decrease, it updates only bgPlayer and does not
     * save.
     */
    public void increaseBgVolume(View view) {
        if (bgVolume < 1.0F) {
            bgVolume += 0.1F;
            if (bgVolume > 1.0F) {
                bgVolume = 1.0F;
            }

            if (bgPlayer != null) {
                bgPlayer.setVolume(bgVolume, bgVolume);
            }

        }
    }

    /**
     * Request code 1001 is the one openImagePicker uses. A successful pick replaces the earlier
     * selection rather than adding to it, resets the start index to 0 and restarts the playlist.
     * An empty result shows a toast and keeps the old selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode != RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            ArrayList photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (photos == null || photos.size() == 0) {
                Toast.makeText(this, StringRes.no_media_selected, Toast.LENGTH_SHORT).show();
                return;
            }

            selectedPaths.clear();
            playlistIndex = 0;
            Iterator iterator = photos.iterator();

            while (iterator.hasNext()) {
                // Entries that are null or have an empty e field are skipped, so selectedPaths
                // holds only non-empty values for Uri.parse in startPlaylist.
                m1.c_2 photo = (m1.c_2) iterator.next();
                if (photo != null && !TextUtils.isEmpty(photo.e)) {
                    selectedPaths.add(photo.e);
                }
            }

            startPlaylist();
        }

    }

    /**
     * Starts the picker for request code 1001. The count argument is 9 minus the current
     * selection, so with 3 paths selected it passes 6.
     */
    private void openImagePicker() {
        i1.a_2.a(this, true, true, GlideImageLoader.getInstance()).k(true).l(3600).g(9).j(true).d("video")
                .b(true, 9, 9 - selectedPaths.size()).h(getPackageName() + ".fileprovider").m(1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before the layout is inflated and set.
        setupWindow();
        binding = ActivityMuyuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (v, insets) -> applyInsets(v, insets));
        // The screen stays on while this window is visible; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vibrationEnabled = SharedPrefsUtils.getBoolean("isOpenMd", true);
        danmuEnabled = SharedPrefsUtils.getBoolean("isOpenDanmu", false);
        // The "clickVoice" key is read twice with different defaults: 0 into clickVoiceLevel and
        // 1.0 into clickVolume, which is the value the click sound uses.
        clickVoiceLevel = SharedPrefsUtils.getFloat("clickVoice", 0.0F);
        musicEnabled = SharedPrefsUtils.getBoolean("isOpenMusic", false);
        bgVolume = SharedPrefsUtils.getFloat("musicVoice", 0.8F);
        clickVolume = SharedPrefsUtils.getFloat("clickVoice", 1.0F);
        knockIntervalMs = SharedPrefsUtils.getInt("clickSpeek", 500);
        muyuType = SharedPrefsUtils.getInt("muyuType", 0);
        musicType = SharedPrefsUtils.getInt("musicType", 0);
        bindViews();
        bindClickListeners();
        initVibrator();
        initSoundPool();
        initFishList();
        initMusicList();
        // Needs musicItems from initMusicList, because playMusic checks its size.
        playDefaultMusic();
        initDanmaku();
        // selectedPaths is still empty at creation, so initPlayer builds and binds the player
        // without starting a playlist.
        this.initPlayer();
        binding.bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeritRankActivity.launch(MuyuActivity.this);
            }
        });
        findViewById(ViewIds.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, and hidePanel or showPanel then sets it to the same value.
                panelHidden = !panelHidden;
                if (panelHidden) {
                    hidePanel();
                } else {
                    showPanel();
                }

            }
        });
        // rapidMode is always false at creation, so these lines show the idle label, tint and
        // hidden icon; the click listener repeats them after each toggle.
        rapidButton.setText(getString(!rapidMode ? StringRes.rapid_knock_idle : StringRes.rapid_knock_active));
        rapidButton.setAlpha(rapidMode ? 0.9F : 1.0F);
        rapidButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,
                rapidMode ? ColorRes.rapid_active : ColorRes.rapid_idle)));
        binding.iconImage.setVisibility(rapidMode ? View.VISIBLE : View.GONE);
        rapidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rapidMode = !rapidMode;
                rapidButton.setText(getString(!rapidMode ? StringRes.rapid_knock_idle : StringRes.rapid_knock_active));
                rapidButton.setAlpha(rapidMode ? 0.9F : 1.0F);
                rapidButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(
                        MuyuActivity.this, rapidMode ? ColorRes.rapid_active : ColorRes.rapid_idle)));
                binding.iconImage.setVisibility(rapidMode ? View.VISIBLE : View.GONE);
                if (rapidMode) {
                    startRapidKnock(v);
                } else {
                    stopRapidKnock(v);
                }
            }
        });
        binding.vibrationSwitch.setChecked(vibrationEnabled);
        binding.vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the state it already has does not fire the listener again.
                binding.vibrationSwitch.setChecked(isChecked);
                vibrationEnabled = isChecked;
                SharedPrefsUtils.putBoolean("isOpenMd", vibrationEnabled);
            }
        });
        // This switch controls danmaku: it reads and writes "isOpenDanmu" and toggles danmakuView.
        binding.soundSwitch.setChecked(danmuEnabled);
        if (danmuEnabled) {
            binding.danmakuView.setVisibility(View.VISIBLE);
        } else {
            binding.danmakuView.setVisibility(View.GONE);
        }

        binding.soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.soundSwitch.setChecked(isChecked);
                danmuEnabled = isChecked;
                SharedPrefsUtils.putBoolean("isOpenDanmu", danmuEnabled);
                if (danmuEnabled) {
                    binding.danmakuView.setVisibility(View.VISIBLE);
                } else {
                    binding.danmakuView.setVisibility(View.GONE);
                }

            }
        });
        // The listener is attached further down, so this setChecked does not fire it. That is why
        // background music is started explicitly here.
        musicSwitch.setChecked(musicEnabled);
        if (musicEnabled) {
            playBgMusic();
            binding.playerView.setVisibility(View.GONE);
            binding.labelFifth.setVisibility(View.GONE);
            binding.panelFive.setVisibility(View.VISIBLE);
        } else {
            binding.playerView.setVisibility(View.VISIBLE);
            binding.labelFifth.setVisibility(View.VISIBLE);
            binding.panelFive.setVisibility(View.GONE);
        }

        binding.labelFifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = PermissionUtils.getStoragePermissions();
                if (!checkPermissions(permissions)) {
                    return;
                }

                openImagePicker();
            }
        });
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                musicEnabled = isChecked;
                SharedPrefsUtils.putBoolean("isOpenMusic", musicEnabled);
                // Only one source plays at a time. Turning the switch on starts bgPlayer and
                // pauses the playlist; turning it off pauses bgPlayer and calls startPlaylist,
                // which may first show the permission dialog.
                if (isChecked) {
                    playBgMusic();
                    if (musicPlayer != null && musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    }

                    binding.playerView.setVisibility(View.GONE);
                    binding.labelFifth.setVisibility(View.GONE);
                    binding.panelFive.setVisibility(View.VISIBLE);
                } else {
                    pauseBgMusic();
                    binding.playerView.setVisibility(View.VISIBLE);
                    binding.labelFifth.setVisibility(View.VISIBLE);
                    binding.panelFive.setVisibility(View.GONE);
                    startPlaylist();
                }

            }
        });
        float intervalSeconds;
        int volumeValue;
        // Shows the saved volume as a percentage: 0.8 gives progress 80 and the label "80%".
        if (bgVolume <= 1.0F) {
            if (bgPlayer != null) {
                bgPlayer.setVolume(bgVolume, bgVolume);
            }

            if (musicPlayer != null) {
                musicPlayer.setVolume(bgVolume);
            }

            volumeValue = (int) (bgVolume * 100.0F);
            binding.firstSeekBar.setProgress(volumeValue);
            binding.labelFirst.setText(volumeValue + "%");
        }

        binding.firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 35 becomes volume 0.35 for both players and is saved as "musicVoice".
                bgVolume = (float) progress / 100.0F;
                binding.labelFirst.setText(progress + "%");
                if (bgVolume <= 1.0F) {
                    if (bgPlayer != null) {
                        bgPlayer.setVolume(bgVolume, bgVolume);
                    }

                    if (musicPlayer != null) {
                        musicPlayer.setVolume(bgVolume);
                    }

                }

                SharedPrefsUtils.putFloat("musicVoice", bgVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows the click volume as a percentage: 1.0 gives "100%" and progress 100.
        if (clickVolume <= 1.0F) {
            if (clickVolume > 1.0F) {
                clickVolume = 1.0F;
            }

            soundPool.setVolume(soundId, clickVolume, clickVolume);
            volumeValue = (int) (clickVolume * 100.0F);
            binding.labelSecond.setText(volumeValue + "%");
            binding.secondSeekBar.setProgress(volumeValue);
        }

        binding.secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is saved as "clickVoice", and playClickSound reads clickVolume on
                // every knock, so the next knock already uses it.
                clickVolume = (float) progress / 100.0F;
                binding.labelSecond.setText(progress + "%");
                if (clickVolume <= 1.0F) {
                    if (clickVolume > 1.0F) {
                        clickVolume = 1.0F;
                    }

                    soundPool.setVolume(soundId, clickVolume, clickVolume);
                }

                SharedPrefsUtils.putFloat("clickVoice", clickVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A saved value of 250 is outside 300..2000 and becomes 500. The label shows seconds, so
        // 1200 is formatted from 1.2.
        if (knockIntervalMs > 2000 || knockIntervalMs < 300) {
            knockIntervalMs = 500;
        }

        volumeValue = knockIntervalMs;
        intervalSeconds = (float) volumeValue / 1000.0F;
        binding.labelThird.setText(NumberFormatter.format(intervalSeconds) + "s");
        binding.thirdSeekBar.setProgress(volumeValue);
        binding.thirdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Out-of-range progress snaps back to 500: dragging to 100 moves the bar to 500.
                // That setProgress calls this listener again with 500, which is in range, so it
                // stops there. rapidRunnable reads the interval at each repost, so the next tick
                // uses the new value.
                knockIntervalMs = progress;
                if (knockIntervalMs > 2000 || knockIntervalMs < 300) {
                    knockIntervalMs = 500;
                }

                float seconds = (float) knockIntervalMs / 1000.0f;
                binding.labelThird.setText(NumberFormatter.format(seconds) + "s");
                binding.thirdSeekBar.setProgress(knockIntervalMs);
                SharedPrefsUtils.putInt("clickSpeek", knockIntervalMs);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Opens blessing management; onResume reloads phrases on return, so edits made there
        // appear on the next knock.
        binding.labelFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MuyuActivity.this, BlessingManagementActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Frees the sound pool, both players, the vibrator and the danmaku view, and drops pending
     * rapid and tip callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer.release();
            bgPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }

        // The handler and runnable are nulled after the removal.
        if (rapidHandler != null && rapidRunnable != null) {
            rapidHandler.removeCallbacks(rapidRunnable);
            rapidHandler = null;
            rapidRunnable = null;
        }

        // Sets musicPlayer to null, so later null checks skip it.
        releasePlayer();
        tipHandler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }

    }

    /**
     * Code 102 comes from checkPermissions. A full grant opens the picker whichever caller asked,
     * whether the pick label or startPlaylist.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                openImagePicker();
            } else {
                Toast.makeText(this, StringRes.permission_denied, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * While the panel is open, Back closes it and consumes the event; with the panel closed it
     * falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!panelHidden) {
                panelHidden = true;
                hidePanel();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * bgPlayer is paused but bgPlaying stays true, which is how onResume knows to start it again.
     * paused makes rapidRunnable skip knocks while its chain keeps reposting.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bgPlaying) {
            if (bgPlayer != null) {
                bgPlayer.pause();
            }

        }

        f_2 view = danmakuView;
        if (view != null) {
            if (view.e()) {
                danmakuView.pause();
            }

        }

        Player player = musicPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                musicPlayer.pause();
            }

        }

        paused = true;
    }

    /**
     * Phrases are reloaded on every resume, which also fills them before the first tap after
     * creation and picks up edits from blessing management.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPhrases();
        if (bgPlaying) {
            if (bgPlayer != null) {
                if (!bgPlayer.isPlaying()) {
                    bgPlayer.start();
                }

            }
        }

        paused = false;
        f_2 view = danmakuView;
        if (view != null) {
            if (view.e()) {
                if (danmakuView.g()) {
                    danmakuView.d();
                }

            }
        }

        // The playlist resumes only when something is selected and the music switch is off, the
        // case where the switch gives sound to the ExoPlayer.
        Player player = musicPlayer;
        if (player != null) {
            if (!player.isPlaying()) {
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    if (!musicEnabled) {
                        musicPlayer.play();
                    }

                }
            }
        }
    }

    /**
     * Custom phrases win; defaults are used when there are none or the list is empty.
     */
    private void loadPhrases() {
        phrases = BlessingRepository.loadCustom(this);
        if (phrases == null || phrases.length == 0) {
            phrases = BlessingRepository.loadDefaults(this);
        }

    }

    /**
     * RESIZE_MODE_ZOOM fills the view and crops the video. startPlaylist runs only when a
     * selection already exists.
     */
    private void initPlayer() {
        musicPlayer = new ExoPlayer.Builder(this).build();
        playerView = binding.playerView;
        playerView.setPlayer(musicPlayer);
        // Fills the view and crops the video.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        if (selectedPaths != null && selectedPaths.size() > 0) {
            startPlaylist();
        }
    }

    private void releasePlayer() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * The first knock runs on the next loop pass, and later ones follow every knockIntervalMs.
     */
    public void startRapidKnock(View view) {
        rapidKnocking = true;
        rapidHandler.post(rapidRunnable);
    }

    /**
     * Removing queued runs stops future ticks, and clearing the flag stops a run that is already
     * executing from reposting.
     */
    public void stopRapidKnock(View view) {
        rapidKnocking = false;
        rapidHandler.removeCallbacks(rapidRunnable);
    }

    /**
     * Used for the 108-knock milestone. Compared with showDanmakuText, it uses n 1 instead of 0,
     * red for both l and f, a fixed 100 ms offset and factor 28 instead of 30.
     */
    public final void showDanmakuBullet(boolean scroll, String text) {
        // The item comes from danmakuContext.D via b(1); nothing is shown if that returns null or
        // the view is missing.
        E3.c_2 danmaku = danmakuContext.D.b(1);
        if (danmaku == null) {
            return;
        }

        if (danmakuView == null) {
            return;
        }

        danmaku.c = text;
        danmaku.m = 5;
        danmaku.n = 1;
        danmaku.y = scroll;
        danmaku.B(danmakuView.getCurrentTime() + 100L);
        // If danmakuParser.b().d() returned 1.0, k would be (1.0 - 0.6) × 28 = 11.2.
        danmaku.k = (danmakuParser.b().d() - 0.6F) * 28.0F;
        danmaku.l = Color.RED;
        danmaku.f = Color.RED;
        danmaku.i = 0;
        danmakuView.a(danmaku);
    }

    /**
     * Used for the per-knock phrase when danmaku is on; colorIndex advances even when the method
     * then returns early.
     */
    private void showDanmakuText(boolean scroll, String text) {
        random = new Random();
        // Cycle through seven text colours, one per danmaku.
        if (++colorIndex > 6) {
            colorIndex = 0;
        }

        E3.c_2 danmaku = danmakuContext.D.b(1);
        if (danmaku == null) {
            return;
        }

        if (danmakuView == null) {
            return;
        }

        danmaku.c = text;
        danmaku.m = 5;
        danmaku.n = 0;
        danmaku.y = scroll;
        // The offset is 100 to 199 ms: a nextInt result of 37 gives current time plus 137.
        danmaku.B(danmakuView.getCurrentTime() + random.nextInt(100) + 100L);
        danmaku.k = (danmakuParser.b().d() - 0.6F) * 30.0F;
        // colorIndex rises before use, so the first call after creation is cyan, and the call
        // after yellow wraps back to red.
        if (colorIndex == 0) {
            danmaku.f = Color.RED;
        } else if (colorIndex == 1) {
            danmaku.f = Color.CYAN;
        } else if (colorIndex == 2) {
            danmaku.f = Color.DKGRAY;
        } else if (colorIndex == 3) {
            danmaku.f = Color.GREEN;
        } else if (colorIndex == 4) {
            danmaku.f = Color.LTGRAY;
        } else if (colorIndex == 5) {
            danmaku.f = Color.WHITE;
        } else {
            danmaku.f = Color.YELLOW;
        }
        danmaku.i = 0;
        danmakuView.a(danmaku);
        Log.i("index", "index: " + random.nextInt(6));
    }
}
