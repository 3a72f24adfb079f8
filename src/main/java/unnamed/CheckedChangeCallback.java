package unnamed;

import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Checked change of a CompoundButton inside an ObjectListAdapter row, with the row and its
 * position.
 */
public interface CheckedChangeCallback {

    /**
     * Called with the button's new state in isChecked; parent is the row that holds the button.
     */
    void onItemChildCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean isChecked);
}
