/*
 * Binds MineFragmentGoodsFootprintBean items into rows with a title, a price and a rounded image
 * loaded from imgUrl. Tapping the image reports the position, the view tag, the bean and code -1
 * to the OnItemChildActionListener.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.MineFragmentGoodsFootprintBean;

import unnamed.ImageLoader2;
import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class MineFragmentGoodsFootprintAdapter extends BGARecyclerViewAdapter<MineFragmentGoodsFootprintBean> {
    private OnItemChildActionListener clickListener;
    private Context context;

    public MineFragmentGoodsFootprintAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.e0);
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position,
                            final MineFragmentGoodsFootprintBean item) {
        helper.setText(R.id.ks, item.title);
        helper.setText(R.id.kr, item.price);
        final ImageView iv = helper.getView(R.id.kq);
        // Only the image is clickable here; no tag is set on it in this method, so the listener
        // gets the view's existing tag.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemChildClick(v, position, v.getTag(), item, -1);
            }
        });

        // The image loads through loadRoundedThumbnail with 0 as the first resource argument, the
        // R.anim.o animation and a corner value of 12.
        ImageLoader2.loadRoundedThumbnail(context, 0, R.anim.o, item.imgUrl, iv, 12);
    }
}
