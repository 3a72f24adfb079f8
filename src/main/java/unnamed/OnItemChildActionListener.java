/*
 * Callbacks for child click and long-click that carry two position values.
 */
package unnamed;

import android.view.View;

public interface OnItemChildActionListener {

    void onItemChildClick(View clickView, int pos, Object itemData, Object childData, int position);

    void onItemChildLongClick(View clickView, int pos, Object itemData, Object childData, int position);

}
