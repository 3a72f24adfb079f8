/*
 * Binds one news row that shows up to three preview images. The constructor finds the row's views
 * once, and bind refills them from a NewsBean on every display. Text, pinned marker, read colour,
 * click routing, keyword highlight and checkbox follow the same steps as the single-image holders.
 * The image step clears all three image views and then loads URLs by position: picUrl[0] goes to
 * the first view, picUrl[1] to the second and picUrl[2] to the third.
 */
package com.belvalin.dongxingport.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsBean;

import unnamed.OnChildActionListener;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;

/**
 * 资讯列表 多张图
 */
public class NewsList3Holder extends RecyclerView.ViewHolder {

    /**
     * Holds up to three preview images; slots past the number of URLs are cleared.
     */
    RelativeLayout container;
    public TextView titleView;
    public TextView sourceView;
    public TextView topView;
    public TextView dateView;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView thirdImageView;
    public View checkView;

    public NewsList3Holder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Resolves all nine views once, so bind does no lookups per display. Each id must be found, or
     * bind throws when it first uses that field.
     */
    private void initViews() {
        container = (RelativeLayout) itemView.findViewById(R.id.ic);
        titleView = (TextView) itemView.findViewById(R.id.e_);
        topView = (TextView) itemView.findViewById(R.id.ig);
        sourceView = (TextView) itemView.findViewById(R.id.ih);
        dateView = (TextView) itemView.findViewById(R.id.id);
        firstImageView = (ImageView) itemView.findViewById(R.id.i_);
        secondImageView = (ImageView) itemView.findViewById(R.id.ia);
        thirdImageView = (ImageView) itemView.findViewById(R.id.ib);
        checkView = itemView.findViewById(R.id.i9);
    }

    public void bind(final Context context, final NewsBean newsBean, final int position, final OnChildActionListener listener, boolean hasKeyword,String keyword) {
        // picUrl itself must be non-null, because bind reads its length.
        sourceView.setText(newsBean.origin);
        dateView.setText(newsBean.date);//日期

        if (newsBean.is_top == 1) {//置顶
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }

        if (newsBean.isRead) {//文章是否已读
            titleView.setTextColor(context.getResources().getColor(R.color.i4));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.f3));
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position as it was when this bind ran, plus the
                // container's tag, which is null unless other code has set one.
                listener.onChildClick(v, position, v.getTag(), newsBean);
            }
        });

        //搜索词高亮显示
        if (hasKeyword) {
            // Unlike NewsList1Holder, this holder passes the title and keyword to highlightKeyword
            // with no null or empty check.
            CountFormatter.highlightKeyword(context,R.color.ga,titleView,newsBean.title,keyword);
        } else {
            titleView.setText(newsBean.title);
        }

        // Only lengths 1 to 3 are loaded; all views are cleared first so no slot keeps
        // the images from the previous bind. Each URL is trimmed, so a null element throws.
        firstImageView.setImageDrawable(null);
        secondImageView.setImageDrawable(null);
        thirdImageView.setImageDrawable(null);
        // Example: a four-element picUrl matches none of the branches, so the row shows three
        // cleared slots rather than the first three images.
        if (newsBean.picUrl.length == 1) {
            ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.picUrl[0].trim(), firstImageView, 15);
        } else if (newsBean.picUrl.length == 2) {
            ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.picUrl[0].trim(), firstImageView, 15);
            ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.picUrl[1].trim(), secondImageView, 15);
        } else if (newsBean.picUrl.length == 3) {
            // Three URLs fill all three slots; for two URLs the third view stays cleared.
            ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.picUrl[0].trim(), firstImageView, 15);
            ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.picUrl[1].trim(), secondImageView, 15);
            ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.picUrl[2].trim(), thirdImageView, 15);
        }

        // Checkbox visibility and selection are both reset on every bind, so a recycled row never
        // shows the previous bean's checked state.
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
