/*
 * Plays videos the user picks with ExoPlayer under a danmaku overlay, and can add scrolling
 * comments on a timer from a text list. onCreate builds the views in order: bindViews, which ends
 * in setupDanmakuView, then setupPlayerViews, which builds the player. The pick button runs
 * ensurePermissions, then openAlbum; the result returns through onActivityResult under request
 * 1001, fills selectedPaths and calls startPlayback. The lifecycle methods pause and resume both
 * the overlay and the player. The exitPending flag is shared by the back key and the overlay
 * clicks to slide the control panel out and in.
 */
package com.dorvovex.app.filllight.Module.Danmu;

import B3.f_2;

import E3.c_2;

import app.util2.PermissionUtils;

import F3.e;

import app.dialog.ConfirmDialog;

import H3.a_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.dorvovex.app.filllight.Module.Lumi.muyu.util.DanmuManagementActivity;
import com.dorvovex.app.filllight.databinding.ActivityDanmuBinding;

import app.res.ColorIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.res.DrawableIds;

import danmu.DanmuPrefs;

import app.util2.GlideImageLoader;

import app.danmaku.DanmakuParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmuActivity extends AppCompatActivity implements View.OnClickListener {

    //定时器，不断的向弹幕上添加数据
    private Timer timer = new Timer();
    /**
     * Overlay view found in setupDanmakuView; it is set to null once released in onBackPressed or
     * onDestroy, so every later use checks for null first.
     */
    private f_2 danmakuView;
    private Random random = new Random();
    private DanmakuContext danmakuContext;
    private a_2 danmakuParser;
    private int[] colors = new int[]{Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GREEN, Color.LTGRAY, Color.WHITE, Color.YELLOW};
    private boolean danmakuHidden = false;
    private boolean playing = false;
    private Button orientationButton;
    private Button danmakuToggleButton;
    private Button playPauseButton;
    private Button manageButton;
    private Button pickButton;
    private Button timerButton;
    private PlayerView playerView;
    private ExoPlayer player;
    /**
     * Keeps currentIndex in step with the player; only automatic moves to the next item and seeks
     * update it, and other discontinuity reasons leave it unchanged.
     */
    private final Player.Listener indexListener = new Player.Listener(){
        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // 播放项切换完成后更新索引
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION || reason == Player.DISCONTINUITY_REASON_SEEK) {
                currentIndex = player.getCurrentMediaItemIndex();
            }
        }
    };
    // 当前播放位置
    private long playbackPosition;
    // 当前播放项索引
    private int currentIndex;
    // 是否自动播放
    private boolean playWhenReady;
    private ActivityDanmuBinding binding;
    private String[] defaultTexts =  new String[]{
            "这剧情反转比我妈突然查岗还猝不及防",
            "主角光环亮到我需要戴墨镜观看",
            "反派的智商是不是被编剧偷偷打了折",
            "这台词尬得我脚趾抠出三室一厅",
            "求问主角的头发用的什么牌子洗发水，也太丝滑了",
            "配角比主角还抢戏，建议直接改剧本",
            "此处应有 BGM，导演快加经费",
            "这特效五毛不能再多了，多一分都是浪费",
            "演员的眼神戏绝了，我都看哭了（假的）",
            "弹幕大军在哪里，让我看到你们的双手",
            "等更新的日子比等快递还煎熬",
            "刚吃完晚饭来看，差点笑喷饭",
            "这剧情我早就猜到了，不愧是我",
            "主角这操作，我直呼好家伙",
            "反派坏得这么纯粹，也是一种天赋",
            "建议没看过前几集的朋友，先补补课再来看",
            "这画面美到可以直接截图当壁纸",
            "演员的台词功底也太好了吧，听着真舒服",
            "弹幕别刷太快，我眼睛快跟不上了",
            "这剧情比过山车还刺激，心脏有点受不了",
            "求主角同款衣服链接，太好看了",
            "配角的表情包已经在我手机里存好了",
            "这剧情逻辑呢？难道是我漏看了什么",
            "主角一出场，整个屏幕都亮了",
            "反派的下场太解气了，大快人心",
            "等了这么久，终于等到名场面了",
            "这台词写得也太真实了，戳中我了",
            "演员的哭戏太有感染力了，我也跟着哭了",
            "弹幕里的人才也太多了吧，评论比剧情还精彩",
            "这剧情发展有点慢，快进又怕错过重点",
            "主角的演技进步也太大了，刮目相看",
            "反派的妆容有点吓人，晚上不敢独自看了",
            "这剧情太上头了，根本停不下来",
            "求问这剧的取景地在哪里，想去打卡",
            "配角的戏份能不能再多一点，看不够",
            "这台词太搞笑了，我已经重复听了三遍",
            "演员的服装造型太符合角色了，好评",
            "弹幕别剧透啊，给没看过的人留点悬念",
            "这剧情太虐了，我的眼泪不值钱",
            "主角的眼神里全是戏，太会演了",
            "反派的台词太有气势了，有点被震撼到",
            "这特效虽然一般，但剧情还不错",
            "等更新等到花都谢了，能不能快点",
            "主角这运气也太好了吧，羡慕了",
            "配角的演技也在线，没拖后腿",
            "这剧情有点狗血，但我喜欢看",
            "弹幕里的梗也太多了，笑不活了",
            "这台词太经典了，我要记下来",
            "演员的表情管理满分，没崩",
            "等更新的日子太难熬了，求剧透一点点",
            "主角这性格我太喜欢了，直爽",
            "反派的智商偶尔在线，有点意外",
            "这剧情节奏把握得很好，不拖沓",
            "求主角同款口红色号，太显白了",
            "配角的人设也很讨喜，圈粉了",
            "这台词太扎心了，说到我心坎里了",
            "弹幕别吵架啊，好好看剧不行吗",
            "这剧情太甜了，我的姨母笑停不下来",
            "主角的 CP 感也太强了吧，锁死",
            "反派的下场有点惨，突然有点同情",
            "等更新等到我都快忘了前面的剧情了",
            "主角这操作有点迷惑，没看懂",
            "配角的台词也很有梗，太可爱了",
            "这剧情有点烧脑，需要好好捋一捋",
            "求问这剧的原著小说叫什么，想去看",
            "弹幕里的大神也太多了，分析得头头是道",
            "这台词太搞笑了，我要分享给朋友",
            "演员的身材也太好了吧，羡慕",
            "等更新等到我都快放弃了，又更新了",
            "主角这颜值太能打了，怎么看都好看",
            "反派的造型有点丑，不忍直视",
            "这剧情太感人了，我哭了好久",
            "主角的声音也太好听了，治愈",
            "配角的戏份有点少，不够看",
            "这台词太有道理了，值得深思",
            "弹幕里的剧透党能不能走开，烦人",
            "这剧情太刺激了，我不敢快进",
            "主角这勇气太可嘉了，佩服",
            "反派的手段有点狠，看得我有点害怕",
            "等更新等到我都快没耐心了",
            "主角这决策太明智了，没选错",
            "配角的演技比主角还好，有点意外",
            "这剧情有点平淡，但很真实",
            "求主角同款鞋子，太好看了",
            "弹幕里的讨论也太热烈了吧，好热闹",
            "这台词太逗了，我笑出了声",
            "演员的敬业精神值得称赞，辛苦了",
            "等更新等到我都快成望夫石了",
            "主角这经历太惨了，心疼",
            "反派的智商一直不在线，有点无语",
            "这剧情太精彩了，没白等这么久"
    };
    /**
     * Starts as the built-in list and is replaced by refreshDanmuTexts on each resume; it is never
     * left null or empty, because the timer task draws a random index from its length.
     */
    private String[] danmuTexts = defaultTexts;
    private boolean loaded = false;
    private int playbackState = 0;
    private List<String> selectedPaths = new ArrayList<>();
    // 最大选择数
    private int MAX_SELECT_COUNT = 9;

    /**
     * True while the panel is slid out. Overlay clicks flip it, and onKeyDown reads it to decide
     * whether a back press only hides the panel or goes on to the default handling.
     */
    private boolean exitPending = false;
    private String lastText = "";


    /**
     * Builds one comment item from danmakuContext and hands it to the overlay; it returns early if
     * either the item or the view is null. The DanmuTimerTask calls it on the Timer's own thread,
     * not on the UI thread.
     */
    private void addDanmaku(boolean isLive, String text) {
        c_2 danmaku = danmakuContext.D.b(1);
        f_2 view = danmakuView;
        if (danmaku == null || view == null) {
            return;
        }
        danmaku.c = text;
        danmaku.m = 5;
        danmaku.n = 0;
        danmaku.y = isLive;
        // The time is offset by 100 plus a random 0 to 3999 from the view's current time, so a
        // burst of calls is spread out. For example, nextInt returning 2500 gives the current time
        // plus 2600.
        danmaku.B(view.getCurrentTime() + 100 + random.nextInt(4000));
        // Scales the parser's value around 0.6. For example, a value of 1.0 gives 45 × 0.4 = 18,
        // and a value of 0.6 gives 0.
        danmaku.k = 45 * (danmakuParser.b().d() - 0.6f);
        random.nextInt(6);
        danmaku.f = Color.WHITE;
        danmaku.i = 0;

        // The view is read into a local first, so a concurrent release that nulls the field cannot
        // cause a null dereference between the check and this call.
        view.a(danmaku);
        Log.i("index", "index: " + random.nextInt(6));
    }


    /**
     * Slides the panel down by its own height over 380 ms on an ease-in-out curve.
     */
    private void slideOutPanel() {
        PathInterpolator easeInOut = new PathInterpolator(0.4f, 0, 0.58f, 1);
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(binding.linearContainer, "translationY", 0, binding.linearContainer.getHeight());
        slideOut.setDuration(380);
        slideOut.setInterpolator(easeInOut);
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the panel only after the motion ends. Resetting translationY to 0 means
                // slideInPanel starts from a known state and sets its own start offset.
                binding.linearContainer.setVisibility(View.GONE);
                binding.linearContainer.setTranslationY(0);
            }
        });
        slideOut.start();
    }

    /**
     * Returns true only if every listed permission is granted; an empty array therefore returns
     * true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the player after the pick button is wired; onPlayerReady has no body, so nothing else
     * happens at this point.
     */
    private void setupPlayerViews() {
        pickButton = findViewById(ViewIds.btn_pick);
        pickButton.setOnClickListener(this::onPickClick);
        createPlayer();
        onPlayerReady();
    }

    /**
     * Builds a new ExoPlayer and attaches it to the player view. It is called from onCreate, and
     * again from onStart only when the player is null.
     */
    private void createPlayer() {
        // 初始化ExoPlayer
        player = new ExoPlayer.Builder(this).build();
        playerView = findViewById(ViewIds.player_view);
        playerView.setPlayer(player);
        // 设置画面缩放模式
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // 设置播放项
        if (selectedPaths != null && selectedPaths.size() > 0) {
            // On first creation selectedPaths is still empty, so playback starts here only when a
            // selection already exists.
            startPlayback();
        }
    }

    /**
     * Pads the root by the system bar sizes so content stays clear of the status and navigation
     * bars under edge-to-edge. It returns the insets unchanged, so child views still receive them.
     */
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Sets up the overlay: it builds a DanmakuContext with fixed settings, loads the raw data
     * resource through createParser, and registers the callback and click handlers before
     * preparing the view with that parser and context.
     */
    private void setupDanmakuView() {
        //设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Key 1 maps to 9 here, and keys 1 and 5 map to true in the next map. Each map is passed
        // to the chained configuration below.
        maxLinesPair.put(1, 9);
        //设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuView = (f_2) findViewById(ViewIds.danmaku_view);
        //创建弹幕的上下文信息
        danmakuContext = DanmakuContext.a();
        danmakuContext.l(true);
        //  这里可根据项目需求修改参数
        danmakuContext.k(Color.WHITE, Color.RED, Color.BLUE, Color.YELLOW);
        // The final m(40) value is the landscape setting; onConfigurationChanged switches it to 20
        // in portrait and back to 40 in landscape.
        danmakuContext.n(false)
                .t(1.2f)
                .r(1f)
                .q(maxLinesPair) //最大行数
                .i(overlappingEnablePair)//禁止重叠参数
                .m(40);

        // Without the view there is nothing to attach to, so the parser, callback and preparation
        // are all skipped, and danmakuParser stays null.
        if (danmakuView != null) {
            // 从 raw 资源加载弹幕数据
            danmakuParser = createParser(this.getResources().openRawResource(ColorIds.danmaku_data));
            //设置回调监听
            danmakuView.setCallback(new B3.c_2.d() {
                // Only c() does anything: it starts the overlay. The other callbacks are left
                // empty.
                @Override
                public void b() {

                }

                @Override
                public void a(c_2 danmaku) {

                }

                @Override
                public void c() {
                    //开始播放弹幕
                    danmakuView.start();
                }

                @Override
                public void d(E3.e drawingCacheHolder) {

                }
            });
            //弹幕点击监听
            danmakuView.setOnDanmakuClickListener(new f_2.a_2() {
                // A click that lands on comments toggles the panel the same way as a click on
                // empty space. It returns true, meaning the event is consumed, only when the set
                // has a last element.
                @Override
                public boolean b(E3.k_2 danmakus) {
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    exitPending = !exitPending;
                    if (exitPending) {
                        slideOutPanel();
                    } else {
                        slideInPanel();
                    }
                    // danmakus 是可点击区域内同时存在的多个弹幕集合
                    c_2 latest = danmakus.last(); //获取最新弹幕
                    if (null != latest) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.c);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean c(E3.k_2 danmakus) {
                    return false;
                }


                /**
                 * 单击事件
                 * 返回值：消耗事件就返回true，否则返回false。
                 * @param view 弹幕canvas控件
                 * @return bool 是否消耗事件
                 */
                @Override
                public boolean a(f_2 view) {
                    // A click on the overlay itself flips exitPending and slides the panel to
                    // match. It returns false, so the click is not marked as consumed.
                    exitPending = !exitPending;
                    if (exitPending) {
                        slideOutPanel();
                    } else {
                        slideInPanel();
                    }
                    return false;
                }
            });
            //准备弹幕
            danmakuView.c(danmakuParser, danmakuContext);
            // These two calls run right after the view is prepared with the parser and context
            // built above.
            danmakuView.b(false);
            danmakuView.i(true);
        }
    }

    /**
     * Opens the picker only when storage permissions are already held; otherwise ensurePermissions
     * shows its dialog, and the grant path in onRequestPermissionsResult opens the album instead.
     */
    private void onPickClick(View view) {
        if (ensurePermissions(PermissionUtils.getStoragePermissions())) {
            openAlbum();
        }
    }

    /**
     * Reloads the comment texts on every resume, including the return from
     * DanmuManagementActivity. A null or empty result falls back to defaultTexts, which keeps the
     * random index in DanmuTimerTask within bounds.
     */
    private void refreshDanmuTexts() {
        danmuTexts = DanmuPrefs.load(this);
        if(danmuTexts == null || danmuTexts.length == 0){
            danmuTexts = defaultTexts;
        }
    }

    /**
     * Launches the picker with a limit of 9 videos. The last builder argument is the remaining
     * room; for example, with 3 paths already held it is 9 − 3 = 6. The 1001 passed at the end is
     * the request code that onActivityResult matches.
     */
    private void openAlbum() {
        i1.a_2.a(this, true, true, GlideImageLoader.getInstance())
                .k(true)
                .g(MAX_SELECT_COUNT)
                .d("video")
                .b(true, MAX_SELECT_COUNT,
                        MAX_SELECT_COUNT - selectedPaths.size())
                .h(getPackageName() + ".fileprovider")
                .m(1001);
    }

    /**
     * Setting the field to null after release lets onStart build a fresh player, and stops the
     * other methods from touching a released one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void onPlayerReady() {
    }

    /**
     * Makes the panel visible and opaque, then slides it up from its own height to 0 over 500 ms.
     */
    private void slideInPanel() {
        // 设置初始状态
        binding.linearContainer.setVisibility(View.VISIBLE);
        binding.linearContainer.setVisibility(View.VISIBLE);
        binding.linearContainer.setAlpha(1f);

        // 自定义 PathInterpolator
        PathInterpolator interpolator = new PathInterpolator(0.34f, 1.56f, 0.64f, 1.0f);
        // The second control point has y = 1.56, above 1, so the panel overshoots its resting
        // place slightly before settling.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(
                binding.linearContainer,
                "translationY",
                binding.linearContainer.getHeight(), 0
        );
        slideUp.setDuration(500);
        slideUp.setInterpolator(interpolator);
        slideUp.start();
    }

    /**
     * Loads every selected path into the player as one list that repeats, and starts playing. It
     * does nothing if storage permissions are missing or there is no selection.
     */
    private void startPlayback() {
        if (!ensurePermissions(PermissionUtils.getStoragePermissions())) {
            return;
        }
        if(selectedPaths == null || selectedPaths.size() == 0){
            return;
        }
        if (currentIndex >= 0) {
            // Resets a stored index that is past the end of the list, for example index 4 after a
            // new pick of 2 videos, to 0.
            if (currentIndex >= selectedPaths.size()) {
                currentIndex = 0;
            }
            // 转换路径为Uri
            List<MediaItem> mediaItems = new ArrayList<>();
            for (String path : selectedPaths) {
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(path));
                mediaItems.add(mediaItem);
            }
            // 设置媒体项
            player.setMediaItems(mediaItems);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.prepare();
            player.setPlayWhenReady(true);
            // Removing before adding keeps exactly one registration of indexListener, however many
            // times playback is restarted.
            player.removeListener(indexListener);
            player.addListener(indexListener);
            playbackState = 1;
            // Resumes the overlay under the same conditions as onResume, and puts the play/pause
            // button and the playing flag into their not-paused state.
            if (danmakuView != null && danmakuView.e()) {
                if (danmakuView.g()) {
                    danmakuView.d();
                    playing = false;
                    playPauseButton.setText(getString(StringRes.pause));
                }
            }
        }
    }

    /**
     * Handles the video picker result for request 1001. Other request codes only go to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1001:
                // Cancel or an empty intent leaves the previous selection and playback untouched;
                // an empty result list shows a toast instead.
                if(resultCode == RESULT_OK && data != null){
                    ArrayList<m1.c_2> resultData
                            = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if(resultData == null || resultData.size() == 0){
                        Toast.makeText(this, getString(StringRes.no_video_selected), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new pick replaces the whole selection rather than adding to it.
                    selectedPaths.clear();
                    for(m1.c_2 item : resultData){
                        // Items that are null or have an empty path are skipped. If all of them
                        // are skipped, selectedPaths ends up empty and startPlayback returns
                        // without playing.
                        if(item == null || TextUtils.isEmpty(item.e)){
                            continue;
                        }
                        selectedPaths.add(item.e);
                    }
                    startPlayback();
                }
                break;
        }
    }

    /**
     * Releases the overlay after the default back handling. The null assignment makes later
     * lifecycle calls skip it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * Dispatches the buttons by identity. Nothing happens unless the overlay exists and
     * danmakuView.e() holds, and that includes the manage and timer buttons.
     */
    @Override
    public void onClick(View v) {
        if (danmakuView == null || !danmakuView.e()) {
            return;
        }
        if (v == orientationButton) {
            // Toggles between landscape and portrait; any other requested orientation, such as
            // unspecified, goes to landscape.
            setRequestedOrientation(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (v == danmakuToggleButton) {
            danmakuHidden = !danmakuHidden;
            if (danmakuHidden) {
                danmakuToggleButton.setText(getString(StringRes.show_danmaku));
                danmakuView.hide();
            } else {
                danmakuToggleButton.setText(getString(StringRes.hide_danmaku));
                danmakuView.show();
            }
        } else if (v == playPauseButton) {
            // When playing flips to true, this branch pauses both the overlay and the video. When
            // it flips to false, both resume, and the video resumes only if there is a selection.
            playing = !playing;
            if (playing) {
                playPauseButton.setText(getString(StringRes.play));
                //暂停播放
                if (danmakuView != null) {
                    danmakuView.pause();
                }
                if (player != null) {
                    player.pause();
                }
            } else {
                playPauseButton.setText(getString(StringRes.pause));
                //恢复播放
                if (danmakuView != null && danmakuView.e()) {
                    if (danmakuView.g()) {
                        danmakuView.d();
                    }
                }
                if (player != null) {
                    if (!player.isPlaying()) {
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            player.play();
                        }
                    }
                }
            }
        } else if (v == manageButton) {
            Intent intent = new Intent(this, DanmuManagementActivity.class);
            startActivity(intent);
        } else if (v == timerButton){
            // The button tag holds the running state; it is null before the first press and counts
            // as stopped.
            Boolean started = (Boolean) timerButton.getTag();
            // The old Timer is always cancelled first. A cancelled java.util.Timer cannot schedule
            // again, so starting needs a new Timer, which fires at once and then every 2000 ms.
            timer.cancel();
            if (started != null && started) {
                timerButton.setText(StringRes.start_auto_danmaku);
                timerButton.setTag(false);
            } else {
                timerButton.setText(StringRes.stop_auto_danmaku);
                timer = new Timer();
                timer.schedule(new DanmuTimerTask(), 0, 2000);
                timerButton.setTag(true);
            }
        }
    }


    /**
     * Runs only for orientation changes delivered to the activity. It changes the overlay setting
     * and the window chrome without recreating anything.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait passes 20 and landscape restores the 40 set in setupDanmakuView; other
        // orientation values leave the setting unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                danmakuView.getConfig().m(20);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                danmakuView.getConfig().m(40);
                break;
        }

        // Landscape hides the status bar through FLAG_FULLSCREEN and hides the action bar, and
        // portrait reverses both. The player view is set to match its parent in both cases.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
        } else {
            // Portrait
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
        }
    }

    /**
     * Order matters here: the binding must be the content view before any findViewById. bindViews,
     * which ends with setupDanmakuView, runs before the player is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityDanmuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupFullscreen();

        //保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 恢复之前的状态
        if (savedInstanceState != null) {
            // These keys are written by onSaveInstanceState only when a player existed. Missing
            // keys fall back to index 0, position 0 and play-when-ready true.
            currentIndex = savedInstanceState.getInt("current_index", 0);
            playbackPosition = savedInstanceState.getLong("playback_position", 0);
            playWhenReady = savedInstanceState.getBoolean("play_when_ready", true);
        }
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Adds light navigation bar icons when the system is not in night mode; in night mode it
        // ORs in 0 and so keeps the current flags.
        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility()
                        | ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                                ? 0 : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        );
        View rootView = findViewById(ViewIds.root_layout);

        // Attaches applySystemBarInsets to the root layout, so padding follows the bars on each
        // inset dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, DanmuActivity::applySystemBarInsets);
        bindViews();
        setupPlayerViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(DrawableIds.menu_danmu, menu);
        return true;
    }

    /**
     * Stops the auto-comment timer and releases the overlay and the player, then drops the
     * keep-screen-on flag added in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        //activity 销毁时及时 释放资源
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        releasePlayer();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The first back press only slides the panel out and consumes the key. Once exitPending is
     * true, including when an overlay click set it, back goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!exitPending){
                exitPending = true;
                slideOutPanel();
                 return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event); // 其他按键正常处理
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Pauses the overlay under the same danmakuView.e() check used elsewhere, and pauses the video
     * only if it is actually playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 暂停弹幕
        if (danmakuView != null && danmakuView.e()) {
            danmakuView.pause();
        }
        // 暂停视频
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Request code 102 is the one ensurePermissions uses. The album opens only if every permission
     * was granted; any denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 102:
                if(PermissionUtils.isAllGranted(grantResults)){
                    openAlbum();
                }else {
                    Toast.makeText(this, getString(StringRes.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Resumes the overlay and the video under the same conditions as the play branch in onClick.
     * It then reloads the comment texts so changes made in the management screen take effect.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 恢复弹幕
        if (danmakuView != null && danmakuView.e()) {
            if (danmakuView.g()) {
                danmakuView.d();
            }
        }
        // 恢复视频
        if (player != null) {
            if (!player.isPlaying()) {
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    player.play();
                }
            }
        }
        refreshDanmuTexts();
    }

    /**
     * Saves the index, position and play-when-ready state only when a player exists, so onCreate
     * sees its default values otherwise.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            outState.putInt("current_index", currentIndex);
            outState.putLong("playback_position", player.getCurrentPosition());
            outState.putBoolean("play_when_ready", player.getPlayWhenReady());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the player built in onCreate already exists; a new one is built only
        // after releasePlayer has set the field to null.
        if (player == null) {
            createPlayer();
        }
    }

    /**
     * Copies the player's position, item index and play-when-ready into the fields on stop; the
     * player itself is kept until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentIndex = player.getCurrentMediaItemIndex();
            playWhenReady = player.getPlayWhenReady();
        }
    }

    /**
     * Returns true at once when every permission is held. Otherwise it shows a dialog and returns
     * false, and the caller stops.
     */
    private boolean ensurePermissions(String[] permissions) {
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
                    // Confirm requests the permissions with code 102, which leads to
                    // onRequestPermissionsResult. Cancel only closes the dialog.
                    ActivityCompat.requestPermissions(DanmuActivity.this, permissions, 102);
                }
            });
            builder.setTitle(String.format(getResources().getString(StringRes.permission_title_format), PermissionUtils.getPermissionHint(DanmuActivity.this, permissions)));
            builder.setContent(PermissionUtils.getPermissionText(DanmuActivity.this, permissions));
            Dialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The dialog can be dismissed with back but not by a touch outside it.
            return false;
        }
        return true;
    }
    /**
     * Builds the parser for setupDanmakuView. A null stream gets an empty anonymous parser whose
     * f() returns a new e.
     */
    private a_2 createParser(InputStream stream) {
        if (stream == null) {
            return new a_2() {
                @Override
                public e f() {
                    return new e();
                }
            };
        }
        C3.a_2 loader = D3.c_2.a(D3.c_2.a);
        // If the data is rejected, the stack trace is printed and the parser is still built from
        // whatever loader.getDataSource() returns.
        try {
            loader.a(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        a_2 parser = new DanmakuParser();
        parser.e(loader.getDataSource());
        return parser;
    }

    /**
     * Makes the status and navigation bars transparent. On Android Q and later it also turns off
     * the navigation bar contrast scrim so the transparency shows.
     */
    private void setupFullscreen() {
        EdgeToEdge.enable(this);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // From Android O onward the light navigation bar flag is cleared in night mode and set
        // otherwise, following the current uiMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            boolean isDark = (nightMode == Configuration.UI_MODE_NIGHT_YES);
            decorView.setSystemUiVisibility(
                    isDark
                            ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            );
        }
    }

    /**
     * Routes every control button to onClick through this activity. It must run after
     * setContentView, and it sets up the overlay last.
     */
    private void bindViews() {
        orientationButton = findViewById(ViewIds.btn_orientation);
        danmakuToggleButton = findViewById(ViewIds.btn_danmaku_toggle);
        playPauseButton = findViewById(ViewIds.btn_play_pause);
        manageButton = findViewById(ViewIds.btn_manage);
        timerButton = findViewById(ViewIds.btn_timer);
        orientationButton.setOnClickListener(this);
        binding.frameContainer.setOnClickListener(this);
        danmakuToggleButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        setupDanmakuView();
    }

    /**
     * Each run adds 3 random comments from danmuTexts, but only when the view exists, e() holds
     * and g() does not. With the 2000 ms period set in onClick, that is at most 3 comments every 2
     * seconds.
     */
    private class DanmuTimerTask extends TimerTask {

        @Override
        public void run() {
            // A local copy is used because danmakuView can be set to null on the UI thread while
            // this runs on the Timer thread.
            f_2 view = danmakuView;
            if (view != null && view.e() && !view.g()) {
                for(int i = 0; i < 3; i++){
                    addDanmaku(true, danmuTexts[random.nextInt(danmuTexts.length)]);
                }
            }
        }
    }
}
