/*
 * Opens the about screen through launch and, on creation, inflates its binding and puts the value
 * from AppUtils.getVersionName into the version text.
 */
package com.dorvovex.app.filllight.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvovex.app.filllight.databinding.ActivityAboutBinding;

import app.util2.AppUtils;

/**
 * 关于页面
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Starts from an activity, so the new screen joins the caller's task and no new-task flag is
     * needed.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.versionText.setText(AppUtils.getVersionName(this));
    }
}
