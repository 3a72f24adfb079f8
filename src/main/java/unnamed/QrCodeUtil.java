/*
 * Renders strings as QR code bitmaps with ZXing. Each method encodes with UTF-8, error-correction
 * level H and a one-module margin, then paints the BitMatrix into an ARGB_8888 bitmap, black for
 * set modules and white otherwise. The fixed 500-pixel variants delegate to the sized ones. One
 * variant paints a scaled logo into the centre pixel by pixel, and the Activity variant sizes the
 * code from the display width and can draw a logo on top through overlayBitmap. Encoding failures
 * are logged and give null instead of a bitmap.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QrCodeUtil {

    public static Bitmap createQrCode(String str) {
        int width = 500;
        return createQrCodeSized(str, width);
    }

    /**
     * Returns a len×len bitmap, or null when ZXing throws WriterException; other exceptions are
     * not caught here.
     */
    public static Bitmap createQrCodeSized(String str, int len) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
            //string default charset = ISO-8859-1
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //error correction level
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //space width
            hashtable.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter writer = new QRCodeWriter();
            // matrix
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, len, len, hashtable);

            int[] pixels = new int[len * len];
            for (int y = 0; y < len; ++ y) {
                for (int x = 0; x < len; ++ x) {
                    if (matrix.get(x, y)) {
                        // Row-major index: pixel (x, y) lives at y * len + x, matching the stride
                        // len passed to setPixels.
                        pixels[y * len + x] = 0xff000000;
                    } else {
                        pixels[y * len + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, len, 0, 0, len, len);
        } catch (WriterException e) {
            LogUtil.logException(e);
        }
        return bitmap;
    }

    /**
     * Shared static state: half the side of the logo square, reset to len / 10 at the start of
     * every createQrCodeSizedWithLogo call.
     */
    private static int logoSize = 50;

    /**
     * Same as createQrCodeSizedWithLogo at a fixed 500-pixel side; the logo must not be null, as
     * its width is read without a check.
     */
    public static Bitmap createQrCodeWithLogo(String str, Bitmap bitmap) {
        int len = 500;
        return createQrCodeSizedWithLogo(str, len, bitmap);
    }

    public static Bitmap createQrCodeSizedWithLogo(String str, int len, Bitmap bitmap) {
        Bitmap qrcBitmap = null;
        try {
            // For len 500 this gives 50, so the logo fills a 100×100 square: one fifth of the side
            // and 4% of the area, well under the roughly 30% of codewords that level H can
            // restore.
            logoSize = len / 10;
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
            //string default charset = ISO-8859-1
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //error correction level
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //space width
            hashtable.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter writer = new QRCodeWriter();
            // matrix
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, len, len, hashtable);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;

            Matrix matrix2 = new Matrix();
            // Scales the logo to exactly 2 * logoSize pixels in each direction, whatever its own
            // aspect ratio.
            float scaleWidth = logoSize * 2 * 1.0f / bitmap.getWidth();
            float scaleHeight = logoSize * 2 * 1.0f / bitmap.getHeight();
            matrix2.setScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, false);

            int[] pixels = new int[len * len];
            for (int y = 0; y < len; ++y) {
                for (int x = 0; x < len; ++x) {
                    // Strict bounds: with len 500 the logo covers x and y from 201 to 299, and the
                    // offsets x - halfW + logoSize then run from 1 to 99, inside the 100-pixel
                    // scaled logo.
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) {
                        //icon中心图片各像素写入二维码
                        pixels[y * width + x] = bitmap.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    } else {
                        //非中心图片处正常二维码
                        if (matrix.get(x, y)) {
                            pixels[y * len + x] = 0xff000000;
                        } else {
                            pixels[y * len + x] = 0xffffffff;
                        }
                    }
                }
            }
            qrcBitmap = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
            qrcBitmap.setPixels(pixels, 0, len, 0, 0, len, len);
        } catch (WriterException e) {
            LogUtil.logException(e);
        }
        return qrcBitmap;
    }

    /**
     * make QrCode and return
     *
     * @param context context
     * @param url     url link
     * @param logo    null supported
     */
    public static Bitmap createQrCodeForActivity(Context context, String url, Bitmap logo) {
        try {
            Bitmap bitmap;

            String str = url;//传入的内容

            if (url == null || "".equals(url)) {
                return null;
            }
            //生成的二维码大小
            int len = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 5) * 3;

            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            //utf-8
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //error rate
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //space
            hints.put(EncodeHintType.MARGIN, 1);
            //create matrix
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, len, len, hints);

            int[] pix = new int[len * len];
            for (int y = 0; y < len; ++y) {
                for (int x = 0; x < len; ++x) {
                    if (matrix.get(x, y)) {
                        pix[y * len + x] = 0xff000000;
                    } else {
                        pix[y * len + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pix, 0, len, 0, 0, len, len);
            // The logo is optional here, unlike in createQrCodeWithLogo.
            if (logo != null) {
                bitmap = overlayBitmap(bitmap, logo);
            }

            return bitmap;
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    /**
     * overlay two bitmap
     * return background if foreground == null
     * return null if background == null
     *
     * @param background bitmap background
     * @param foreground bitmap foreground
     */

    private static Bitmap overlayBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        if (foreground == null) {
            return background;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();

        if (bgWidth == 0 || bgHeight == 0) {
            return null;
        }
        if (fgWidth == 0 || fgHeight == 0) {
            return background;
        }

        // Fits the foreground to one fifth of the background width: 648 / 5 / 300 = 0.432 for a
        // 300-pixel logo, so it is drawn about 130 pixels wide, with the height scaled by the same
        // factor.
        float scaleSize = bgWidth * 1.0f / 5 / fgWidth;
        Bitmap newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(background, 0, 0, null);
            // Scaling around the background centre and drawing the foreground centred in unscaled
            // coordinates keeps it centred after scaling.
            canvas.scale(scaleSize, scaleSize, bgWidth / 2, bgHeight / 2);
            canvas.drawBitmap(foreground, (bgWidth - fgWidth) / 2, (bgHeight - fgHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            newBitmap = null;
            e.getStackTrace();
        }
        return newBitmap;
    }

}
