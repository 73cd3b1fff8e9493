/*
 * Builds one radio button per code in the language_codes array, labels each with that language's
 * name written in the language itself, and checks the one equal to the language the ActivityHook
 * holds. Tapping a button stores its code through the same hook and closes the screen.
 */
package com.dorvovex.app.filllight.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.res.ArrayRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import hook.ActivityHook;

/**
 * 语言设置页面
 * Lists the languages of language_codes, each named in itself; picking one keeps it and closes.
 */
public class LanguageSettingActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LanguageSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_language_setting);
        ActivityHook hook = ActivityHook.getInstance(this);
        String current = hook.getLanguage(this);
        RadioGroup group = findViewById(ViewIds.language_group);
        for (String code : getResources().getStringArray(ArrayRes.language_codes)) {
            // The whole code becomes the language part of the Locale, and
            // getDisplayLanguage(locale) names it in its own language, so "de" is shown as
            // "Deutsch" and "fr" as "français".
            Locale locale = new Locale(code);
            RadioButton button = new RadioButton(this);
            button.setText(locale.getDisplayLanguage(locale));
            // Only an exact string match checks a button; if the stored language is not one of the
            // array's codes, no button starts checked.
            button.setChecked(code.equals(current));
            button.setOnClickListener(v -> {
                // The lambda captures this iteration's code, so each button saves its own entry.
                hook.setLanguage(this, code);
                finish();
            });
            group.addView(button);
        }
    }
}
