package danmu;

import java.util.List;

/**
 * A country in the region list. checked marks the one now selected; provinces is empty for a
 * country that is picked as a whole.
 */
public class CountryItem {

    public String name;
    public boolean checked;
    public List<ProvinceItem> provinces;

    public CountryItem(String name, boolean checked, List<ProvinceItem> provinces) {
        this.name = name;
        this.checked = checked;
        this.provinces = provinces;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public List<ProvinceItem> getProvinces() {
        return provinces;
    }
}
