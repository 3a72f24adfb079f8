/*
 * Downloads the image at a URL through Glide as a file, then in the callback copies it under a
 * time-stamped name into the camera folder and asks the media scanner to index the copy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a web image into the phone's picture folder (DCIM/Camera) and tells the media scanner, so
 * it shows up in the gallery.
 */
public class ImageSaveUtil {

    public static void save(Context context, String url) {
        // The application context keeps the asynchronous load from holding on to an activity
        // passed in.
        final Context appContext = context.getApplicationContext();
        Glide.with(appContext).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                File dir = new File(Environment.getExternalStorageDirectory(),
                        Environment.DIRECTORY_DCIM + File.separator + "Camera");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File target = new File(dir, "dxp_" + System.currentTimeMillis() + ".jpg");
                try {
                    copy(resource, target);
                    // The scan is requested only after the copy completes; a failed copy is just
                    // logged.
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                } catch (IOException e) {
                    LogUtil.logException(e);
                }
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Only the count actually read is written, so a short last chunk is copied
                // exactly.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The output is closed before the input, and the input is closed even when opening
                // the output throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
