package app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.res.ArrayRes;
import danmu.CountryItem;
import danmu.ProvinceItem;

/**
 * Keeps the region the user picked (a country, and a province where the country has them) in prefs.
 * With no pick, the system's country stands (the first listed one where the system names none).
 */
public class LocationManager2 {
    private static final String PREFS = "location_prefs";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_PROVINCE = "province";

    private final Context context;
    private final SharedPreferences prefs;

    public LocationManager2(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The countries of region_countries, the selected one checked; the first has region_provinces. */
    public List<CountryItem> getCountries() {
        String selected = getSelectedCountry();
        List<CountryItem> countries = new ArrayList<>();
        String[] names = context.getResources().getStringArray(ArrayRes.region_countries);
        for (int i = 0; i < names.length; i++) {
            List<ProvinceItem> provinces = new ArrayList<>();
            if (i == 0) {
                for (String province : context.getResources().getStringArray(ArrayRes.region_provinces)) {
                    provinces.add(new ProvinceItem(province));
                }
            }
            countries.add(new CountryItem(names[i], names[i].equals(selected), provinces));
        }
        return countries;
    }

    public void select(String country, String province) {
        prefs.edit().putString(KEY_COUNTRY, country).putString(KEY_PROVINCE, province).apply();
    }

    /** The selected region, named "country province" when a province was picked. */
    public CountryItem getSelectedLocation() {
        String province = prefs.getString(KEY_PROVINCE, "");
        String name = TextUtils.isEmpty(province) ? getSelectedCountry() : getSelectedCountry() + " " + province;
        return new CountryItem(name, true, Collections.<ProvinceItem>emptyList());
    }

    private String getSelectedCountry() {
        String country = prefs.getString(KEY_COUNTRY, null);
        if (country == null) {
            // The system's own locale (a picked app language carries no country), named in
            // English as region_countries is, so the list can mark it.
            country = Resources.getSystem().getConfiguration().getLocales().get(0).getDisplayCountry(Locale.ENGLISH);
        }
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getStringArray(ArrayRes.region_countries)[0];
        }
        return country;
    }
}
