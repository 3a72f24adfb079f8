/*
 * Binds a single title row in search results. Clicking the row reports the position and the
 * container's tag to the listener. The title is highlighted when it contains the keyword;
 * otherwise it is shown plainly in R.color.f4.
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
 * 我的关注
 */
public class SearchMyFocusHolder extends RecyclerView.ViewHolder {

    RelativeLayout container;
    public TextView titleView;

    public SearchMyFocusHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        container = (RelativeLayout) itemView.findViewById(R.id.hl);
        titleView = (TextView) itemView.findViewById(R.id.hm);
    }

    public void bind(final Context context, final NewsBean newsBean, final int position, final OnChildActionListener listener, boolean hasKeyword, String keyword) {

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(v, position, v.getTag(), newsBean);
            }
        });
        // Both the title and the keyword must be non-null. An empty keyword is contained in every
        // title, so it takes the highlight branch with R.color.g7.
        if (newsBean.title.contains(keyword)) {
            //搜索词高亮显示
            CountFormatter.highlightKeyword(context, R.color.g7, titleView, newsBean.title, keyword);
        } else {
            titleView.setText(newsBean.title);
            titleView.setTextColor(context.getResources().getColor(R.color.f4));
        }
    }
}
