/*
 * Keeps a list of items for a RecyclerView adapter and offers bulk ways to replace, append,
 * prepend, clear and remove them, while subclasses supply view creation and binding. The
 * list-changing methods call notifyDataSetChanged after editing items, except removeItem and
 * removeItems, which leave notification to the caller. An optional RemoveInterceptor can veto
 * single removals. The click listener is only stored here for subclasses to use.
 */
package com.oblatec.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(int position);
    }

    public interface RemoveInterceptor {
        boolean canRemove(int position);
    }

    protected final Context context;
    /**
     * The list is held by reference: the second constructor, setItems and getItems share it with
     * the caller, so outside edits change what the adapter shows without any notify.
     */
    protected LinkedList<T> items = new LinkedList<T>();
    protected ItemClickListener itemClickListener;

    protected RemoveInterceptor removeInterceptor;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public BaseRecyclerAdapter(Context context, LinkedList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public LinkedList<T> getItems() {
        return items;
    }

    /**
     * Returns a separate ArrayList, so changes to the copy do not touch items.
     */
    public ArrayList<T> copyItems(){
        ArrayList<T> list = new ArrayList<>();
        for(T t : items){
            list.add(t);
        }
        return list;
    }

    public void setItems(LinkedList<T> items){
        this.items = null;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * updateItems and addItems are plain aliases of replaceItems and appendItems.
     */
    public void updateItems(List<T> itms) {
        replaceItems(itms);
    }

    public void replaceItems(List<T> itms) {
        // A null list returns without clearing or notifying, while appendItems and prependItems
        // still notify on null.
        if (itms == null) {
            return;
        }
        // itms is copied first, so passing the same list as items does not leave the adapter
        // empty.
        itms = new ArrayList<T>(itms);
        items.clear();
        for (int i = 0; i < itms.size(); i++) {
            items.add(i, itms.get(i));
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> itms) {
        appendItems(itms);
    }

    public void appendItems(List<T> itms) {
        if (itms != null) {
            items.addAll(itms);
        }
        notifyDataSetChanged();
    }

    public void prependItems(List<T> itms) {
        if (itms != null) {
            // The order of the list is kept: prepending [a, b, c] to [x] gives [a, b, c,
            // x].
            items.addAll(0, itms);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Only remove the item from the list, it's up to the subclass to
        // call notifyDataSetChanged
        if (removeInterceptor != null && !removeInterceptor.canRemove(position)) {
            return;
        }

        if (position >= getItemCount()) {
            return;
        }

        items.remove(position);
    }

    /**
     * The caller's array is sorted in place, then positions are removed from the highest down so
     * earlier removals do not shift later ones; for [3, 1], position 3 goes first, then 1.
     */
    public void removeItems(int[] positions) {
        if (positions.length <= 0) {
            return;
        }
        Arrays.sort(positions);
        for (int i = positions.length - 1; i >= 0; i--) {
            removeItem(positions[i]);
        }
    }

    public void setRemoveInterceptor(RemoveInterceptor interceptor) {
        this.removeInterceptor = interceptor;
    }

    protected Context getContext() {
        return context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
