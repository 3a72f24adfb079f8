package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * Animates a FoldTextView's height from startHeight to endHeight over duration ms. The text view
 * inside gets the same height less heightDiff (the space of the toggle and margins), so its text
 * is cut off or revealed as the box moves.
 */
public class FoldAnimation extends Animation {

    private final View target;
    private final TextView contentView;
    private final int startHeight;
    private final int endHeight;
    private final int heightDiff;

    public FoldAnimation(View target, int startHeight, int endHeight, TextView contentView, int duration, int heightDiff) {
        this.target = target;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.contentView = contentView;
        this.heightDiff = heightDiff;
        setDuration(duration);
        if (endHeight > startHeight) {
            // Unfolding: the line limit of the folded state would stop the text from growing.
            contentView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: from 100 to 300, halfway gives 200.
        int height = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
        // The text stays heightDiff smaller than the box, which leaves room for the toggle and
        // margins.
        contentView.setMaxHeight(height - heightDiff);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Changes the current params object in place; requestLayout makes the new height take
        // effect.
        params.height = height;
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // The view's size changes on every frame.
        return true;
    }
}
