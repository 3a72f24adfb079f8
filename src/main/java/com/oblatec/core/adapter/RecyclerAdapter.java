/*
 * Builds a single-layout RecyclerView adapter: every holder is inflated from layoutId through
 * RecyclerViewHolder.obtain, and binding hands the item at the position to the subclass's convert.
 * Row clicks and long clicks are wired once per holder when it is created. At click time the
 * position is recomputed from the holder, and header rows of an enclosing WrapAdapter are
 * subtracted before indexing data. data is held by reference, so the caller's later edits show
 * after a notify.
 */
package com.oblatec.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> data;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder to be a RecyclerViewHolder, so an override of
        // onCreateViewHolder must still return one.
        bindItem((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private OnItemListener listener;

    /**
     * The inflater is made here but row inflation goes through RecyclerViewHolder.obtain instead.
     */
    public RecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * The second argument is the viewType from onCreateViewHolder, and it is passed on to
     * isItemClickable.
     */
    public RecyclerViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        // A null itemView makes obtain inflate a fresh row from layoutId; -1 stands for no
        // position until bindItem sets one.
        RecyclerViewHolder viewHolder = RecyclerViewHolder.obtain(context, null, parent, layoutId, -1);
        setItemListeners(parent, viewHolder, viewType);
        return viewHolder;
    }


    /**
     * The item index of the holder's row; under a WrapAdapter the header rows are not counted.
     */
    protected int getPosition(RecyclerViewHolder holder) {
        // The root view is the row attached to the RecyclerView, so its parent's adapter is the
        // outermost one; under a WrapAdapter with 2 headers, adapter position 5 becomes data index
        // 3.
        RecyclerView.Adapter outer = ((RecyclerView) holder.getRootView().getParent()).getAdapter();
        return holder.getAdapterPosition() - (outer instanceof WrapAdapter ? ((WrapAdapter) outer).getHeaderCount() : 0);
    }

    protected void setItemListeners(final ViewGroup parent, final RecyclerViewHolder holder, int viewType) {
        // Subclasses return false from isItemClickable to leave rows of that view type without
        // click handling.
        if (!isItemClickable(viewType)) {
            return;
        }
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so calling setOnItemListener after
                // holders exist still takes effect.
                if (listener != null) {
                    int position = getPosition(holder);
                    listener.onItemClick(parent, v, data.get(position), position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    int position = getPosition(holder);
                    return listener.onItemLongClick(parent, v, data.get(position), position);
                }
                // Returning false leaves the long click unconsumed when no listener is set.
                return false;
            }
        });

    }

    /**
     * Records the position on the holder before convert runs, so convert can read it.
     */
    public void bindItem(RecyclerViewHolder holder, int position) {
        holder.setPosition(position);
        convert(holder, data.get(position));
    }

    public abstract void convert(RecyclerViewHolder holder, T t);

    @Override
    public int getItemCount() {
        return data.size() != 0 ? data.size() : 0;
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    public interface OnItemListener<T> {
        void onItemClick(ViewGroup parent, View view, T data, int position);

        boolean onItemLongClick(ViewGroup parent, View view, T data, int position);

    }
}
