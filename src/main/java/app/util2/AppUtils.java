/*
 * Static helpers for UI code: int preferences kept in the private file myPrefs, the installed
 * version name, a short vibration, a click debounce, and launching a gallery or a URL viewer with
 * toast fallbacks. getPrefInt and putPrefInt open the same file through the application context,
 * so a value written by one is read by the other. isRapidRepeat keeps its state in the shared
 * lastClickTime field. tempDirectory is computed once, when the class loads, from the external
 * storage root.
 */
package app.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public abstract class AppUtils {
    /**
     * Time in ms of the last call accepted by isRapidRepeat. It starts at zero, so the first call
     * sees a huge interval and is accepted.
     */
    public static long lastClickTime;
    /**
     * Ends with a separator, so a file name can be appended directly, giving <external
     * root>/GQ/temp/<name>.
     */
    public static final String tempDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GQ" + File.separator + "temp" + File.separator;

    /**
     * Returns defaultValue when name was never stored.
     */
    public static int getPrefInt( Context context, String name, int defaultValue){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // 从 SharedPreferences 中读取数据
        return sharedPreferences.getInt(name, defaultValue);
    }

    public static String getVersionName(Context context) {

        // Kept as the result if the package lookup below throws.
        String versionName="1.0";
        // 1. 获取包管理器（PackageManager是系统服务，用于管理应用包信息）
        PackageManager packageManager = context.getPackageManager();

        try {
            // 2. 根据包名获取应用的PackageInfo（包信息）
            // 第二个参数为Flag，0表示获取基本信息（如版本名、版本号）
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    0
            );
            // 3. 提取版本名
            // versionName是应用开发者在AndroidManifest.xml中配置的android:versionName
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // 当包名不存在时抛出的异常（正常情况下不会发生，用于容错）
            e.printStackTrace();
            versionName = "1.0";
        }

        return versionName;
    }


    public static void putPrefInt( Context context, String name, int value){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but getPrefInt sees the new value at once.
        sharedPreferences.edit()
                .putInt(name, value)
                .apply();
    }

    public static void vibrate(long milliseconds, Context context) {
        // A null context, a missing vibrator service or a device without a vibrator makes this a
        // no-op.
        if (context == null) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // API 26 and later use a one-shot effect at the device's default amplitude. Older
            // releases use the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    /**
     * Returns true when less than minInterval ms has passed since the last accepted call. A
     * rejected call does not move lastClickTime, so steady tapping stays blocked until minInterval
     * has passed since the last accepted tap. Example: accepted at 1000, minInterval 500. A call
     * at 1300 returns true; a call at 1600 returns false and stores 1600.
     */
    public static boolean isRapidRepeat(long minInterval) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // A zero or negative interval, such as after the clock moved back, counts as accepted and
        // resets lastClickTime.
        if (0 < timeInterval && timeInterval < minInterval) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Tries three routes in order and stops at the first that launches: an activity in the gallery
     * app category, then the launch intent of each listed package, then a generic viewer for
     * external images. A toast appears only when the last route finds no activity.
     */
    public static void openGallery(Context context) {
        // 首先尝试标准方法
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_GALLERY);
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return;
        }

        // 回退到包名方法
        String[] galleryPackages = {
                "com.google.android.apps.photos",    // Google Photos
                "com.android.gallery3d",             // AOSP Gallery
                "com.sec.android.gallery3d",         // Samsung Gallery
                "com.miui.gallery",                  // MIUI Gallery
                "com.huawei.gallery",                // Huawei Gallery
                "com.oppo.gallery",                  // Oppo Gallery
                "com.vivo.gallery"                   // Vivo Gallery
        };

        for (String packageName : galleryPackages) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                    return;
                }
            } catch (Exception e) {
                // A failure on one package is logged, and the loop moves on to the next package.
                Log.e("Gallery", "Error opening gallery: " + e.getMessage());
            }
        }

        // 最后回退到通用图片查看器
        Intent fallbackIntent = new Intent(Intent.ACTION_VIEW);
        fallbackIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(fallbackIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getApplicationContext(),
                    "未找到可以打开相册的应用", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts a VIEW intent for the parsed URL only if some activity resolves it. Otherwise it
     * shows a toast on the application context.
     */
    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context.getApplicationContext(), "未找到可用浏览器", Toast.LENGTH_SHORT).show();
        }
    }

}
