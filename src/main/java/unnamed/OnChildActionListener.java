/*
 * Callbacks for click, long-click and check on a child view inside a list item, with the item and
 * child data.
 */
package unnamed;

import android.view.View;

public interface OnChildActionListener {
    void onChildClick(View clickView, int pos, Object itemData, Object childData);

    void onChildLongClick(View clickView, int pos, Object itemData, Object childData);

    public void onChildCheck(View clickView, int pos, Object itemData, Object childData);
}
