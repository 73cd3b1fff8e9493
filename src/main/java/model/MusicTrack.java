package model;

/**
 * A background track: the name shown in the settings sheets and the asset it plays
 * (assetName + ".mp3").
 */
public class MusicTrack {
    public final String title;
    public final String assetName;

    public MusicTrack(String title, String assetName) {
        this.title = title;
        this.assetName = assetName;
    }
}
