package unnamed;

import android.widget.TextView;

/**
 * Told when a FoldTextView finished folding (folded = true) or unfolding.
 */
public interface FoldStatusListener {

    /**
     * folded is the state the view has reached, not the one it left.
     */
    void onFoldStatusChanged(TextView contentView, boolean folded);
}
