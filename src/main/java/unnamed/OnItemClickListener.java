/*
 * Callback for a click inside a list item, with its data and position.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {

    public void onItemClick(BaseListItem view, View clickView, Object data, int position);

}
