package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

    /**
     * The app's download folder: Download under its external files, or under its internal files
     * when no external storage is mounted. Created when missing.
     */
    public static File getDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when shared storage is unavailable. The fallback keeps
        // the same Download folder name.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
