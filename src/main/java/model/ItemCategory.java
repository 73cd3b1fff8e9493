package model;

import java.util.List;

/**
 * A titled row of BannerItems on the home screen.
 */
public class ItemCategory {
    public final String title;
    public final List<BannerItem> items;

    public ItemCategory(String title, List<BannerItem> items) {
        this.title = title;
        this.items = items;
    }
}
