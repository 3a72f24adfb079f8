package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils {

    public static String createDirectory(String relative_path) {
        // relative_path is joined by plain string concatenation, so it must start with a
        // separator.
        File dir = new File(Environment.getExternalStorageDirectory() + relative_path);

        boolean success = false;
        if (!dir.exists()) {
            // mkdir does not create missing parents; an existing directory leaves success false,
            // so the error is also logged then.
            success = dir.mkdir();
        }
        if (!success) {
            Log.e("FILE", "can't create " + dir);
        } else {
            Log.i("FILE", "directory is created");
        }
        return dir.getPath();
    }

    public static void deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            // The contents are deleted first, then the directory itself; listFiles returns
            // null on an I/O error, in which case the contents are skipped.
            File[] files = directory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            directory.delete();
        } else {
            if (directory.exists()) {
                directory.delete();
            }
        }
    }
}
