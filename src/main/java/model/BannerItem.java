package model;

/**
 * One tile of a home-screen category row, read from the category JSON. type 1 opens the beauty
 * light with value (a colour code), 2 the watermark camera, 3 the photo editor after a pick.
 */
public class BannerItem {
    public final String id;
    public final String url;
    public final String title;
    public final int type;
    public final String model;
    public final String value;

    public BannerItem(String id, String url, String title, int type, String model, String value) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.type = type;
        this.model = model;
        this.value = value;
    }
}
