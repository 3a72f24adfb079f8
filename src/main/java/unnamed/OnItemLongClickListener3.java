/*
 * Callback for an item long click with view, position and type.
 */
package unnamed;

import android.view.View;

public interface OnItemLongClickListener3 {
    void onItemLongClick(View view, int position, int viewType);
}
