/*
 * Binds one video news row and feeds what the embedded IndexedVideoPlayer reports back into the
 * bound NewsBean. bind fills the text views, comment count, pinned marker, read colour, checkbox
 * and two click routes, and stores the bean in a field. It then registers this holder as the
 * player's load listener and sets the player up with the bean's link, duration and cover image.
 * The player's getDuring and getVideoWidthHeight callbacks write into the stored bean, so bind
 * must run before either arrives. Set the VideoClickListener before bind, because bind copies it
 * into the player.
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

import com.belvalin.dongxingport.widget.IndexedVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.LoadAndGetVideoDuringListener;
import fm.jiecao.jcvideoplayer_lib.VideoClickListener;

import unnamed.OnChildActionListener;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;

public class NewsListVideoHolder extends RecyclerView.ViewHolder implements LoadAndGetVideoDuringListener {
    RelativeLayout container;
    public TextView titleView;
    public TextView sourceView;
    public TextView topView;
    public TextView dateView;
    public TextView commentCountView;
    public IndexedVideoPlayer videoPlayer;
    public View checkView;
    public ImageView moreView;
    public ImageView coverView;
    private VideoClickListener videoClickListener;
    /**
     * Holds the bean from the latest bind. The player callbacks write into it, and it is null
     * before the first bind.
     */
    private NewsBean newsBean;

    public VideoClickListener getVideoClickListener() {
        return this.videoClickListener;
    }

    public void setVideoClickListener(VideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public NewsListVideoHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        container = (RelativeLayout) itemView.findViewById(R.id.it);
        titleView = (TextView) itemView.findViewById(R.id.iv);
        topView = (TextView) itemView.findViewById(R.id.iw);
        sourceView = (TextView) itemView.findViewById(R.id.iy);
        dateView = (TextView) itemView.findViewById(R.id.iu);
        videoPlayer = (IndexedVideoPlayer) itemView.findViewById(R.id.ix);
        checkView = itemView.findViewById(R.id.ir);
        moreView = (ImageView) itemView.findViewById(R.id.is);
        commentCountView = (TextView) itemView.findViewById(R.id.iq);
    }

    public void bind(final Context context, final NewsBean newsBean, final int position, final OnChildActionListener listener, boolean hasKeyword, String keyword) {
        sourceView.setText(newsBean.origin);
        dateView.setText(newsBean.date);//日期

        // commentNum is a nullable number. Null, zero or a negative value clears the text; for a
        // value such as 12, the text comes from CountFormatter.formatCount.
        if (newsBean.commentNum != null && newsBean.commentNum > 0) {
            String text = CountFormatter.formatCount(context, newsBean.commentNum);
            commentCountView.setText(text);
        } else {
            commentCountView.setText("");
        }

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
                // Container clicks pass an empty string as the tag, while the more button below
                // passes "news_list_item_video_more", so the listener can tell the two apart by
                // that value.
                listener.onChildClick(v, position, "", newsBean);
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(v, position, "news_list_item_video_more", newsBean);
            }
        });
        //搜索词高亮显示
        if (hasKeyword) {
            CountFormatter.highlightKeyword(context, R.color.ga, titleView, newsBean.title, keyword);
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
        setNewsBean(newsBean);
        videoPlayer.setmLoadAndGetVideoDuringListener(this);
        // The player gets the position both as its video index and as its tag, so a tag read back
        // from the player is a boxed Integer.
        videoPlayer.setVideoIndex(position);
        videoPlayer.setmVideoClickListener(getVideoClickListener());
        videoPlayer.setTag(position);
        videoPlayer.setUp(newsBean.link, 1
                , "");

        // getNewsBean() here returns the bean just stored. A duration saved by an earlier
        // getDuring for this bean is therefore handed back to the player on rebind.
        videoPlayer.setDuring(getNewsBean().link, getNewsBean().videoDur);
        String img = "";
        // Prefers cover_img, falls back to video_cover_img, and otherwise passes an empty string.
        // For example, a null cover_img with a non-empty video_cover_img loads video_cover_img
        // into the player's thumbnail.
        if (newsBean.cover_img != null && !newsBean.cover_img.equals("")) {
            img = newsBean.cover_img;
        } else if (newsBean.video_cover_img != null && !newsBean.video_cover_img.equals("")) {
            img = newsBean.video_cover_img;
        }
        ImageLoader2.loadImageNoHardware(context, 0, 0,
                img, videoPlayer.thumbImageView);
    }


    public NewsBean getNewsBean() {
        return newsBean;
    }

    public void setNewsBean(NewsBean newsBean) {
        this.newsBean = newsBean;
    }

    @Override
    public void getDuring(String videoDur, int position) {
        getNewsBean().videoDur = videoDur;
    }

    @Override
    public void getVideoWidthHeight(int videoW, int videoH, int position) {
        // Width and height are stored on the bean next to the duration. The position argument is
        // not used.
        getNewsBean().videoW = videoW;
        getNewsBean().videoH = videoH;
    }
}
