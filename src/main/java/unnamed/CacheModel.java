/*
 * Stores app data in two places: typed values in the SharedPreferences file named after the
 * package, and whole objects serialized with Java object streams into one file per key under the
 * app's external files directory. Instances are cached per class in a static map, so each subclass
 * obtained through getInstance is shared across the app. setAppContext must run before the first
 * instance is built, because the constructor reads that context. clearCache touches only the
 * object files; preference values stay.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CacheModel {
    private final String cacheName = "SuperModel";
    /**
     * Keyed by Class.getSimpleName(), so two classes with the same simple name in different
     * packages share one entry.
     */
    private static Map<String, CacheModel> instances = new HashMap<String, CacheModel>();
    private static Context appContext;
    private String cacheDir;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;

    public CacheModel() {
        preferences = CacheModel.appContext.getSharedPreferences(CacheModel.appContext.getPackageName(), 0);
        editor = preferences.edit();
        try {
            // getExternalFilesDir may return null when external storage is unavailable; the
            // resulting exception sends control to the fixed path below.
            cacheDir = CacheModel.appContext.getExternalFilesDir(null).getAbsolutePath();
            AppLog.logInfo(cacheName + " 文件操作地址:" + cacheDir);
        } catch (Exception e) {
            cacheDir = "/storage/emulated/0/Android/data/" + CacheModel.appContext.getPackageName() + "/files";
            AppLog.logInfo(cacheName + " 写死地址:" + cacheDir);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context AppContext) {
        CacheModel.appContext = AppContext;
    }

    /**
     * Builds the instance by reflection, so the class needs an accessible no-argument constructor;
     * if construction fails the exception is logged and null is returned.
     */
    public static <T extends CacheModel> T getInstance(Class<T> classType) {
        if (instances.containsKey(classType.getSimpleName())) {
            return (T) instances.get(classType.getSimpleName());
        } else {
            synchronized (classType) {
                try {
                    T t = classType.newInstance();
                    instances.put(classType.getSimpleName(), t);
                    return t;
                } catch (InstantiationException e) {
                    LogUtil.logException(e);
                } catch (IllegalAccessException e) {
                    LogUtil.logException(e);
                }
            }
            return null;
        }
    }

    /**
     * Each put goes through the shared editor and applies at once, so the getters see the value
     * immediately while the disk write happens in the background.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defS) {
        return preferences.getLong(key, defS);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getString2(String key, String defStr) {
        return preferences.getString(key, defStr);
    }

    public void putBoolean(String key, boolean v) {
        editor.putBoolean(key, v);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defBool) {
        return preferences.getBoolean(key, defBool);
    }

    public void putStringSet(String key, Set<String> strS) {
        editor.putStringSet(key, strS);
        editor.apply();
    }

    public Set<String> getStringSet(String key, Set<String> defStrS) {
        return preferences.getStringSet(key, defStrS);
    }

    /**
     * The key is used directly as a file name under cacheDir and replaces any earlier file; an
     * object that is not Serializable makes writeObject throw, which is caught as an IOException
     * and logged.
     */
    public void putObject(String key, Object obj) {
        File file = new File(cacheDir + "/" + key);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            ObjectOutputStream objectOutput = new ObjectOutputStream(new FileOutputStream(file));
            objectOutput.writeObject(obj);
            objectOutput.close();
        } catch (IOException e) {
            LogUtil.logException(e);
            AppLog.logInfo(cacheName + " 文件流打开失败。");
        }

    }

    /**
     * Returns null when no file exists for the key or when reading fails, so callers must check
     * for null before casting.
     */
    public Object getObject(String key) {
        File file = new File(cacheDir + "/" + key);
        if (file.exists()) {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file));
                Object object = objectInputStream.readObject();
                objectInputStream.close();
                return object;
            } catch (IOException e) {
                LogUtil.logException(e);
            } catch (ClassNotFoundException e) {
                LogUtil.logException(e);
                AppLog.logInfo(cacheName + " 对象缓存读取失败");
            }
        } else {
            AppLog.logInfo(cacheName + " 该对象没有被缓存");
        }
        return null;
    }

    public void clearCache() {
        File file = new File(cacheDir);
        if (file.exists() && file.isDirectory()) {
            deleteRecursive(file);
        }
    }

    /**
     * Only leaf entries are deleted: files, and directories that were empty when visited; a
     * directory whose children are removed here is itself left in place.
     */
    protected void deleteRecursive(File file) {
        if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
            for (File childFile : file.listFiles()) {
                deleteRecursive(childFile);
            }

        } else {
            file.delete();
        }
    }


}
