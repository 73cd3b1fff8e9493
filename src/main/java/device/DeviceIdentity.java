package device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's device id: a random UUID made on first use and kept in its own preferences file,
 * so the check-in server sees the same device every time.
 */
public class DeviceIdentity {
    private static final String PREFS = "device_identity";
    private static final String KEY_UUID = "device_uuid";
    private static DeviceIdentity instance;

    private final String uuid;

    private DeviceIdentity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UUID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, id).apply();
        }
        uuid = id;
    }

    public static synchronized DeviceIdentity getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentity(context.getApplicationContext());
        }
        return instance;
    }

    public String getUuid() {
        return uuid;
    }
}
