/*
 * Callback for an item click with its view, position and type.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener3 {
    void onItemClick(View view, int position, int viewType);
}
