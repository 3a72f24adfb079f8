/*
 * Callback for a long-click on an item, with an option dialog passed in.
 */
package unnamed;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(OptionDialog dialog, View clickView, Object data, int positon);
}
