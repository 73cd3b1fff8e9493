/*
 * Holds PendingIntent.FLAG_MUTABLE on Android 12 (S) and later and zero on older releases, so
 * callers can always OR it into PendingIntent flags.
 */
package app.remote;

import android.app.PendingIntent;
import android.os.Build;

public abstract class MutableFlags {
    public static final int mutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}
