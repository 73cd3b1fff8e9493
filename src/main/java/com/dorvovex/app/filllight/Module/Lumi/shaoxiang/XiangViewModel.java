/*
 * An activity-scoped view model that holds the screen's settings as LiveData, saves them to a
 * private SharedPreferences file and drives background music through a single MediaPlayer. The
 * constructor builds fixed style and track lists from resources, then restores the playlist and
 * the saved settings. Setters update LiveData first and then save with apply(). backgroundMode
 * picks the source: 0 style, 1 looping asset music, and 2 the video playlist, for which this class
 * only sets videoIndex and isPlaying. A countdown timer is kept as remaining seconds plus a
 * fraction, advanced by tickTimer.
 */
package com.dorvovex.app.filllight.Module.Lumi.shaoxiang;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import model.MusicTrack;
import model.StylePreset;
import app.res.ArrayRes;

import java.util.ArrayList;
import java.util.List;

public class XiangViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> timerRunning = new MutableLiveData<>(false);
    public final MutableLiveData<Float> timerProgress = new MutableLiveData<>(1f);
    /**
     * The countdown starts at 1800 seconds; tickTimer measures progress against this same figure.
     */
    public final MutableLiveData<Integer> timerSeconds = new MutableLiveData<>(1800);
    public final MutableLiveData<Integer> backgroundMode = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> styleIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> musicIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Float> bgMusicVolume = new MutableLiveData<>(0.5f);
    public final MutableLiveData<Float> videoVolume = new MutableLiveData<>(0.5f);
    public final MutableLiveData<Boolean> isPlaying = new MutableLiveData<>(false);
    /**
     * Changes always set a new list built by copyPlaylist rather than editing the current one, so
     * observers receive a fresh reference each time.
     */
    public final MutableLiveData<List<Uri>> videoPlaylist = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<Integer> videoIndex = new MutableLiveData<>(0);
    public final List<StylePreset> styles;
    public final List<MusicTrack> musicTracks;
    public final SharedPreferences prefs;
    /**
     * Holds at most one player: playMusic releases the previous one before creating another, and
     * releasePlayer sets this to null.
     */
    public MediaPlayer musicPlayer;

    /**
     * Order matters here. prefs must be set before loading, and the style and track lists must
     * exist before loadPreferences, because restoring mode 1 calls playMusic, which reads
     * musicTracks.
     */
    public XiangViewModel(@NonNull Application application) {
        super(application);
        prefs = application.getSharedPreferences("incense_prefs", Context.MODE_PRIVATE);
        styles = buildStyles(application);
        musicTracks = buildMusicTracks(application);
        loadPlaylist();
        loadPreferences();
    }

    /**
     * Builds one preset per entry of style_names, with colours taken by the same index from three
     * parallel tables. Each table holds ten entries, so the names array must not be longer than
     * ten.
     */
    private List<StylePreset> buildStyles(Application app) {
        String[] names = app.getResources().getStringArray(ArrayRes.style_names);
        int[] accentColors = {-6724045, -10085862, -13425127, -11393429, -3721119, -2050022, -12084877, -14738924, -8768748, -13079752};
        int[] glowColors = {1728053247, 1306978047, 1086312946, 1305590002, 1308606417, 1308289971, 1306588646, 1502381440, 1391651801, 1204284359};
        int[] labelColors = {-5857644, -3356737, -7567488, -8357755, -5858919, -5396852, -7037292, -10396585, -6713472, -7562875};
        List<StylePreset> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new StylePreset(i, names[i], accentColors[i], glowColors[i], labelColors[i]));
        }
        return list;
    }

    /**
     * Pairs each display name with an asset base name by index; playMusic later appends ".mp3".
     * The table holds twelve names, so music_names must not be longer than twelve.
     */
    private List<MusicTrack> buildMusicTracks(Application app) {
        String[] names = app.getResources().getStringArray(ArrayRes.music_names);
        String[] files = {"sound_rain", "sound_stream", "sound_ocean", "sound_forest", "sound_fire", "sound_wind",
                "sound_bowl", "sound_bell", "qiutian_simiao", "jiaobu_gufeng", "xiliu", "sound_white"};
        List<MusicTrack> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new MusicTrack(names[i], files[i]));
        }
        return list;
    }

    /**
     * The playlist is stored as Uri strings joined by commas. A missing or empty value gives an
     * empty list, and two strings joined by one comma give two Uris.
     */
    private void loadPlaylist() {
        String joined = prefs.getString("incense_videoPlaylist", "");
        List<Uri> items = new ArrayList<>();
        if (!joined.isEmpty()) {
            for (String s : joined.split(",")) {
                items.add(Uri.parse(s));
            }
        }
        videoPlaylist.setValue(items);
    }

    /**
     * Mode is restored last so that setBackgroundMode's side effects use the saved music index and
     * volume.
     */
    private void loadPreferences() {
        styleIndex.setValue(prefs.getInt("selectedStyleIndex", 0));
        musicIndex.setValue(prefs.getInt("selectedMusicIndex", 0));
        bgMusicVolume.setValue(prefs.getFloat("bgMusicVolume", 0.5f));
        videoVolume.setValue(prefs.getFloat("videoVolume", 0.5f));
        setBackgroundMode(prefs.getInt("backgroundMode", 0));
    }

    private void savePlaylist(List<Uri> list) {
        List<String> uriStrings = new ArrayList<>();
        for (Uri u : list) {
            uriStrings.add(u.toString());
        }
        String joined = TextUtils.join(",", uriStrings);
        prefs.edit().putString("incense_videoPlaylist", joined).apply();
    }

    /**
     * Caps the playlist at nine; a tenth Uri is dropped without notice, and the sheet hides its
     * add button at the same count. When this first video arrives in mode 2, it is selected and
     * playback is flagged.
     */
    public void addVideo(Uri uri) {
        List<Uri> list = copyPlaylist();
        if (list.size() >= 9) {
            return;
        }
        list.add(uri);
        videoPlaylist.setValue(list);
        savePlaylist(list);
        Integer mode = backgroundMode.getValue();
        if (mode != null && mode == 2 && list.size() == 1) {
            videoIndex.setValue(0);
            isPlaying.setValue(true);
        }
    }

    /**
     * Plays only in mode 1 with an index below the track count. Any exception, for example from a
     * missing asset or a negative index, is caught and ignored, which leaves musicPlayer either
     * null or an unstarted player.
     */
    public void playMusic(int index) {
        Integer mode = backgroundMode.getValue();
        if (mode == null || mode != 1 || index >= musicTracks.size()) {
            return;
        }
        releasePlayer();
        try {
            MusicTrack track = musicTracks.get(index);
            // The descriptor closes once setDataSource returns; its offset and length pick the
            // track's bytes inside the app's assets.
            try (AssetFileDescriptor afd = getApplication().getAssets().openFd(track.assetName + ".mp3")) {
                musicPlayer = new MediaPlayer();
                musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            musicPlayer.setLooping(true);
            // A null saved volume falls back to 0.5, applied equally to the left and right
            // channels.
            float vol = bgMusicVolume.getValue() != null ? bgMusicVolume.getValue() : 0.5f;
            musicPlayer.setVolume(vol, vol);
            // prepare() runs synchronously on the calling thread before playback starts.
            musicPlayer.prepare();
            musicPlayer.start();
        } catch (Exception ignored) {
        }
    }

    public void stopMusic() {
        releasePlayer();
        isPlaying.setValue(false);
    }

    /**
     * Wraps around to the start; for example, index 2 in a three-item list gives (2+1)%3 = 0.
     */
    public void nextVideo() {
        List<Uri> list = copyPlaylist();
        if (list.isEmpty()) {
            return;
        }
        Integer idx = videoIndex.getValue();
        int next = ((idx != null ? idx : 0) + 1) % list.size();
        selectVideo(next);
    }

    /**
     * Indices outside the playlist are ignored. A valid index also sets isPlaying to true, even
     * when it is already selected.
     */
    public void selectVideo(int index) {
        List<Uri> list = copyPlaylist();
        if (index < 0 || index >= list.size()) {
            return;
        }
        videoIndex.setValue(index);
        isPlaying.setValue(true);
    }

    /**
     * Keeps videoIndex on the same video where it can. Removing an earlier entry shifts it down
     * (current 3, remove 1, gives 2), removing the current entry resets it to 0, and removing a
     * later entry leaves it unchanged. Emptying the list also clears isPlaying.
     */
    public void removeVideo(int index) {
        List<Uri> list = copyPlaylist();
        if (index < 0 || index >= list.size()) {
            return;
        }
        list.remove(index);
        videoPlaylist.setValue(list);
        savePlaylist(list);
        Integer current = videoIndex.getValue();
        int cur = current != null ? current : 0;
        if (list.isEmpty()) {
            isPlaying.setValue(false);
            videoIndex.setValue(0);
        } else if (index == cur) {
            videoIndex.setValue(0);
        } else if (index < cur) {
            videoIndex.setValue(cur - 1);
        }
    }

    /**
     * Saves the mode and then applies its side effects. Mode 0 releases the player and clears
     * isPlaying; mode 1 clears isPlaying and plays the selected track; mode 2 releases the player
     * and sets isPlaying only when the playlist has videos. Any other value is saved with no side
     * effects.
     */
    public void setBackgroundMode(int mode) {
        backgroundMode.setValue(mode);
        prefs.edit().putInt("backgroundMode", mode).apply();
        switch (mode) {
            case 0:
                releasePlayer();
                isPlaying.setValue(false);
                break;
            case 1:
                isPlaying.setValue(false);
                Integer idx = musicIndex.getValue();
                playMusic(idx != null ? idx : 0);
                break;
            case 2:
                releasePlayer();
                List<Uri> list = videoPlaylist.getValue();
                if (list != null && !list.isEmpty()) {
                    isPlaying.setValue(true);
                }
                break;
        }
    }

    public void setBgMusicVolume(float volume) {
        bgMusicVolume.setValue(volume);
        prefs.edit().putFloat("bgMusicVolume", volume).apply();
        // A live player takes the new volume at once, so changes are heard while music plays.
        if (musicPlayer != null) {
            musicPlayer.setVolume(volume, volume);
        }
    }

    public void selectMusic(int index) {
        musicIndex.setValue(index);
        // Saved even outside mode 1, so the choice is played the next time music mode is entered.
        prefs.edit().putInt("selectedMusicIndex", index).apply();
        Integer mode = backgroundMode.getValue();
        if (mode != null && mode == 1) {
            playMusic(index);
        }
    }

    public void selectStyle(int index) {
        styleIndex.setValue(index);
        prefs.edit().putInt("selectedStyleIndex", index).apply();
    }

    public void setVideoVolume(float volume) {
        videoVolume.setValue(volume);
        prefs.edit().putFloat("videoVolume", volume).apply();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Releases the player once the activity scope ends, so no playback outlives it.
        stopMusic();
    }

    /**
     * Stops the player only while it is playing, then releases it and clears the field so later
     * calls skip it.
     */
    public void releasePlayer() {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    // Counts the running timer down by one step and updates its remaining fraction
    public void tickTimer() {
        // Ticks only while running with seconds left. Progress is the remaining seconds over 1800:
        // 1799 gives about 0.9994, and 900 gives 0.5. Reaching 0 stops the timer, so later ticks
        // do nothing.
        Boolean running = timerRunning.getValue();
        Integer seconds = timerSeconds.getValue();
        if (Boolean.TRUE.equals(running) && seconds != null && seconds > 0) {
            int next = seconds - 1;
            timerSeconds.setValue(next);
            timerProgress.setValue((float) next / 1800f);
            if (next == 0) {
                timerRunning.setValue(false);
            }
        }
    }

    /**
     * Returns a new mutable list that callers may edit and then set, so the list held by the
     * LiveData is never changed in place; a null value gives an empty list.
     */
    private List<Uri> copyPlaylist() {
        List<Uri> current = videoPlaylist.getValue();
        return current != null ? new ArrayList<>(current) : new ArrayList<>();
    }
}
