/*
 * Holds the state of a prayer-bead counter screen in LiveData and saves most of it to the private
 * preferences file "beads_prefs", so each setter changes the LiveData and writes the matching key.
 * The constructor builds the bead and music lists from resource arrays, loads the saved video
 * playlist, prepares the click sound and then loads settings, which re-applies the saved
 * background mode and may start music. Background mode 1 plays a looping asset track through
 * MediaPlayer. Mode 2 only keeps the video URIs, current index and playing flag for the UI to act
 * on. Because setValue is used throughout, every method must run on the main thread.
 */
package com.dorvovex.app.filllight.Module.Lumi.fozhu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.res.ArrayRes;

import java.util.ArrayList;
import java.util.List;

import model.BeadItem;
import model.DanmakuItem;
import model.MusicTrack;

public class ElectronicBeadsViewModel extends AndroidViewModel {

    public final SharedPreferences prefs;
    /**
     * Beads counted in the current round, kept in 0..107 by onBeadClick; totalCount counts
     * completed rounds.
     */
    public final MutableLiveData<Integer> cycleCount = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> totalCount = new MutableLiveData<>(0);
    /**
     * Always replaced with a new list rather than changed in place, so observers get a new
     * reference on each change.
     */
    public final MutableLiveData<List<DanmakuItem>> danmakuList = new MutableLiveData<>(new ArrayList<>());

    /**
     * Built once in the constructor; each bead's position here is the index stored in
     * selectedBeadIndex.
     */
    public final List<BeadItem> beadList;
    public final MutableLiveData<Integer> backgroundMode = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> danmakuOn = new MutableLiveData<>(true);
    public final MutableLiveData<Integer> selectedBeadIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> selectedMusicIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Float> bgMusicVolume = new MutableLiveData<>(0.5f);
    public final MutableLiveData<Boolean> vibrationOn = new MutableLiveData<>(true);
    public final MutableLiveData<Float> clickVolume = new MutableLiveData<>(1.0f);
    public final MutableLiveData<Float> videoVolume = new MutableLiveData<>(0.5f);
    /**
     * True when the video playlist should play; mode 0, mode 1 and releaseAll set it false, while
     * music playback is tracked by mediaPlayer instead.
     */
    public final MutableLiveData<Boolean> playing = new MutableLiveData<>(false);
    public final MutableLiveData<List<Uri>> videoPlaylist = new MutableLiveData<>(new ArrayList<>());
    /**
     * Index into videoPlaylist; removeVideo shifts or resets it so it stays in range after a
     * removal.
     */
    public final MutableLiveData<Integer> playlistIndex = new MutableLiveData<>(0);
    public final List<MusicTrack> musicList;
    public final int beadsPerRound = 108;
    /**
     * Non-null only between playMusic and stopMusic; stopMusic releases it and sets it back to
     * null.
     */
    public MediaPlayer mediaPlayer;
    public SoundPool soundPool;
    /**
     * Zero means no click sound is loaded, and onBeadClick then skips playback.
     */
    public int clickSoundId = 0;
    public final Vibrator vibrator;

    // 播放列表最多 9 个视频
    public void addVideo(Uri uri) {
        // Edits a copy and then sets it, so the list already held by observers is never changed
        // under them.
        List<Uri> list = copyPlaylist();
        if (list.size() >= 9) return;
        list.add(uri);
        videoPlaylist.setValue(list);
        savePlaylist(list);
        Integer mode = backgroundMode.getValue();
        // With mode 2 already active and an empty list, applyBackgroundMode could not start
        // playback, so adding the first video starts it at index 0.
        if (mode != null && mode == 2 && list.size() == 1) {
            playlistIndex.setValue(0);
            playing.setValue(true);
        }
    }

    // 0：无背景，1：背景音乐，2：视频列表
    public final void applyBackgroundMode(int mode) {
        // Does not store the mode; setBackgroundMode sets backgroundMode first, and playMusic
        // depends on that order because it only plays when backgroundMode is 1. Values other than
        // 0, 1 and 2 do nothing.
        switch (mode) {
            case 0:
                stopMusic();
                playing.setValue(false);
                break;
            case 1:
                playing.setValue(false);
                Integer idx = selectedMusicIndex.getValue();
                playMusic(idx != null ? idx : 0);
                break;
            case 2:
                stopMusic();
                List<Uri> playlist = videoPlaylist.getValue();
                if (playlist != null && !playlist.isEmpty()) {
                    playing.setValue(true);
                }
                break;
        }
    }

    /**
     * Does nothing unless backgroundMode is already 1 and the index is below the track count.
     * Otherwise it replaces any current player with a new one that loops the chosen asset.
     */
    public void playMusic(int musicIndex) {
        Integer mode = backgroundMode.getValue();
        if (mode == null || mode != 1) return;
        if (musicIndex >= musicList.size()) return;
        // Releases the previous player first, so at most one track plays at a time.
        stopMusic();
        // The asset is opened as "<assetName>.mp3", and offset and length are passed because an
        // asset descriptor can point into a larger file. The descriptor is closed after prepare by
        // try-with-resources.
        try (AssetFileDescriptor afd = getApplication().getAssets().openFd(musicList.get(musicIndex).assetName + ".mp3")) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(true);
            float vol = (bgMusicVolume.getValue() != null) ? bgMusicVolume.getValue() : 0.5f;
            mediaPlayer.setVolume(vol, vol);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ignored) {}
    }

    /**
     * Posts a new list only when at least one item finished. For example, three items with one
     * finished post a list of two, while no finished items post nothing and trigger no observer
     * callback.
     */
    public void removeFinishedDanmaku() {
        List<DanmakuItem> list = danmakuList.getValue();
        if (list == null || list.isEmpty()) return;
        List<DanmakuItem> newList = new ArrayList<>();
        for (DanmakuItem item : list) {
            if (!item.isFinished()) {
                newList.add(item);
            }
        }
        if (newList.size() != list.size()) {
            danmakuList.setValue(newList);
        }
    }

    /**
     * After this soundPool is null, so clicks are silent until initSoundPool runs again.
     */
    public void releaseAll() {
        stopMusic();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        playing.setValue(false);
    }

    /**
     * Never returns null; it returns a fresh mutable list that callers may edit and then set.
     */
    public final List<Uri> copyPlaylist() {
        List<Uri> list = videoPlaylist.getValue();
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    /**
     * Reads the comma-joined form written by savePlaylist; a missing or empty value gives an empty
     * list.
     */
    public final void loadPlaylist() {
        String uriString = prefs.getString("beads_videoPlaylist", "");
        List<Uri> list = new ArrayList<>();
        if (!uriString.isEmpty()) {
            for (String str : uriString.split(",")) {
                list.add(Uri.parse(str));
            }
        }
        videoPlaylist.setValue(list);
    }

    public void playNext() {
        List<Uri> list = copyPlaylist();
        if (list.isEmpty()) return;
        Integer current = playlistIndex.getValue();
        int idx = current != null ? current : 0;
        // Wraps to the start, so with 3 videos index 2 moves to (2 + 1) % 3 = 0.
        idx = (idx + 1) % list.size();
        playAt(idx);
    }

    /**
     * Out-of-range indexes are ignored. Valid ones set the index and playing flag without checking
     * the background mode.
     */
    public void playAt(int index) {
        List<Uri> list = copyPlaylist();
        if (index < 0 || index >= list.size()) return;
        playlistIndex.setValue(index);
        playing.setValue(true);
    }

    public void removeVideo(int index) {
        List<Uri> list = copyPlaylist();
        if (index < 0 || index >= list.size()) return;
        list.remove(index);
        videoPlaylist.setValue(list);
        savePlaylist(list);
        Integer current = playlistIndex.getValue();
        int curIdx = current != null ? current : 0;
        // Index rules after a removal: an emptied list stops playback; removing the current video
        // restarts at 0; removing an earlier one shifts the index down (current 2, remove 0,
        // current becomes 1); removing a later one leaves it unchanged.
        if (list.isEmpty()) {
            playing.setValue(false);
            playlistIndex.setValue(0);
        } else if (index == curIdx) {
            playlistIndex.setValue(0);
        } else if (index < curIdx) {
            playlistIndex.setValue(curIdx - 1);
        }
    }

    /**
     * Defaults match the LiveData initial values. The mode is applied last, because playMusic
     * reads selectedMusicIndex and bgMusicVolume, which must already be loaded.
     */
    public final void loadSettings() {
        danmakuOn.setValue(prefs.getBoolean("isDanmakuOn", true));
        selectedBeadIndex.setValue(prefs.getInt("selectedBeadIndex", 0));
        selectedMusicIndex.setValue(prefs.getInt("selectedMusicIndex", 0));
        bgMusicVolume.setValue(prefs.getFloat("bgMusicVolume", 0.5f));
        vibrationOn.setValue(prefs.getBoolean("isVibrationOn", true));
        clickVolume.setValue(prefs.getFloat("clickVolume", 1.0f));
        videoVolume.setValue(prefs.getFloat("videoVolume", 0.5f));
        int savedMode = prefs.getInt("backgroundMode", 0);
        setBackgroundMode(savedMode);
    }

    public final void savePlaylist(List<Uri> list) {
        List<String> uriStrings = new ArrayList<>();
        for (Uri uri : list) {
            uriStrings.add(uri.toString());
        }
        String joined = TextUtils.join(",", uriStrings);
        // apply() writes asynchronously; the LiveData value set by the caller is already current.
        prefs.edit().putString("beads_videoPlaylist", joined).apply();
    }

    public void setBackgroundMode(int mode) {
        backgroundMode.setValue(mode);
        prefs.edit().putInt("backgroundMode", mode).apply();
        // The mode is set and saved before it is applied, because playMusic rejects any call
        // unless backgroundMode is 1.
        applyBackgroundMode(mode);
    }

    public void setBgMusicVolume(float volume) {
        bgMusicVolume.setValue(volume);
        prefs.edit().putFloat("bgMusicVolume", volume).apply();
        // Changes a playing track at once; later tracks pick the value up in playMusic.
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void setClickVolume(float volume) {
        clickVolume.setValue(volume);
        prefs.edit().putFloat("clickVolume", volume).apply();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Releases the player and sound pool when the owning scope ends.
        releaseAll();
    }

    public void setDanmakuOn(boolean isOn) {
        danmakuOn.setValue(isOn);
        prefs.edit().putBoolean("isDanmakuOn", isOn).apply();
    }

    public void setSelectedBeadIndex(int beadIndex) {
        selectedBeadIndex.setValue(beadIndex);
        prefs.edit().putInt("selectedBeadIndex", beadIndex).apply();
    }

    public void setSelectedMusicIndex(int musicIndex) {
        selectedMusicIndex.setValue(musicIndex);
        prefs.edit().putInt("selectedMusicIndex", musicIndex).apply();
        Integer mode = backgroundMode.getValue();
        // Switches tracks immediately only in music mode; otherwise the index is just saved for
        // the next time mode 1 is applied.
        if (mode != null && mode == 1) {
            playMusic(musicIndex);
        }
    }

    public void setVibrationOn(boolean isOn) {
        vibrationOn.setValue(isOn);
        prefs.edit().putBoolean("isVibrationOn", isOn).apply();
    }

    // 视频的话 音量
    public void setVideoVolume(float volume) {
        videoVolume.setValue(volume);
        prefs.edit().putFloat("videoVolume", volume).apply();
    }

    /**
     * Up to 10 streams let rapid clicks overlap. SoundPool.load is asynchronous, so a click right
     * after startup may be silent, and any load failure leaves clickSoundId at 0.
     */
    public final void initSoundPool() {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attrs).build();
        try {
            AssetFileDescriptor afd = getApplication().getAssets().openFd("woodfish_sound_1.mp3");
            clickSoundId = soundPool.load(afd, 1);
        } catch (Exception ignored) {}
    }

    /**
     * Does nothing when no player exists; otherwise it stops, releases and clears the player.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // 拨动一颗珠子：震动、音效、计数，满一圈后圈数加一
    public void onBeadClick() {
        if (Boolean.TRUE.equals(vibrationOn.getValue())) {
            // API 26+ uses a 35 ms one-shot VibrationEffect; older versions use the plain duration
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(35);
            }
        }
        if (soundPool != null && clickSoundId != 0) {
            float vol = clickVolume.getValue() != null ? clickVolume.getValue() : 1.0f;
            soundPool.play(clickSoundId, vol, vol, 1, 0, 1.0f);
        }
        // Null counts are read as 0. Example: cycleCount 107 becomes 108, which reaches
        // beadsPerRound, so cycleCount resets to 0 and totalCount gains one.
        int newCount = (cycleCount.getValue() != null ? cycleCount.getValue() : 0) + 1;
        int newTotal = (totalCount.getValue() != null ? totalCount.getValue() : 0);
        if (newCount >= beadsPerRound) {
            newCount = 0;
            newTotal++;
        }
        cycleCount.setValue(newCount);
        totalCount.setValue(newTotal);
        if (Boolean.TRUE.equals(danmakuOn.getValue())) {
            // Copies the current list so the new item goes into a new reference.
            List<DanmakuItem> current = new ArrayList<>(danmakuList.getValue() != null ? danmakuList.getValue() : new ArrayList<>());
            current.add(new DanmakuItem());
            danmakuList.setValue(current);
        }
    }
    public ElectronicBeadsViewModel(@NonNull Application app) {
        super(app);
        prefs = app.getSharedPreferences("beads_prefs", Context.MODE_PRIVATE);
        // API 31+ gets the vibrator through VibratorManager; older versions use the vibrator
        // service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vm = (VibratorManager) app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vm.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        }
        String[] entryNames = getApplication().getResources().getStringArray(ArrayRes.beadNames);
        // The four style arrays are read in parallel with entryNames by the same index i.
        int[] colors = {-10937843, -1641754, -5105126, -15066598, -858433, -15060084};
        int[] strokeColors = {-13431547, -3352116, -8450803, Color.BLACK, -6717376, -6717389};
        int[] shadowColors = {1308622847, Color.WHITE, -855638017, -855638017, 872414976, Integer.MAX_VALUE};
        float[] shadowRadii = {0.4f, 0.1f, 0.2f, 0.05f, 0.6f, 0.5f};
        beadList = new ArrayList<>();
        for (int i = 0; i < entryNames.length; i++) {
            beadList.add(new BeadItem(i, entryNames[i], colors[i], strokeColors[i], shadowColors[i], shadowRadii[i]));
        }
        String[] trackNames = getApplication().getResources().getStringArray(ArrayRes.musicNames);
        // Asset base names are paired with trackNames by index; playMusic appends ".mp3".
        String[] filenames = {"sound_rain", "sound_stream", "sound_ocean", "sound_forest", "sound_fire",
                "sound_wind", "sound_bowl", "sound_bell", "qiutian_simiao", "jiaobu_gufeng", "xiliu", "sound_white"};
        musicList = new ArrayList<>();
        for (int i = 0; i < trackNames.length; i++) {
            musicList.add(new MusicTrack(trackNames[i], filenames[i]));
        }
        // The playlist must load before loadSettings, because applying mode 2 starts playback only
        // when the list is not empty.
        loadPlaylist();
        initSoundPool();
        loadSettings();
    }
}
