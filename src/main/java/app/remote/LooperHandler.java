package app.remote;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that is always given an explicit Looper, so its messages run on that looper's thread
 * rather than the caller's.
 */
public class LooperHandler extends Handler {

    /**
     * Create a new Handler bound to the given looper.
     *
     * @param looper The looper.
     */
    public LooperHandler(Looper looper) {
        super(looper);
    }

    /**
     * Create a new Handler bound to the given looper and with the specified callback interface.
     *
     * @param looper   The looper.
     * @param callback The callback interface in which to receive messages.
     */
    public LooperHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
