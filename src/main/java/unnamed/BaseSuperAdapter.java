/*
 * Keeps one list of items and maps adapter positions onto it, moving data rows down by one when a
 * header is counted and adding one position after them when a footer is counted. For each
 * position, getItemViewType decides between header, footer and data row, and createViewHolder
 * builds the matching holder. onBindViewHolder then hands data rows to the subclass's
 * bindViewHolder and after that to setupViewHolder. Every data operation changes items first and
 * then sends the matching notify call, with headerCount() added to the data position.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatec.core.superadapter.DefaultDiffCallback;
import com.oblatec.core.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SuperAdapter-style adapters: a RecyclerView adapter over a list of T with one
 * header and one footer view, one layout or a layout per view type (ItemLayoutProvider), and the
 * data operations of AdapterOperations. Subclasses fill the rows in bindViewHolder.
 * <p>
 * Header and footer take a position of their own only while a RecyclerView is attached; for a
 * ListView/GridView host (SuperBaseAdapter) positions are data positions.
 */
public abstract class BaseSuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder>
        implements HeaderFooterAdapter, ItemRenderer<T, SuperViewHolder>, AdapterOperations<T> {

    /**
     * These are negative so they cannot clash with the default type 0; an ItemLayoutProvider must
     * not return either value, or that row would be taken for the header or footer and never
     * bound.
     */
    private static final int TYPE_HEADER = -0x100;
    private static final int TYPE_FOOTER = -0x101;

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Never null: the constructor and reset replace a null list with an empty ArrayList.
     */
    protected List<T> items;
    @LayoutRes
    protected int layoutResId;
    protected ItemLayoutProvider<T> layoutProvider;
    protected View headerView;
    protected View footerView;
    protected RecyclerView attachedRecyclerView;

    public BaseSuperAdapter(Context context, List<T> data, @LayoutRes int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseSuperAdapter(Context context, List<T> data, ItemLayoutProvider<T> layoutProvider) {
        this(context, data, 0);
        this.layoutProvider = layoutProvider;
    }

    /**
     * The header is counted only while a RecyclerView is attached; with a header view set but
     * nothing attached the count is 0 and position 0 is the first item.
     */
    private int headerCount() {
        return attachedRecyclerView != null && headerView != null ? 1 : 0;
    }

    private int footerCount() {
        return attachedRecyclerView != null && footerView != null ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachedRecyclerView = null;
    }

    @Override
    public int getItemCount() {
        // With an attached RecyclerView, a header, three items and a footer this gives 1 + 3 + 1 =
        // 5.
        return headerCount() + items.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerCount();
        if (headers > 0 && position == 0) {
            return TYPE_HEADER;
        }
        // In the same example, position 4 equals 1 + 3, so it is the footer; position 2 falls
        // through and becomes index 1.
        if (footerCount() > 0 && position == headers + items.size()) {
            return TYPE_FOOTER;
        }
        int index = position - headers;
        // Without a provider every row is type 0 and is inflated from layoutResId.
        return layoutProvider != null ? layoutProvider.getItemType(index, items.get(index)) : 0;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(null, parent, viewType);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        // Reads the type the holder was created with instead of recomputing it from the position.
        int viewType = holder.getItemViewType();
        if (isHeaderViewType(viewType) || isFooterViewType(viewType)) {
            return;
        }
        int index = position - headerCount();
        bindViewHolder(holder, viewType, index, items.get(index));
        setupViewHolder(holder);
    }

    /**
     * A ListView row passed back as convertView keeps its holder (see setupViewHolder); otherwise
     * the row is inflated from the layout of its view type.
     */
    @Override
    public SuperViewHolder createViewHolder(@Nullable View convertView, ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            // Each call makes a new holder around the one shared header view; no header is
            // inflated here.
            return new SuperViewHolder(headerView);
        }
        if (isFooterViewType(viewType)) {
            return new SuperViewHolder(footerView);
        }
        if (convertView != null && convertView.getTag() instanceof SuperViewHolder) {
            return (SuperViewHolder) convertView.getTag();
        }
        // With a provider, the viewType chosen in getItemViewType picks the layout; otherwise the
        // single layoutResId is used.
        int layoutId = layoutProvider != null ? layoutProvider.getLayoutId(viewType) : layoutResId;
        return new SuperViewHolder(inflater.inflate(layoutId, parent, false));
    }

    /**
     * Runs after every bind. Keeps the holder as its row view's tag, so that a recycled ListView
     * row gives the same holder back to createViewHolder; subclasses may add listeners here.
     */
    protected void setupViewHolder(SuperViewHolder holder) {
        holder.itemView.setTag(holder);
    }

    // ---- header / footer ----

    @Override
    public void addHeader(View header) {
        // A second header takes the place of the first, so no position is added and a full refresh
        // is sent; only a first header is reported as an insertion at 0.
        boolean replaced = headerView != null;
        headerView = header;
        if (replaced) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(0);
        }
    }

    @Override
    public void addFooter(View footer) {
        boolean replaced = footerView != null;
        footerView = footer;
        if (replaced) {
            notifyDataSetChanged();
        } else {
            // Computed after footerView is set, this is the footer's own position, one past the
            // last item.
            notifyItemInserted(headerCount() + items.size());
        }
    }

    @Override
    public boolean isHeaderViewType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public boolean isFooterViewType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    @Override
    public View getHeader() {
        return headerView;
    }

    @Override
    public View getFooter() {
        return footerView;
    }

    @Override
    public boolean removeHeader() {
        if (headerView == null) {
            return false;
        }
        headerView = null;
        notifyItemRemoved(0);
        return true;
    }

    @Override
    public boolean removeFooter() {
        if (footerView == null) {
            return false;
        }
        // Taken while the footer still exists, so it is the position that disappears.
        int position = headerCount() + items.size();
        footerView = null;
        notifyItemRemoved(position);
        return true;
    }

    @Override
    public boolean hasHeader() {
        return headerView != null;
    }

    @Override
    public boolean hasFooter() {
        return footerView != null;
    }

    // ---- data operations ----

    @Override
    public void clear() {
        // The size is taken before clearing, because afterwards it is 0 and the removed range
        // would be empty.
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(headerCount(), count);
    }

    @Override
    public void removeAt(int position) {
        items.remove(position);
        // Turns the data position into an adapter position: with a header attached, removeAt(2)
        // notifies position 3.
        notifyItemRemoved(headerCount() + position);
    }

    @Override
    public void insert(int position, T data) {
        items.add(position, data);
        notifyItemInserted(headerCount() + position);
    }

    @Override
    public void insertAll(int position, List<T> data) {
        items.addAll(position, data);
        notifyItemRangeInserted(headerCount() + position, data.size());
    }

    /**
     * Replaces the items by the callback's new list and tells the host only what changed.
     */
    @Override
    public void applyDiff(DefaultDiffCallback<T> callback) {
        // Runs while items still holds the old contents, so the callback can compare against them.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        // The copy is made before items is cleared, so the new contents survive even when the
        // callback's new list is the same object as items.
        List<T> newItems = new ArrayList<>(callback.getNewList());
        items.clear();
        items.addAll(newItems);
        // DiffUtil reports data positions, so each one is shifted by the header count captured
        // here.
        final int offset = headerCount();
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(offset + position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(offset + position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(offset + fromPosition, offset + toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(offset + position, count, payload);
            }
        });
    }

    @Override
    public void add(T data) {
        items.add(data);
        // This is the position of the item just appended: with a header and now 4 items, 1 + 4 - 1
        // = 4.
        notifyItemInserted(headerCount() + items.size() - 1);
    }

    @Override
    public void replace(T data, T newData) {
        // Matches by equals and acts only on the first match; nothing happens when data is absent.
        int index = items.indexOf(data);
        if (index >= 0) {
            set(index, newData);
        }
    }

    @Override
    public void addAll(List<T> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(headerCount() + start, data.size());
    }

    @Override
    @Deprecated
    public void updateAt(int position, T data) {
        set(position, data);
    }

    @Override
    public void remove(T data) {
        int index = items.indexOf(data);
        if (index >= 0) {
            removeAt(index);
        }
    }

    @Override
    public void removeAll(List<T> data) {
        // Removed positions are not tracked, so any removal triggers a full refresh; every element
        // equal to a listed value is removed.
        if (items.removeAll(data)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void set(int position, T newData) {
        items.set(position, newData);
        notifyItemChanged(headerCount() + position);
    }

    /**
     * Copies data into the list the adapter holds.
     */
    @Override
    public void setAll(List<T> data) {
        // Changes the held list in place, which may be the list the caller passed to the
        // constructor or to reset; a null data leaves it empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean contains(T data) {
        return items.contains(data);
    }

    /**
     * Makes data itself the adapter's list.
     */
    @Override
    public void reset(List<T> data) {
        // Unlike setAll, this keeps the caller's list itself, so edits the caller later makes to
        // data change the adapter's contents.
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public boolean retainAll(List<T> data) {
        // Returns whether anything was removed; no notify is sent when nothing changed.
        boolean changed = items.retainAll(data);
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }
}
