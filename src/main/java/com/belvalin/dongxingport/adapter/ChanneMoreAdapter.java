/*
 * Binds the "more channels" list into the same R.layout.f1 rows as ChanneDefineAdapter, showing
 * each name and forwarding taps to the listener with type CHANNEL_MORE; there is no selection
 * highlight or edit mode.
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
 * 更多频道适配器
 *
 */
public class ChanneMoreAdapter extends BGARecyclerViewAdapter<ChannelBean> {

    private Context context;
    private OnItemChildActionListener itemListener;

    public ChanneMoreAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.f1);
        this.context = context;
        this.itemListener = listener;
    }


    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final ChannelBean model) {
        // The delete icon view in the shared layout is not touched here, so it keeps the
        // visibility the layout gives it.
        TextView item = holder.getView(R.id.o6);
        item.setText(model.name);
        // The row position is kept as the view tag, and onClick hands the listener both that tag
        // and the captured position.
        item.setTag(position);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemChildClick(view, position, view.getTag(), model, InfoType.CHANNEL_MORE);
            }
        });

    }

}
