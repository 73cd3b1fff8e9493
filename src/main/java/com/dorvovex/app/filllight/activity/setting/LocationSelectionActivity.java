/*
 * Shows the countries from LocationManager2 in one RecyclerView, then swaps that same list's
 * adapter for the chosen country's provinces when it has any. Each path ends in
 * locationManager.select(country, province) followed by finish; a country with no provinces is
 * saved with an empty province. The manager and the list are fields because the click handlers run
 * after onCreate returns.
 */
package com.dorvovex.app.filllight.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.adapter.CountryAdapter;
import com.dorvovex.app.filllight.adapter.ProvinceAdapter;

import app.locale.LocationManager2;
import app.res.LayoutIds;
import app.res.ViewIds;
import danmu.CountryItem;

/**
 * 地区选择页面
 * Lists the countries; a country with provinces lists them next. The pick is kept and the page
 * closes.
 */
public class LocationSelectionActivity extends AppCompatActivity {

    /**
     * Shared by both steps, so the country and province picks are saved through the same instance.
     */
    private LocationManager2 locationManager;
    /**
     * Kept so onCountryClick can give it the province adapter.
     */
    private RecyclerView listView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LocationSelectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_location_selection);
        locationManager = new LocationManager2(this);
        listView = findViewById(ViewIds.region_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        CountryAdapter adapter = new CountryAdapter(locationManager.getCountries());
        adapter.setListener(this::onCountryClick);
        listView.setAdapter(adapter);
    }

    private void onCountryClick(CountryItem country) {
        // No provinces: save the country alone, with "" as the province, and close without a
        // second list.
        if (country.getProvinces().isEmpty()) {
            locationManager.select(country.getName(), "");
            finish();
            return;
        }
        ProvinceAdapter adapter = new ProvinceAdapter(country.getProvinces());
        adapter.setListener(province -> {
            locationManager.select(country.getName(), province.getName());
            finish();
        });
        // Replacing the adapter turns the same view into the province step; the country list is
        // not put back anywhere in this class.
        listView.setAdapter(adapter);
    }
}
