/*
 * Shows followed members in a RecyclerView, one per row of layout e9, through the BGA base
 * adapter. Each row gets the member's nickname and avatar. An avatar tap goes to the shared
 * OnItemChildActionListener with action code 1002, along with the row position and the member
 * bean.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusMemberBean;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.OnItemChildActionListener;
import unnamed.ImageLoader2;

public class PeopleMomentsFocusMemberAdapter extends BGARecyclerViewAdapter<PeopleMomentsFocusMemberBean> {
    private OnItemChildActionListener listener;

    private Context context;


    public PeopleMomentsFocusMemberAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.e9);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final PeopleMomentsFocusMemberBean item) {
        holder.setText(R.id.m0, item.nickname);
        ImageView avatarView = (ImageView) holder.getView(R.id.lz);

        // Replaced on each bind, so a recycled row reports its current position and member.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1002);
            }
        });

        // b5 is both the placeholder and the error image for the avatar.
        ImageLoader2.loadAvatar(context,R.mipmap.b5,R.mipmap.b5,item.avatar,avatarView);
    }
}
