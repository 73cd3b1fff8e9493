package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Process-wide cache of the signed-in account, read from one private preferences file; every read
 * is guarded by the instance lock.
 */
public class SignInCache {
    public static SignInCache instance = null; // 单例实例
    public static final Lock instanceLock = new ReentrantLock(); // 用于保证线程安全的单例访问
    public final Lock lock = new ReentrantLock(); // 用于保护SharedPreferences访问的锁
    public final SharedPreferences prefs; // SharedPreferences实例，用于数据持久化

    // 构造函数，初始化SharedPreferences
    public SignInCache(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    // 获取SignInCache的单例实例
    public static SignInCache getInstance(Context context) {
        Preconditions.checkNotNull(context); // 检查context是否为null
        instanceLock.lock(); // 获取锁以确保线程安全
        try {
            if (instance == null) {
                // Holding the application context keeps the singleton from pinning whichever
                // Activity called first; later calls ignore the context they pass.
                instance = new SignInCache(context.getApplicationContext()); // 如果实例为null，创建新实例
            }
            return instance; // 返回单例实例
        } finally {
            instanceLock.unlock(); // 释放锁
        }
    }

    // 根据参数构建键
    public static final String buildKey(String key, String suffix) {
        // For example buildKey("googleSignInAccount", "a") gives "googleSignInAccount:a".
        return key + ":" + suffix; // 使用预定义的格式构建键
    }

    /**
     * Gets the default signed-in account stored in this instance.
     */
    public GoogleSignInAccount getSignInAccount() {
        // Stays null when no default name is stored, the name is empty, the per-account entry is
        // missing, or its JSON fails to parse.
        GoogleSignInAccount account = null; // 初始化账户为null
        String accountName = getString("defaultGoogleSignInAccount"); // 获取默认账户名称
        if (!TextUtils.isEmpty(accountName)) { // 如果账户名称不为空
            String json = getString(buildKey("googleSignInAccount", accountName)); // 获取账户JSON数据
            if (json != null) {
                try {
                    account = GoogleSignInAccount.zab(json); // 尝试从JSON数据创建账户实例
                } catch (JSONException e) {
                    // If somehow our stored GoogleSignInAccount has an invalid JSON representation, we'll
                    // treat that as if there is no GoogleSignInAccount at all.
                }
            }
        }
        return account; // 返回账户实例
    }

    public final String getString(String key) {
        lock.lock(); // 获取锁以确保线程安全
        try {
            // The null default makes a missing key return null, which getSignInAccount checks for.
            return prefs.getString(key, null); // 从SharedPreferences获取字符串值
        } finally {
            lock.unlock(); // 释放锁
        }
    }
}
