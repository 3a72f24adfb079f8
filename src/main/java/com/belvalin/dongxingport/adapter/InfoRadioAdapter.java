/*
 * Binds RadioBean items into RecyclerView rows showing the title, the announcer's name and avatar,
 * an optional date header and a check state. The adapter-wide selectMode flag decides which of two
 * strings the action text shows, so the owner must change the flag and then rebind rows before the
 * change appears. Taps on the row container, the action text and the announcer name all go to the
 * one OnItemChildActionListener with the row position, the view tag and the bean, plus a code:
 * 1001 for the container and 1000 for the other two views.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.RadioBean;

import unnamed.ImageLoader2;
import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class InfoRadioAdapter extends BGARecyclerViewAdapter<RadioBean> {
    private OnItemChildActionListener clickListener;
    private Context context;
    /**
     * fillData is the only reader, so calling setSelectMode does not refresh rows that are already
     * on screen.
     */
    private boolean selectMode;

    public InfoRadioAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.dk);
        this.context = context;
        this.clickListener = listener;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean isVisible) {
        this.selectMode = isVisible;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position,
                            final RadioBean item) {
        helper.setText(R.id.j9, item.title);
        FrameLayout container = helper.getView(R.id.j6);//整体容器
        final TextView date = helper.getView(R.id.j4);// 日期
        ImageView avatar = helper.getView(R.id.j5);//头像
        ImageView state = helper.getView(R.id.j7);//勾选状态
        final TextView action = helper.getView(R.id.j2);
        TextView announcer = helper.getView(R.id.j3);// 主播
        // The announcer field is dereferenced here and again for the avatar without a null check,
        // so every bean must carry an announcer.
        announcer.setText(item.announcer.full_name);

        if (getSelectMode()) {
            action.setText(context.getString(R.string.b3));
        } else {
            action.setText(context.getString(R.string.b2));
        }

        // The header is shown only for a non-null, non-empty dateClassification; otherwise the
        // text is cleared and the view is set to GONE, so a recycled holder neither keeps an older
        // row's date nor leaves a gap.
        if (item.dateClassification != null && !item.dateClassification.equals("")) {
            date.setText(item.dateClassification);
            date.setVisibility(View.VISIBLE);
        } else {
            date.setText("");
            date.setVisibility(View.GONE);
        }

        // Both branches set the selected flag, so a recycled check image is always reset to this
        // bean's state.
        if (item.state)
            state.setSelected(true);
        else
            state.setSelected(false);

        ImageLoader2.loadRoundedImageWithFade(context, R.mipmap.a_, R.anim.o, item.announcer.avatar, avatar, 6);

        // The tag holds the bind-time position, so the listener receives the same number as both
        // position and tag.
        container.setTag(position);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound; if items move without a rebind,
                // the callback reports the old index.
                clickListener.onItemChildClick(v, position, v.getTag(), item, 1001);
            }
        });

        action.setTag(position);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });

        announcer.setTag(position);
        announcer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });

    }
}
