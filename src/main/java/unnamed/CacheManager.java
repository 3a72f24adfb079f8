package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File cache for list data shown before the network answers (ACache style): one file per key in
 * the app's cache directory, holding the value written with Java serialisation the way CacheModel
 * writes its objects. One instance per directory, shared by all screens.
 */
public class CacheManager {

    private static final String DIR_NAME = "ACache";
    private static final Map<String, CacheManager> instances = new HashMap<>();

    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static CacheManager get(Context context) {
        // The application context is used, so no activity is kept alive through the shared
        // instances.
        File dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        synchronized (instances) {
            // Instances are keyed by the directory's absolute path, so all callers share one
            // object and one lock per directory.
            CacheManager manager = instances.get(dir.getAbsolutePath());
            if (manager == null) {
                manager = new CacheManager(dir);
                instances.put(dir.getAbsolutePath(), manager);
            }
            return manager;
        }
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    // ---- write ----

    /**
     * Stores value under key, replacing what was there. The value and everything it references
     * must be Serializable; a value that cannot be written leaves no entry.
     */
    public synchronized void put(String key, Serializable value) {
        File file = fileFor(key);
        // The old file is removed first, so a null value or a failed write leaves no stale entry
        // behind.
        if (file.exists()) {
            file.delete();
        }
        if (value == null) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            // The directory is created again here in case it was deleted since construction.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            LogUtil.logException(e);
            // A partly written file is deleted so that later reads do not fail on it.
            file.delete();
        } finally {
            closeQuietly(out);
        }
    }

    public void putObject(String key, Serializable value) {
        put(key, value);
    }

    public void putList(String key, Serializable list) {
        put(key, list);
    }

    public void putCache(String key, Serializable value) {
        put(key, value);
    }

    // ---- read ----

    /**
     * The value stored under key, or null when there is none or it can no longer be read (for
     * example after its class changed).
     */
    public synchronized Object getAsObject(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            LogUtil.logException(e);
            // An unreadable file is deleted, so later reads return null at once instead of failing
            // again.
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    public Object getObject(String key) {
        return getAsObject(key);
    }

    public List getList(String key) {
        Object value = getAsObject(key);
        // A stored value that is not a List yields null, the same as a missing key.
        return value instanceof List ? (List) value : null;
    }

    // ---- delete ----

    public synchronized boolean remove(String key) {
        File file = fileFor(key);
        // A missing file counts as removed.
        return !file.exists() || file.delete();
    }

    public boolean removeCache(String key) {
        return remove(key);
    }

    /**
     * Keys become file names; characters a file name cannot hold are replaced.
     */
    private File fileFor(String key) {
        // Different keys can share a file: "a/b" and "a:b" both become "a_b".
        return new File(cacheDir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
