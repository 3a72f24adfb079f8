/*
 * Shows each InfoSearchHistoryBean's contents text in a RecyclerView row and forwards taps on that
 * text to the OnItemChildActionListener with the position, the tag, the bean and code 0.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.InfoSearchHistoryBean;

import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class InfoSearchHistoryAdapter extends BGARecyclerViewAdapter<InfoSearchHistoryBean> {
    private OnItemChildActionListener clickListener;
    private Context context;

    public InfoSearchHistoryAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.f9);
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position,
                            final InfoSearchHistoryBean item) {
        TextView title = helper.getView(R.id.oh);
        title.setText(item.contents);
        // The tag is the bind-time position, so the listener's position and tag arguments carry
        // the same value until the list changes without a rebind.
        title.setTag(position);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemChildClick(v, position, v.getTag(), item, 0);
            }
        });
    }
}
