/*
 * Callbacks for pull-to-refresh and for loading a given page.
 */
package unnamed;

public interface RefreshLoadListener {

   void onRefresh();

   void onLoadMore(int loadPage);
}
