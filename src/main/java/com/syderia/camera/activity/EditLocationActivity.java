/*
 * Shows one EditText filled with the incoming EXTRA_LOCATION text, or with a position from
 * AppInitializer when that text is empty. OK returns the trimmed text as RESULT_LOCATION with
 * RESULT_OK; cancel only finishes, so the caller gets the default RESULT_CANCELED.
 */
package com.syderia.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.syderia.camera.R;

import location.AppInitializer;

/**
 * Edits a location label's text (EXTRA_LOCATION in, RESULT_LOCATION out). With no text given,
 * the coordinate labels (type tv_lat_lon, tv_longitude, tv_latitude) start from the last known
 * position.
 */
public class EditLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_location);
        EditText input = findViewById(R.id.et_location);
        String current = getIntent().getStringExtra("EXTRA_LOCATION");
        // TextUtils.isEmpty is true both for a missing extra (null) and for an empty string.
        if (TextUtils.isEmpty(current)) {
            String type = getIntent().getStringExtra("type");
            // The type picks the prefill: tv_longitude or tv_latitude gives that single number as
            // text, and any other type, including none, gives the combined string from getLatLon.
            if ("tv_longitude".equals(type)) current = "" + AppInitializer.getLongitude();
            else if ("tv_latitude".equals(type)) current = "" + AppInitializer.getLatitude();
            else current = AppInitializer.getLatLon();
        }
        input.setText(current);
        findViewById(R.id.btn_location_ok).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("RESULT_LOCATION", input.getText().toString().trim()));
            finish();
        });
        findViewById(R.id.btn_location_cancel).setOnClickListener(v -> finish());
    }
}
