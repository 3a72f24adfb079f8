/*
 * Binds one search-result comment card. The constructor stores the context and listeners and finds
 * the views once, and bind fills nickname, support count, title, like state, avatar and cover from
 * a NewsBean. Before its image is loaded, the cover view is resized to the bean's own itemWidth
 * and itemHeight. Every clickable part reports to the same OnChildActionListener with the bound
 * position and a tag value that identifies which part was tapped.
 */
package com.belvalin.dongxingport.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsBean;

import unnamed.OnValueSelectedListener;
import unnamed.OnChildActionListener;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;

/**
 * 搜一搜-评论
 */
public class SearchPeopleCommentsHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView nicknameView;
    public TextView supportCountView;
    public ImageView coverImageView;
    public ImageView typeIconView;
    public ImageView likeView;
    public ImageView avatarView;
    private Context context;
    private OnChildActionListener listener;
    private OnValueSelectedListener callback;

    /**
     * The context is kept for bind's resource and image calls, so bind takes no context parameter
     * of its own.
     */
    public SearchPeopleCommentsHolder(View itemView, Context context, OnChildActionListener listener, OnValueSelectedListener callback) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        titleView = (TextView) itemView.findViewById(R.id.xf);
        nicknameView = (TextView) itemView.findViewById(R.id.xh);
        supportCountView = (TextView) itemView.findViewById(R.id.xe);
        coverImageView = (ImageView) itemView.findViewById(R.id.xc);
        typeIconView = (ImageView) itemView.findViewById(R.id.xi);
        likeView = (ImageView) itemView.findViewById(R.id.xd);
        avatarView = (ImageView) itemView.findViewById(R.id.xg);
    }

    public void bind(final NewsBean newsBean, final int position, String keyword) {

        // newsBean.member must be non-null, because its nickname and avatar are read without a
        // check. A null or empty nickname leaves the text empty.
        if (newsBean.member.nickname != null && !newsBean.member.nickname.equals("")) {
            nicknameView.setText(newsBean.member.nickname);
        } else {
            nicknameView.setText("");
        }

        String countNum = CountFormatter.formatCount(context, newsBean.support_num);
        supportCountView.setText(countNum);

        // A null or empty title is set as it is, and a missing keyword shows the plain title. Only
        // a non-empty title with a keyword is highlighted, in R.color.ga.
        String title = newsBean.title;
        if (title == null || title.equals("")) {
            titleView.setText(newsBean.title);
        } else {
            if (keyword == null || keyword.equals("")) {
                titleView.setText(newsBean.title);
            } else {
                CountFormatter.highlightKeyword(context, R.color.ga, titleView, title, keyword);
            }
        }

        //设置图片尺寸
        ViewGroup.LayoutParams layoutParams = coverImageView.getLayoutParams();
        // The sizes come from the bean, so each card's cover is laid out at the size stored in
        // itemWidth and itemHeight.
        layoutParams.width = newsBean.itemWidth;
        layoutParams.height = newsBean.itemHeight;
        coverImageView.setLayoutParams(layoutParams);

        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags differ in type: the cover sends Integer 1000 and the like button Integer
                // 1001, while the avatar and nickname both send the String "1004". A listener must
                // therefore compare against the right type.
                listener.onChildClick(v, position, 1000, newsBean);
            }
        });

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(v, position, 1001, newsBean);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(v, position, "1004", newsBean);
            }
        });

        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(v, position, "1004", newsBean);
            }
        });

        if (newsBean.is_support == 1) {//是否已赞
            likeView.setSelected(true);
        } else {
            likeView.setSelected(false);
        }

        //加载头像
        ImageLoader2.loadImageWithTransform(context, R.mipmap.b5,
                R.mipmap.b5, newsBean.member.avatar, avatarView);
        // The cover loads only when file is non-null and has at least one entry.
        if (newsBean.file != null && newsBean.file.length > 0) {
            //加载封面图
            ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o,
                    newsBean.file[0], coverImageView, 12);
        }

        // For note_type 2, the type icon is shown and the same first file is requested again
        // through loadRoundedPlaceholder, after the fade load above. Other types hide the icon.
        if (newsBean.note_type == 2) {
            typeIconView.setVisibility(View.VISIBLE);
            if (newsBean.file != null && newsBean.file.length > 0) {
                ImageLoader2.loadRoundedPlaceholder(context, 0, 0,
                        R.anim.o, newsBean.file[0], coverImageView, 12);
            }
        } else {
            typeIconView.setVisibility(View.GONE);
        }
    }
}
