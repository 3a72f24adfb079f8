package unnamed;

import com.belvalin.dongxingport.R;

/**
 * Styleable arrays of the widgets, read through these names.
 */
public final class ResourceTable {

    /**
     * This class holds only constants and is never instantiated.
     */
    private ResourceTable() {
    }

    public static final class Styleable {
        public static final int[] FoldTextView = R.styleable.FoldTextView;
    }
}
