/*
 * Copies the app language into CameraActivity and caches the last known position in static fields
 * that the getters read. Without a location permission it returns before reading any position, so
 * the coordinates keep their earlier values, zero until a fix has been read. init must run again
 * after a grant to fill them.
 */
package location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.syderia.camera.activity.CameraActivity;

import app.util2.PermissionUtils;

import hook.ActivityHook;

/**
 * Set up as the watermark camera opens: the app language its labels follow, and the last known
 * position its coordinate labels show.
 */
public abstract class AppInitializer {
    private static final int LOCATION_REQUEST_CODE = 1002;
    private static double latitude;
    private static double longitude;

    public static void init(Context context) {
        CameraActivity.appLanguage = ActivityHook.getInstance(context).getLanguage(context);
        // Either fine or coarse permission is enough to go on and read a position.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asked once, from a screen; until granted the coordinates stay at zero.
            if (context instanceof Activity && PermissionUtils.shouldRequest(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionUtils.markRequested(context, Manifest.permission.ACCESS_FINE_LOCATION);
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
            }
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        // Only enabled providers are listed, and the first one with a cached fix wins. No new fix
        // is requested, so without a cached fix the old coordinates stay.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                latitude = last.getLatitude();
                longitude = last.getLongitude();
                return;
            }
        }
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static String getLatLon() {
        // Locale.US keeps a dot as the decimal mark whatever the device language; 31.2304 and
        // 121.4737 give "31.230400, 121.473700".
        return String.format(java.util.Locale.US, "%.6f, %.6f", latitude, longitude);
    }
}
