package danmu;

/**
 * A province of a country in the region list.
 */
public class ProvinceItem {

    public String name;

    public ProvinceItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
