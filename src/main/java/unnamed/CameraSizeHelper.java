package unnamed;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeHelper {
    private static final String TAG = "yan";
    private static CameraSizeHelper instance;
    private SizeComparator sizeComparator;
    public static final float RATIO_4_3 = 1.33f;
    public static final float RATIO_16_9 = 1.77f;

    private CameraSizeHelper() {
        sizeComparator = new SizeComparator();
    }

    public static CameraSizeHelper getInstance() {
        if (instance == null) {
            instance = new CameraSizeHelper();
        }
        return instance;
    }

    /**
     * Sorts the list in place by ascending width, so the caller's list order changes. Returns the
     * first size at least idealWidth wide whose ratio is within 0.2 of idealRatio. If nothing
     * matches, the widest size is returned; an empty list throws IndexOutOfBoundsException.
     */
    public Camera.Size findBestSize(List<Camera.Size> sizes, int idealWidth, float idealRatio) {
        Collections.sort(sizes, sizeComparator);
        int position = 0;

        for (Camera.Size size : sizes) {
            if (size.width >= idealWidth && isRatioMatch(size, idealRatio)) {
                break;
            }
            position++;
        }
        return sizes.get(Math.min(position, sizes.size() - 1));
    }

    /**
     * Same search, ordering side effect and widest-size fallback as findBestSize.
     */
    public Camera.Size findBestSizeFallback(List<Camera.Size> sizes, int idealWidth, float idealRatio) {
        Collections.sort(sizes, sizeComparator);
        int position = 0;

        for (Camera.Size size : sizes) {
            if (size.width >= idealWidth && isRatioMatch(size, idealRatio)) {
                break;
            }
            position++;
        }
        return sizes.get(Math.min(position, sizes.size() - 1));
    }

    /**
     * Tolerance is 0.2 either way, so with RATIO_4_3 (1.33) any ratio from 1.13 to 1.53 matches;
     * 1280x720 gives 1.78 and fails, 640x480 gives 1.33 and passes.
     */
    public boolean isRatioMatch(Camera.Size size, float ratioDesired) {
        float ratio = (float) size.width / (float) size.height;
        return (Math.abs(ratio - ratioDesired) <= 0.2);
    }

    /**
     * Orders by width only; sizes of equal width compare as 0, so their relative order depends on
     * the sort.
     */
    public class SizeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSizes((Camera.Size) o1, (Camera.Size) o2);
        }

        public int compareSizes(Camera.Size a, Camera.Size b) {
            if (a.width == b.width)
                return 0;
            else if (a.width > b.width)
                return 1;
            else
                return -1;
        }
    }
}
