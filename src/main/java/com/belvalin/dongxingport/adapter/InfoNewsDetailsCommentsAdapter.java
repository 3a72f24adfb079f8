/*
 * Binds each comment of a news item into R.layout.em: nickname, time and content as text, plus the
 * avatar URL loaded into an ImageView. Rows are display-only; no listener is attached.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.CommentsBean;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.ImageLoader2;

/**
 * 新闻详情评论适配器
 *
 */
public class InfoNewsDetailsCommentsAdapter extends BGARecyclerViewAdapter<CommentsBean.CommentsBean1> {

    private Context context;

    public InfoNewsDetailsCommentsAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.em);
        this.context = context;
    }


    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, CommentsBean.CommentsBean1 model) {
        bindComments(holder, model, position);
    }

    private void bindComments(BGAViewHolderHelper holder, final CommentsBean.CommentsBean1 comments, final int position) {
        holder.setText(R.id.ne, comments.nickname);
        holder.setText(R.id.nc, comments.time);
        holder.setText(R.id.nb, comments.content);

        final ImageView iv = holder.getView(R.id.nd);
        // Same loader call as the related-news list, but with R.mipmap.a_ where that list passes
        // 0, and 15 instead of 6 as the last argument.
        ImageLoader2.loadRoundedImageWithFade(context, R.mipmap.a_, R.anim.o,
                comments.avatar, iv, 15);
  }
}
