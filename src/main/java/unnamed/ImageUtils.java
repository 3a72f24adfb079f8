package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Camera, gallery and crop intents for picking a picture, and the bitmap steps after them. The
 * results come back to the activity's onActivityResult under the request codes below.
 */
public class ImageUtils {

    /** Camera result (captureImage). */
    private static final int REQUEST_CAMERA = 951;
    /** Gallery result (pickImage). */
    private static final int REQUEST_GALLERY = 357;
    /** Crop result (cropImage). */
    private static final int REQUEST_CROP = 1000;

    /**
     * The file name in dir, creating the directory and an empty file where missing.
     */
    public static File getOrCreateFile(String dir, String name) {
        // Failures of mkdirs or createNewFile are not reported, so the returned File may not
        // exist.
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.logException(e);
            }
        }
        return file;
    }

    /**
     * Opens the camera to take a photo into file. The returned Uri is where the photo lands (a
     * FileProvider Uri with authority packageName + ".fileProvider" from Android 7 on).
     */
    public static Uri captureImage(Activity activity, String packageName, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, packageName + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_CAMERA);
        // With EXTRA_OUTPUT set, the camera result usually carries no image, so the caller keeps
        // this Uri to read the photo.
        return uri;
    }

    /**
     * Opens the gallery to pick one image.
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The constructor's collection Uri is set again here with the image MIME type; setType
        // alone would clear the data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, REQUEST_GALLERY);
    }

    /**
     * Opens the system cropper on source (square, 300 x 300) writing the result to output; returns
     * the Uri of output, which loadBitmapFromUri reads after the crop result arrives.
     */
    public static Uri cropImage(Activity activity, Uri source, File output) {
        Uri outputUri = Uri.fromFile(output);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false, the crop goes to outputUri rather than into the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        start(activity, intent, REQUEST_CROP);
        return outputUri;
    }

    /**
     * A missing handler for the intent is only logged. No result will then come back for
     * requestCode.
     */
    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Decodes the image behind uri (file or content), or null when it cannot be read.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null when the stream holds no decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            LogUtil.logException(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 until it is at most
     * maxKb kilobytes (or the quality reaches 10), and decodes the result.
     */
    public static Bitmap compressBitmapToKb(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division rounds down, so up to 1023 bytes over the limit still pass. For
        // example, maxKb 100 accepts up to 103,423 bytes. There are at most ten encodings (quality
        // 100 down to 10), and the last one may still be larger than maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The result is decoded from the JPEG bytes, so it carries the compression loss. The input
        // bitmap is not changed.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }
}
