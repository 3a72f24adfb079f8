/*
 * Binds the user's own channel list into R.layout.f1 rows. Each row shows the channel name and
 * highlights the row at selectedPosition. Taps go to the listener with type CHANNEL_DEFINE, and a
 * delete icon appears only in edit mode.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.ChannelBean;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.InfoConstants.InfoType;
import unnamed.OnItemChildActionListener;

/**
 * 我的频道适配器
 *
 */
public class ChanneDefineAdapter extends BGARecyclerViewAdapter<ChannelBean> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private Context context;
    private OnItemChildActionListener itemListener;
    private boolean editable;

    public ChanneDefineAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.f1);
        this.context = context;
        this.itemListener = listener;
    }


    /**
     * Neither this nor setEditable refreshes rows; the caller must notify the adapter before the
     * change shows.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }

    public boolean isEditable(){
        return editable;
    }
    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final ChannelBean model) {
        TextView item = holder.getView(R.id.o6);
        item.setText(model.name);

        if(this.selectedPosition == position){
            item.setTextColor(context.getResources().getColor(R.color.g6));
        }else{
            item.setTextColor(context.getResources().getColor(R.color.t3));
        }
        // The position is stored as the view tag and is also passed directly, so the listener
        // receives it twice.
        item.setTag(position);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemChildClick(view, position, view.getTag(), model, InfoType.CHANNEL_DEFINE);
            }
        });

        View delelteIcon = holder.getView(R.id.o5);
        if(editable){
            // Channels with id 1 to 4 never show a delete icon. In edit mode, id 5 shows it and id
            // 2 hides it.
            if(model.id == 1 || model.id == 2 || model.id == 3 || model.id == 4){
                delelteIcon.setVisibility(View.GONE);
            }else{
                delelteIcon.setVisibility(View.VISIBLE);
            }
        }else{
            delelteIcon.setVisibility(View.GONE);
        }
    }

}
