/*
 * Contract for an adapter that can add, read back and remove header and footer views and tell
 * their view types from item types.
 */
package unnamed;

import android.view.View;

/**
 * 给Adapter添加Header和Footer 的功能的接口
 */

interface HeaderFooterAdapter {

    void addHeader(View header);

    void addFooter(View footer);

    boolean isHeaderViewType(int viewType);

    boolean isFooterViewType(int viewType);

    View getHeader();

    View getFooter();

    boolean removeHeader();

    boolean removeFooter();

    boolean hasHeader();

    boolean hasFooter();
}
