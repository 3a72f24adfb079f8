package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * The image at path, or for a video file its first frame; null when neither can be read.
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        // decodeFile returns null for files it cannot decode, which is what triggers the
        // video-frame fallback.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            bitmap = MediaUtil.getVideoThumbnail(path);
        }
        return bitmap;
    }

    /**
     * The bitmap as PNG bytes; recycles it afterwards when needRecycle is set.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // The bitmap is recycled only after compressing. The caller must not draw it
            // afterwards.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
