/*
 * Runs a launch gate before the main screen. onCreate inflates the layout and hides the navigation
 * bar, then picks exactly one path. If the validity check fails, it shows the update dialog. If
 * privacy consent has not been stored, it shows the privacy dialog. Otherwise it posts
 * launchRunnable with a 2-second delay, and that runnable calls startMainActivity. The shared
 * handler and runnable are also used by the privacy dialog's agree button, and onDestroy cancels
 * any pending launch.
 */
package com.dorvovex.app.filllight.activity;

import app.dialog.AgreementDialog;
import app.dialog.ConfirmDialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.res.StringRes;
import app.res.ViewIds;
import store.SavedColorStore;
import app.util2.AppUtils;

import com.dorvovex.app.filllight.databinding.ActivitySplashBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    public ActivitySplashBinding binding;
    /**
     * Set to this in onCreate and used as the Intent context in startMainActivity, so it is null
     * until onCreate runs.
     */
    public Activity activity;
    /**
     * Each dialog is built lazily on first show and then reused, so later show calls skip the
     * builder.
     */
    public AgreementDialog privacyDialog = null;
    public ConfirmDialog updateDialog = null;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity, which is the main thread. launchRunnable therefore runs on the UI
     * thread.
     */
    public Handler handler = new Handler();
    public Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            SplashActivity.this.startMainActivity();
        }
    };

    private static WindowInsetsCompat applySystemBarInsets(
            View view, WindowInsetsCompat insets) {
        // The system-bar insets are read but not applied as padding, and the same insets object is
        // returned, so they are not consumed and dispatch goes on to child views.
        insets.getInsets(WindowInsetsCompat.Type.systemBars());
        return insets;
    }

    // The app only starts until this fixed date; after it an update is required.
    public final boolean isWithinValidPeriod() {
        // Stays false unless the date comparison succeeds, so a parse failure in the catch also
        // reports the period as over.
        boolean z = false;
        try {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date targetDate = simpleDateFormat.parse("2026-12-01 23:59:59");
            Date currentDate = new Date();
            // Uses not-after rather than before, so a current time exactly equal to the parsed
            // limit still counts as valid.
            if (!currentDate.after(targetDate)) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void copyToClipboard(String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip =
                ClipData.newPlainText(getResources().getString(StringRes.clipLabel), url);
        // A copy of the link stays available even if openUrl below finds no app to handle it.
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getResources().getString(StringRes.linkCopied), Toast.LENGTH_SHORT)
                .show();
    }

    public final void startMainActivity() {
        startActivity(new Intent(this.activity, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing back on MainActivity does
        // not return here.
        finish();
    }

    public final void openUrl(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starts the viewer in its own task, so browsing happens outside this app's task.
            browserIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(StringRes.openLinkFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public final void showPrivacyDialog() {
        if (this.privacyDialog == null) {
            AgreementDialog.AgreementDialogBuilder builder =
                    new AgreementDialog.AgreementDialogBuilder(this);

            builder.setNegativeButton(getResources().getString(StringRes.privacyDecline),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            SplashActivity.this.finish();
                        }
                    });

            builder.setPositiveButton(getResources().getString(StringRes.privacyAgree),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Schedules the same delayed launch that onCreate uses when consent is
                            // already stored, then saves consent so later launches skip this
                            // dialog.
                            SplashActivity.this.handler.postDelayed(
                                    SplashActivity.this.launchRunnable, 2000L);
                            SavedColorStore.getInstance().setPrivacyAgreed(true);
                        }
                    });
            builder.setTitle(getResources().getString(StringRes.privacyTitle));
            builder.setContent(getResources().getString(StringRes.privacyMessage));
            this.privacyDialog = builder.create();
            // Although the dialog is cancelable, the key listener below consumes the back key
            // first. Back therefore closes the whole activity instead of only cancelling the
            // dialog.
            this.privacyDialog.setCancelable(true);
            this.privacyDialog.setCanceledOnTouchOutside(false);
            this.privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // The event is consumed and the activity finishes whether or not the dialog
                    // is still showing.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (SplashActivity.this.privacyDialog != null &&
                                SplashActivity.this.privacyDialog.isShowing()) {
                            SplashActivity.this.privacyDialog.dismiss();
                            SplashActivity.this.finish();
                            return true;
                        }
                        SplashActivity.this.finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        this.privacyDialog.show();
    }

    public final void showUpdateDialog() {
        if (this.updateDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder =
                    new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setNegativeButton(getResources().getString(StringRes.updateCancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            SplashActivity.this.finish();
                        }
                    });

            builder.setPositiveButton(getResources().getString(StringRes.updateDownload),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The positive button does not dismiss the dialog or finish the
                            // activity, so the user stays on the blocking dialog after copying and
                            // opening the link.
                            String url = "https://www.pgyer.com/demoapp";
                            SplashActivity.this.copyToClipboard(url);
                            SplashActivity.this.openUrl(url);
                        }
                    });
            builder.setTitle(getResources().getString(StringRes.updateTitle));
            // The message is built as prefix, then the installed version name, then suffix, so it
            // tells the user which version has expired.
            builder.setContent(getResources().getString(StringRes.updateMessagePrefix) +
                    AppUtils.getVersionName(this) + getResources().getString(StringRes.updateMessageSuffix));
            this.updateDialog = builder.create();
            this.updateDialog.setCancelable(true);
            this.updateDialog.setCanceledOnTouchOutside(false);
            this.updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // 4 is the value of KeyEvent.KEYCODE_BACK, so this matches the privacy
                    // dialog's back handling: dismiss if showing, then finish.
                    if (keyEvent.getKeyCode() == 4) {
                        if (SplashActivity.this.updateDialog != null &&
                                SplashActivity.this.updateDialog.isShowing()) {
                            SplashActivity.this.updateDialog.dismiss();
                            SplashActivity.this.finish();
                            return true;
                        }
                        SplashActivity.this.finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        this.updateDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.activity = this;
        // The WindowInsetsController API exists only from Android R (API 30). On older devices the
        // navigation bar stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                // With this behavior, a swipe shows the hidden bars only temporarily, and they
                // hide again afterwards.
                insetsController.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(ViewIds.rootLayout), (v, insets) -> applySystemBarInsets(v, insets));
        // Writes 5 on every splash creation, so any count stored under this key is reset each time
        // the app passes through here.
        AppUtils.putPrefInt(this, "can_user_counts", 5);

        // The validity check comes first, so once the period is over even users who already agreed
        // see only the update dialog and never reach MainActivity.
        if (!isWithinValidPeriod()) {
            showUpdateDialog();
        } else if (!SavedColorStore.getInstance().isPrivacyAgreed()) {
            showPrivacyDialog();
        } else {
            this.handler.postDelayed(this.launchRunnable, 2000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops startMainActivity from firing after the user leaves
        // during the 2-second delay. Nulling both fields makes a repeated call skip this block.
        if (this.handler != null && this.launchRunnable != null) {
            this.handler.removeCallbacks(this.launchRunnable);
            this.handler = null;
            this.launchRunnable = null;
        }
    }
}
