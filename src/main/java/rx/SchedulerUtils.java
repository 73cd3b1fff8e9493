package rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for API calls: requests run on the IO pool, results come back on the main thread.
 */
public final class SchedulerUtils {
    private SchedulerUtils() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(io()).observeOn(AndroidSchedulers.mainThread());
    }
}
