/*
 * Holds the header row of the news list. The constructor looks up the SViewPager once and keeps it
 * in a package-visible field, and bind accepts a context and a list of NewsWheelsBean entries.
 */
package com.belvalin.dongxingport.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.List;

/**
 * 资讯列表 轮播图列表头部
 */
public class NewsListHeaderViewHolder extends RecyclerView.ViewHolder {
    SViewPager viewPager;

    public NewsListHeaderViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        viewPager = (SViewPager) itemView.findViewById(R.id.iz);
    }

    public void bind(final Context context, final List<NewsWheelsBean> list) {


    }
}
