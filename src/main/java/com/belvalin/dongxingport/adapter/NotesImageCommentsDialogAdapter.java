/*
 * Fills the rows of a dialog list from NoteMomentsBean1 entries, showing nickname, time, content
 * and a rounded avatar, with no click handling.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NoteMomentsBean;

import unnamed.ImageLoader2;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class NotesImageCommentsDialogAdapter
        extends BGARecyclerViewAdapter<NoteMomentsBean.NoteMomentsBean1> {
    private Context context;

    public NotesImageCommentsDialogAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.gc);
        this.context = context;

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final NoteMomentsBean.NoteMomentsBean1 bean) {
        helper.setText(R.id.v2, bean.nickname);
        helper.setText(R.id.v1, bean.time);
        helper.setText(R.id.uz, bean.content);
        ImageView avatar = helper.getView(R.id.v0);
        // The avatar uses the R.mipmap.a_ placeholder, the R.anim.o animation and a corner value
        // of 6.
        ImageLoader2.loadRoundedImageWithFade(context, R.mipmap.a_, R.anim.o, bean.avatar, avatar, 6);
    }
}
