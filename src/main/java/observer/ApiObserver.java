/*
 * Turns each reply's data into a string and routes the outcome through onMain, so subclass
 * callbacks run on the main thread. A thrown error takes the same failure path, carrying the HTTP
 * status or -1.
 */
package observer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Unwraps the server's reply {"code","msg","data"} for its callers, on the main thread:
 * code 200 goes to onResult(data, code), any other code and a failed request to
 * onFailure(msg, code). onFailure passes on to onError unless overridden.
 */
public class ApiObserver implements Observer<JsonObject> {
    public static final int SUCCESS = 200;
    private static final String TAG = "ApiObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JsonObject reply) {
        // A reply without a code field gets -1, which is not SUCCESS, so it goes to onFailure.
        int code = reply.has("code") ? reply.get("code").getAsInt() : -1;
        String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : null;
        JsonElement data = reply.get("data");
        // A primitive comes through as its bare text, so "ok" gives ok without quotes, while an
        // object or array is passed as its JSON text, such as {"id":1}.
        String text = data == null || data.isJsonNull() ? null
                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        onMain(() -> {
            if (code == SUCCESS) {
                onResult(text, code);
            } else {
                onFailure(msg, code);
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        // A failure that is not an HTTP status, such as a network error, reports code -1.
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        String msg = e.getMessage();
        onMain(() -> onFailure(msg, code));
    }

    @Override
    public void onComplete() {
    }

    public void onResult(String data, int code) {
    }

    public void onFailure(String msg, int code) {
        onError(msg, code);
    }

    public void onError(String msg, int code) {
        Log.w(TAG, "request failed (" + code + "): " + msg);
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to the main looper to run
     * after the current message.
     */
    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
