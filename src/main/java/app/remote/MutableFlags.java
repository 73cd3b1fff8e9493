package app.remote;

import android.os.Build;

/**
 * Combine with other PendingIntent flags using bitwise OR. It adds nothing below API 31.
 */
public abstract class MutableFlags {
    // PendingIntent.FLAG_MUTABLE on Android 12 (API 31) and later, otherwise no flag
    public static final int mutableFlag = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
