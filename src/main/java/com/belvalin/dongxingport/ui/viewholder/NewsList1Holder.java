/*
 * Binds one text-only news row in a RecyclerView list. The constructor finds the row's views once,
 * and bind copies a NewsBean into them each time the row is shown. bind sets source and date,
 * shows the pinned marker and checkbox from bean flags, colours the title by read state, and
 * routes row clicks to the OnChildActionListener. The pinned, checkbox and selection flags are set
 * in both branches, so a recycled row never keeps them from its previous bean.
 */
package com.belvalin.dongxingport.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsBean;

import unnamed.OnChildActionListener;
import unnamed.CountFormatter;

/**
 * 资讯列表
 */
public class NewsList1Holder extends RecyclerView.ViewHolder {

    RelativeLayout container;
    public TextView titleView;
    public TextView sourceView;
    public TextView topView;
    public TextView dateView;
    public View checkView;

    public NewsList1Holder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Runs once from the constructor. bind uses every field without a null check, so each id must
     * be found in the inflated layout.
     */
    private void initViews() {
        container = (RelativeLayout) itemView.findViewById(R.id.hw);
        titleView = (TextView) itemView.findViewById(R.id.hy);
        topView = (TextView) itemView.findViewById(R.id.hz);
        sourceView = (TextView) itemView.findViewById(R.id.i0);
        dateView = (TextView) itemView.findViewById(R.id.hx);
        checkView = itemView.findViewById(R.id.hv);
    }

    public void bind(final Context context, final NewsBean newsBean, final int position, final OnChildActionListener listener, boolean hasKeyword, String keyword) {
        sourceView.setText(newsBean.origin);
        dateView.setText(newsBean.date);//日期

        if (newsBean.is_top == 1) {//置顶
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
        if (newsBean.isRead) {//文章是否已读
            // Read rows get R.color.i4 and unread rows R.color.f3. The colour is set on every
            // bind, including binds where the text is later highlighted.
            titleView.setTextColor(context.getResources().getColor(R.color.i4));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.f3));
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this bind ran and the container's tag. bind
                // never sets that tag, so it holds whatever other code stored there, or null.
                listener.onChildClick(v, position, v.getTag(), newsBean);
            }
        });

        //搜索词高亮显示
        if (hasKeyword) {
            // Highlighting is applied only when both the title and the keyword are non-null and
            // non-empty.
            if (newsBean.title != null && !newsBean.title.equals("") && keyword != null && !keyword.equals("")) {
                CountFormatter.highlightKeyword(context, R.color.ga, titleView, newsBean.title, keyword);
            }
        } else {
            titleView.setText(newsBean.title);
        }

        if (newsBean.isShow) {//是否显示复选框
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
        if (newsBean.isSelect) {//是否已选中
            checkView.setSelected(true);
        } else {
            checkView.setSelected(false);
        }

    }
}
