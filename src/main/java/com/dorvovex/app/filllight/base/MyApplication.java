/*
 * Process-wide setup. attachBaseContext hands the raw context to ActivityHook and installs
 * MultiDex. onCreate then publishes the application as a static context, registers an auth
 * provider with ApiClient, attaches ActivityHook to the application and to each activity created
 * afterwards, and initialises default shared preferences. On Android P and later it also gives
 * WebView a per-process data directory suffix.
 */
package com.dorvovex.app.filllight.base;

import hook.ActivityHook;

import auth.AuthProvider;

import api.ApiClient;

import registry.RegistryKeys;

import app.util2.AppUtils;
import app.util2.SharedPrefsUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {

  /**
   * Assigned in onCreate, so it is null during attachBaseContext and in anything that runs before
   * onCreate.
   */
  public static Context appContext;

  public static Context getAppContext() {
    return appContext;
  }


  @Override
  public void attachBaseContext(Context newBase) {
    ActivityHook.getInstance(newBase).attach(newBase);
    super.attachBaseContext(newBase);
    MultiDex.install(this);

    // getProcessName exists only from API 28, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Log.e("aaaaaa", "进程名："+getProcessName());
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this;
    // getToken falls back to an empty string when no token is stored; clear does nothing.
    AuthProvider authProvider=new AuthProvider() {
      @Override
      public void clear() {

      }

      @Override
      public String getVersionName() {
        return AppUtils.getVersionName(appContext);
      }

      @Override
      public String getToken() {
        return SharedPrefsUtils.getString("token", "");
      }
    };

    ApiClient.register(RegistryKeys.authProviderKey, authProvider);
    ActivityHook.getInstance(this).attach(this);
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityHook.getInstance(activity).attach(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }
    });
    SharedPrefsUtils.initDefault(this);
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // setDataDirectorySuffix throws if a WebView was already used in this process; the catch
      // logs the stack trace and lets startup continue.
      try {
        String processName = Application.getProcessName();
        //解决WebView多进程问题
        WebView.setDataDirectorySuffix(processName);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    initialize();
  }



  public final void initialize() {

  }
}
