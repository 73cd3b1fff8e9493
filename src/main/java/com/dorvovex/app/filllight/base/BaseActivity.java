/*
 * Base activity that runs ActivityHook's attach on the incoming base context before the framework
 * stores it, and on the activity itself before the framework's onCreate runs.
 */
package com.dorvovex.app.filllight.base;

import hook.ActivityHook;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
  @Override
  public void attachBaseContext(Context newBase) {
    ActivityHook.getInstance(newBase).attach(newBase);
    super.attachBaseContext(newBase);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    ActivityHook.getInstance(this).attach(this);
    super.onCreate(savedInstanceState);
  }


}
