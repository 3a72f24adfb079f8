/*
 * Binds related-news rows (R.layout.ap) on a news detail screen. Each NewsDetailsBean1 fills its
 * title, origin and date texts, and its first cover image is loaded into an ImageView. Taps on the
 * row container go to the OnChildActionListener.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsDetailsBean;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.OnChildActionListener;
import unnamed.ImageLoader2;

/**
 * 首页新闻详情适配器
 *
 */
public class InfoNewsDetailsAdapter extends BGARecyclerViewAdapter<NewsDetailsBean.NewsDetailsBean1> {

    private Context context;
    private OnChildActionListener itemListener;

    public InfoNewsDetailsAdapter(RecyclerView recyclerView, Context context, OnChildActionListener listener) {
        super(recyclerView, R.layout.ap);
        this.context = context;
        this.itemListener = listener;
    }


    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, NewsDetailsBean.NewsDetailsBean1 model) {
        // Passes the adapter's own context field along; bindDetail does all the work.
        bindDetail( context, holder, model, position);
    }

    private void bindDetail(Context context, BGAViewHolderHelper holder, final NewsDetailsBean.NewsDetailsBean1 detail, final int position) {
        holder.setText(R.id.be, detail.title);
        holder.setText(R.id.bf, detail.origin);
        holder.setText(R.id.bb, detail.date);
        final ImageView iv = holder.getView(R.id.bc);
        RelativeLayout relativeLayout = holder.getView(R.id.bd);
        // The listener receives the tapped container, the position, that view's tag and the bean.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onChildClick(view, position, view.getTag(), detail);
            }
        });
        // Only cover_img[0] is used, so each bean needs a non-null cover array with at least one
        // entry, or binding throws.
        ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                detail.cover_img[0], iv, 6);

    }
}
