/*
 * Static wrapper around one SharedPreferences file, which init or initDefault must choose before
 * any other call. Every accessor first calls checkInitialized, which throws IllegalStateException
 * while prefs is null. Primitive getters and setters map straight onto the file, and writes are
 * applied asynchronously. Objects and lists are stored as Gson JSON strings through putString and
 * read back through getString. An empty or unparsable string reads back as null.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public abstract class SharedPrefsUtils {
    /**
     * Replaced on each init call, so a later init with a different file name redirects all later
     * reads and writes.
     */
    public static SharedPreferences prefs;
    /**
     * Shared by all object methods and built with Gson's default settings.
     */
    public static Gson gson = new Gson(); // Google Gson对象，用于序列化/反序列化对象

    /**
     * 检查初始化是否完成，未初始化会抛出异常
     */
    public static void checkInitialized() {
        if (prefs == null) {
            throw new IllegalStateException("Please call AdvancedSPUtils.init() first!");
        }
    }

    /**
     * 默认初始化（使用默认SP文件名）
     *
     * @param context 上下文
     */
    public static void initDefault(Context context) {
        init(context, "mei_guang_app");
    }

    /**
     * 自定义文件名初始化
     *
     * @param context  上下文
     * @param spFileName SP文件名
     */
    public static void init(Context context, String spFileName) {
        prefs = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }

    // 存储Int值
    public static void putInt(String key, int value) {
        checkInitialized();
        // apply() writes in the background, and getInt sees the value at once.
        prefs.edit().putInt(key, value).apply();
    }

    // 获取Int值
    public static int getInt(String key, int defValue) {
        checkInitialized();
        return prefs.getInt(key, defValue);
    }

    // 存储Boolean值
    public static void putBoolean(String key, boolean value) {
        checkInitialized();
        prefs.edit().putBoolean(key, value).apply();
    }

    // 获取Boolean值
    public static boolean getBoolean(String key, boolean defValue) {
        checkInitialized();
        return prefs.getBoolean(key, defValue);
    }

    // 存储String值
    public static void putString(String key, String value) {
        checkInitialized();
        prefs.edit().putString(key, value).apply();
    }

    // 获取String值
    public static String getString(String key, String defValue) {
        checkInitialized();
        return prefs.getString(key, defValue);
    }

    // 存储Float值
    public static void putFloat(String key, float value) {
        checkInitialized();
        prefs.edit().putFloat(key, value).apply();
    }

    // 获取Float值
    public static float getFloat(String key, float defValue) {
        checkInitialized();
        return prefs.getFloat(key, defValue);
    }

    // ========== 对象数据存储/获取核心方法 ==========
    /**
     * 从SP获取单个自定义对象（自动反序列化）
     * @param key   存储键
     * @param clazz 目标对象类型（如User.class）
     * @param <T>   泛型自动推断类型
     * @return 反序列化后的对象，无数据或异常返回null
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        checkInitialized();
        // 获取Json字符串，调用getString复用逻辑
        String json = getString(key, "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            // A stored JSON null also gives null. Parse or type errors are caught and likewise
            // give null.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 存储集合对象到SP（自动处理泛型+序列化）
     * @param key   存储键
     * @param objList 集合对象（支持List<T>、ArrayList<T>等）
     * @param <T> 集合元素类型
     */
    public static <T> void putObjectList(String key, List<T> objList) {
        checkInitialized();
        // A null list serializes as the text null, which getObjectList reads back as null.
        String json = gson.toJson(objList);
        putString(key, json);
    }

    /**
     * 从SP获取集合对象（自动处理泛型+反序列化）
     * @param key 存储键
     * @param elementClass 集合元素类型（如User.class）
     * @param <T> 泛型自动推断类型
     * @return 反序列化后的集合列表，无数据或异常返回null
     */
    public static <T> List<T> getObjectList(String key, Class<T> elementClass) {
        checkInitialized();
        String json = getString(key, "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            // 核心：生成带泛型的Type，解决类型擦除
            Type type = TypeToken.getParameterized(List.class, elementClass).getType();
            // Gson直接反序列化为List对象
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
