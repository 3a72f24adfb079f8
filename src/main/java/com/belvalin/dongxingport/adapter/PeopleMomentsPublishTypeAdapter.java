/*
 * Lists post types as tappable labels of layout g3. Each tap sends action 101, with the row
 * position and the type, to the shared OnItemChildActionListener. The bean's isSelected flag sets
 * the label's selected state and its text colour.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PeolpeMomentsType;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.OnItemChildActionListener;

public class PeopleMomentsPublishTypeAdapter extends BGARecyclerViewAdapter<PeolpeMomentsType> {
    private OnItemChildActionListener listener;
    private Context context;

    public PeopleMomentsPublishTypeAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.g3);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final PeolpeMomentsType item) {
        TextView typeTextView = (TextView) holder.getView(R.id.tk);
        typeTextView.setText(item.name);
        // Replaced on each bind, capturing this bind's position and item.
        typeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 101);
            }
        });
        // Selected labels use colour vk and the others use fw; both branches set the colour, so a
        // recycled label never keeps the old one.
        if (item.isSelected) {
            typeTextView.setSelected(true);
            typeTextView.setTextColor( context.getResources().getColor(R.color.vk));
        } else {
            typeTextView.setSelected(false);
            typeTextView.setTextColor( context.getResources().getColor(R.color.fw));
        }

    }
}
