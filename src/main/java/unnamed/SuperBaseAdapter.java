/*
 * Fits BaseSuperAdapter's item list to the ListView, GridView and Spinner adapter contract.
 * getView builds a holder through the inherited createViewHolder, binds the item and returns the
 * holder's itemView. Change notices go to its own DataSetObservable while no RecyclerView is
 * attached and through notifyDataSetChanged otherwise. Header and footer calls use the ListView's
 * own header and footer support once getView has seen a ListView parent; before that, or with a
 * GridView, they fall back to the base class.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import com.oblatec.core.superadapter.SuperViewHolder;

import java.util.List;

/**
 * 同时适用于ListView,GridView的Adapter
 */

public abstract class SuperBaseAdapter<T> extends BaseSuperAdapter<T> implements ListAdapter, SpinnerAdapter {

    /**
     * Observers registered by the list or spinner widget; only notifyDataChanged and
     * notifyDataInvalidated fire them.
     */
    private DataSetObservable dataSetObservable = new DataSetObservable();

    public SuperBaseAdapter(Context context, List<T> mData, @LayoutRes int layoutResId) {
        super(context, mData, layoutResId);
    }

    public SuperBaseAdapter(Context context, List<T> data, ItemLayoutProvider<T> itemTypeProvider) {
        super(context, data, itemTypeProvider);
    }

    /**
     * A spinner's drop-down rows are built exactly like its closed view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * 修改数据后，通知基础数据已更改
     */
    public void notifyDataChanged() {
        // With a RecyclerView attached it takes the RecyclerView path, and the list observers are
        // not told.
        if (attachedRecyclerView == null) {
            dataSetObservable.notifyChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 基础数据变为无效。
     */
    public void notifyDataInvalidated() {
        // Does nothing while a RecyclerView is attached.
        if (attachedRecyclerView == null) {
            dataSetObservable.notifyInvalidated();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing; with 3 items, getItem(3) is
        // null.
        if (position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row rather than the item and changes when
        // items move.
        return position;
    }

    /**
     * Captured from the first AbsListView parent seen in getView; the header and footer methods
     * branch on it, so before any row is drawn they take the base-class path.
     */
    private AbsListView listView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listView == null && parent instanceof AbsListView) {
            listView = (AbsListView) parent;
        }
        // convertView, possibly null, goes to createViewHolder together with the row's view type.
        SuperViewHolder holder = createViewHolder(convertView, parent, getItemViewType(position));
        T data = getItem(position);
        bindViewHolder(holder, getItemViewType(position), position, data);
        setupViewHolder(holder);
        return holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycling pool per type, so every value getItemViewType returns must
        // lie between 0 and this count minus 1; without a layout provider there is a single type.
        if (layoutProvider != null) {
            return layoutProvider.getItemCount();
        } else {
            return 1;
        }
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void addHeader(View header) {
        // Only a real ListView has native headers. headerView is recorded so removeHeader knows
        // which view to take off; after two addHeader calls only the last one is recorded.
        if ((listView == null || !(listView instanceof ListView))) {
            super.addHeader(header);
        } else {
            ((ListView) listView).addHeaderView(header);
            headerView = header;
        }
    }

    @Override
    public boolean removeHeader() {
        if ((listView == null || !(listView instanceof ListView))) {
            return super.removeHeader();
        } else {
            return ((ListView) listView).removeHeaderView(headerView);
        }
    }

    @Override
    public boolean hasHeader() {
        // Counts every header on the ListView, including ones added to it directly.
        if ((listView == null || !(listView instanceof ListView))) {
            return super.hasHeader();
        } else {
            return ((ListView) listView).getHeaderViewsCount() > 0;
        }
    }

    @Override
    public void addFooter(View footer) {
        // Same split as addHeader: ListView footers are native and footerView records the last one
        // added.
        if (listView == null || !(listView instanceof ListView)) {
            super.addFooter(footer);
        } else {
            ((ListView) listView).addFooterView(footer);
            footerView = footer;
        }
    }

    @Override
    public boolean removeFooter() {
        if (listView == null || !(listView instanceof ListView)) {
            return super.removeFooter();
        } else {
            return ((ListView) listView).removeFooterView(footerView);
        }
    }

    @Override
    public boolean hasFooter() {
        if (listView == null || !(listView instanceof ListView)) {
            return super.hasFooter();
        } else {
            return ((ListView) listView).getFooterViewsCount() > 0;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row counts as enabled and clickable, and no position acts as a separator.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
