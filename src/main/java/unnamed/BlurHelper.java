/*
 * Blurs a copy of the bitmap by running a sliding-window box blur across the rows and then down
 * the columns, three times over, with pixels and buffer taking turns as input and output. Each
 * window keeps running sums per channel, adding the pixel that enters and subtracting the one that
 * leaves, and positions past an edge reuse the border pixel through clamp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur done in plain Java (three box blur passes each way), so it runs without
 * RenderScript. The radius is in pixels of the bitmap and is clamped to 1..25.
 */
public class BlurHelper {

    public Bitmap blur(Context context, Bitmap source, float radius) {
        // Rounded, then clamped: 7.6 becomes 8, 40 becomes 25 and 0.2 becomes 1.
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass uses a third of the radius, at least 1: r = 8 gives boxRadius 2 and a window
        // of 5 pixels, while an r of 1 or 2 also gives 1.
        int boxRadius = Math.max(1, r / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, buffer, w, h, boxRadius);
            // The vertical pass writes back into pixels, so after every pass the result is in
            // pixels again.
            boxBlurVertical(buffer, pixels, w, h, boxRadius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + clamp(i, w)];
                // Alpha uses the unsigned shift so that values above 127 stay positive.
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                // Integer division truncates each channel's average; the sums stay far below int
                // overflow, at most 255 times 17, since boxRadius never exceeds 8.
                out[row + x] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[row + clamp(x + radius + 1, w)];
                int sub = in[row + clamp(x - radius, w)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xFF) - ((sub >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((sub >> 8) & 0xFF);
                b += (add & 0xFF) - (sub & 0xFF);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int radius) {
        int window = radius * 2 + 1;
        for (int x = 0; x < w; x++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[clamp(i, h) * w + x];
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[clamp(y + radius + 1, h) * w + x];
                int sub = in[clamp(y - radius, h) * w + x];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xFF) - ((sub >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((sub >> 8) & 0xFF);
                b += (add & 0xFF) - (sub & 0xFF);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
