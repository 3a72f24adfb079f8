/*
 * Binds a comment list: each row shows the commenter's nickname, time, comment text and avatar.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.CommentsBean;

import unnamed.ImageLoader2;
import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class VideoDetailAdapter extends BGARecyclerViewAdapter<CommentsBean.CommentsBean1> {
    private Context context;
    private OnItemChildActionListener listener;

    public VideoDetailAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.h0);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final CommentsBean.CommentsBean1 item) {
        helper.setText(R.id.a27, item.nickname);
        helper.setText(R.id.a26, item.time);
        helper.setText(R.id.a24, item.content);
        final ImageView iv_index = (ImageView) helper.getView(R.id.a25);
        // The avatar uses R.mipmap.a_ as the placeholder image and R.anim.o as the animation
        // argument; the final 6 is passed through to ImageLoader2.load.
        ImageLoader2.load(context, R.mipmap.a_, R.anim.o, item.avatar, iv_index, 6);
    }

}
