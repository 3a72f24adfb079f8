package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base class to interface with {@link List} of {@link M} objects.
 * This adapter maintain a {@link List} of {@link M}, and can
 * add, update, remove, move items in the list.
 *
 * @param <M> The Object to bind to the View
 */
public abstract class ObjectListAdapter<M> extends BaseAdapter {
    protected final int layoutId;
    protected Context context;
    protected List<M> data;
    protected OnItemClickListener3 itemClickListener;
    protected OnItemLongClickListener3 itemLongClickListener;
    protected CheckedChangeCallback itemChildClickListener;
    private boolean binding = true;

    public ObjectListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        data = new ArrayList<M>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public M getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the list position, so ids change whenever items are inserted, removed or
        // moved.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Raised for the whole bind so listeners that fire while views are being filled can ask
        // isBinding() and ignore programmatic changes.
        binding = true;  //绑定item期间的标记
        // obtain reuses convertView when it is given, so every listener and the position must be
        // set again for each call, or a recycled row keeps the previous row's handlers.
        ViewHolder2 holder = ViewHolder2.obtain(convertView, parent, layoutId);
        holder.getHelper().setPosition(position); //设置item的position
        holder.getHelper().setOnItemClickListener(itemClickListener); // view的item点击事件
        holder.getHelper().setOnItemLongClickListener(itemLongClickListener);//view的item长按事件
        holder.getHelper().setOnItemChildClickListener(itemChildClickListener); // view的item其他点击事件
        // Runs before bindViewHolder, so setup done here is in place when the subclass fills the
        // row.
        onHolderCreated(holder.getHelper());
        bindViewHolder(holder.getHelper(), position, getItem(position));

        binding = false;
        return holder.getRootView();
    }

    /**
     * 判断是否在绑定item
     */
    public boolean isBinding() {
        return binding;
    }

    /**
     * set onItemClickListener in adapter
     */
    public void setOnItemClickListener(OnItemClickListener3 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener3 itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemChildClickListener(CheckedChangeCallback itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    /**
     * Get the {@link List} of {@link M}
     */
    public List<M> getData() {
        // Returns the live list; changing it directly does not call notifyDataSetChanged.
        return data;
    }

    /**
     * 添加到最前面
     */
    public void addAllFirst(List<M> data) {
        if (data != null) {
            this.data.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    /**
     * add the given container to this ObjectListAdapter
     */
    public void addAll(List<M> data) {
        if (data != null) {
            // Appending at size() is the same as a plain addAll; a null list is ignored and no
            // refresh happens.
            this.data.addAll(this.data.size(), data);
            notifyDataSetChanged();
        }
    }

    /**
     * set the {@link List} to the adapter
     */
    public void setData(List<M> data) {
        if (data != null) {
            // Adopts the caller's list itself rather than copying it, so later changes to that
            // list show through; null clears the current list instead.
            this.data = data;
        } else {
            this.data.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * clear the list of this {@link ObjectListAdapter}
     */
    public void clear() {

        data.clear();
        notifyDataSetChanged();
    }


    /**
     * remove the {@link M} at index
     */
    public void removeAt(int index) {

        data.remove(index);
        notifyDataSetChanged();
    }

    /**
     * remove the given element from the {@link List}.
     */
    public void remove(M item) {

        data.remove(item);
        notifyDataSetChanged();
    }

    /**
     * insert the given element to the {@link List}.
     */
    public void insert(int index, M item) {

        data.add(index, item);
        notifyDataSetChanged();
    }

    public void addFirst(M item) {
        insert(0, item);
    }

    public void addLast(M item) {
        insert(data.size(), item);
    }

    /**
     * set the element in {@link List}
     */
    public void set(int index, M item) {

        data.set(index, item);

        notifyDataSetChanged();
    }

    /**
     * replace the given old element with the given new one.
     */
    public void replace(M oldItem, M newItem) {
        // If oldItem is absent indexOf gives -1 and set then throws IndexOutOfBoundsException.
        int index = this.data.indexOf(oldItem);
        set(index, newItem);
    }

    /**
     * move the element at index fromPos to index toPos.
     */
    public void move(int fromPos, int toPos) {
        // toPos counts in the list after removal; e.g. moving index 1 to 3 in five items puts it
        // where the old index 4 item was.
        M item = data.remove(fromPos);
        data.add(toPos, item);
        notifyDataSetChanged();
    }

    @Nullable
    public M getFirstItem() {
        // Returns null on an empty list instead of throwing from get.
        return getCount() > 0 ? getItem(0) : null;
    }

    @Nullable
    public M getLastItem() {
        return getCount() > 0 ? getItem(getCount() - 1) : null;
    }

    /**
     * 在条目创建之后调用
     */
    protected void onHolderCreated(ItemHolder mHolder) {

    }

    /***
     * 子类实现item填充
     */
    protected abstract void bindViewHolder(ItemHolder holder, final int position, M item);
}
