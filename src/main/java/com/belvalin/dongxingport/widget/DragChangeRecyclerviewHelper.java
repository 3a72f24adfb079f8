/*
 * Lets the user reorder channels by long-press drag. Each move swaps entries in the channel list
 * passed in, then tells the adapter only which position moved. A grid can drag in four directions
 * and a plain list only up and down. Swiping is off. The first four positions are locked. While an
 * item is held its background goes transparent, and on release it gets a fixed color resource
 * back.
 */
package com.belvalin.dongxingport.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.ChanneDefineAdapter;
import com.belvalin.dongxingport.model.bean.ChannelBean;

import java.util.Collections;
import java.util.List;

public class DragChangeRecyclerviewHelper extends ItemTouchHelper.Callback{
    Context context;
    ChanneDefineAdapter adapter;
    List<ChannelBean> channels;

    public DragChangeRecyclerviewHelper(Context context, ChanneDefineAdapter adapter, List<ChannelBean> channels){
        this.context = context;
        this.adapter = adapter;
        this.channels = channels;
    }


    @Override public boolean isLongPressDragEnabled() { return true; }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder){
        // Swipe flags are 0 in both branches, so onSwiped is never reached.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }else{
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target){
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The first four channels are fixed and cannot be moved or replaced
        if(fromPosition == 0||fromPosition == 1||fromPosition == 2 || fromPosition == 3){
            return false;
        }
        // A drop target in the locked range also refuses the move, so a free item cannot push a
        // fixed one out of place.
        if(toPosition == 0||toPosition == 1||toPosition == 2 || toPosition == 3){
            return false;
        }
        // Moves the item one slot at a time with neighbour swaps, so the items in between keep
        // their order. Example: from 5 to 8 swaps (5,6), (6,7), (7,8), so item 5 ends at 8 and
        // items 6..8 shift down by one.
        if(fromPosition < toPosition){
            for(int i=fromPosition;i<toPosition;i++){
                Collections.swap(channels,i, i+1);
            }
        }else if(fromPosition > toPosition){
            for(int i=fromPosition;i>toPosition;i--){
                Collections.swap(channels, i, i-1);
            }
        }

        // Returning true tells ItemTouchHelper the move happened, so the dragged holder now counts
        // as being at toPosition.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i){

    }

    @Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState){
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            // Colour 0 is fully transparent. It is applied only when a drag starts, not when the
            // state returns to idle.
            viewHolder.itemView.setBackgroundColor(0);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        super.clearView(recyclerView, viewHolder);
        // Runs after the drag and its settle animation end. It puts back a fixed resource colour
        // in place of the transparent one set on selection.
        viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gj));
    }
}
