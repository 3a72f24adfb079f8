/*
 * Binds one news row with a single preview image, using the same steps as NewsList2Holder against
 * a different layout's view ids. The constructor finds the views once. On each display, bind
 * copies source, date, pinned marker, read colour, click routing, the first picUrl image, the
 * title and the checkbox state from a NewsBean.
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
 * 资讯列表 单张图
 */
public class NewsList4Holder extends RecyclerView.ViewHolder {

    RelativeLayout container;
    public TextView titleView;
    public TextView sourceView;
    public TextView topView;
    public TextView dateView;
    public ImageView imageView;
    public View checkView;

    public NewsList4Holder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Called once from the constructor. Every id must exist in the inflated layout; otherwise the
     * matching field stays null and bind throws when it reaches that view.
     */
    private void initViews() {
        container = (RelativeLayout) itemView.findViewById(R.id.ik);
        titleView = (TextView) itemView.findViewById(R.id.im);
        topView = (TextView) itemView.findViewById(R.id.in);
        sourceView = (TextView) itemView.findViewById(R.id.io);
        dateView = (TextView) itemView.findViewById(R.id.il);
        imageView = (ImageView) itemView.findViewById(R.id.ij);
        checkView = itemView.findViewById(R.id.ii);
    }

    public void bind(final Context context, final NewsBean newsBean, final int position, final OnChildActionListener listener, boolean hasKeyword,String keyword) {
        // picUrl must hold at least one URL, because the preview step reads picUrl[0] directly.
        // Unlike in NewsList3Holder, the URL is not trimmed.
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
                // Hands back the position from this bind and the container's tag. The next bind
                // replaces this listener.
                listener.onChildClick(v, position, v.getTag(), newsBean);
            }
        });

        //文章预览图
        ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.picUrl[0], imageView, 15);

        //搜索词高亮显示
        if (hasKeyword) {
            // The highlight path passes the title and keyword without empty checks. The plain path
            // overwrites any earlier highlighted text.
            CountFormatter.highlightKeyword(context,R.color.ga,titleView,newsBean.title,keyword);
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
