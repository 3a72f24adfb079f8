/*
 * Exposes a layout manager and whether load-more is turned on.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

interface RecyclerHost {

    boolean isLoadMoreEnabled();

    RecyclerView.LayoutManager getLayoutManager();

}
