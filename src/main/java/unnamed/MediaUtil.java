package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

public class MediaUtil {

    /**
     * {width, height} of the image file at path, read from its header only; null when the file is
     * not a readable image.
     */
    public static int[] getImageSize(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: no pixel memory is allocated, and decodeFile returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sizes are not positive when the header could not be read.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * A frame from the start of the video at path, or null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail(String path) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // OPTION_CLOSEST_SYNC takes the keyframe nearest to time 0.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            LogUtil.logException(e);
            return null;
        } finally {
            try {
                // release always runs, and its exceptions are ignored so the frame or null is
                // still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
