/*
 * Binds NewsBean items into video feed rows with source, date, a formatted comment count, three
 * action views and an IndexedVideoPlayer. Each player gets its row position as its video index and
 * this adapter as its LoadAndGetVideoDuringListener. When a player reports the loaded video's
 * duration or size, the adapter writes these back to the bean at that index, and later binds pass
 * the stored duration back through setDuring. isPreparedBean guards those writes. Taps on the
 * more, share and comment views reach the OnItemChildActionListener with codes 100, 101 and 102.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsBean;

import com.belvalin.dongxingport.widget.IndexedVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.LoadAndGetVideoDuringListener;
import fm.jiecao.jcvideoplayer_lib.VideoClickListener;

import unnamed.CountFormatter;
import unnamed.ImageLoader2;
import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class InfoVideoFragmentAdapter extends BGARecyclerViewAdapter<NewsBean> implements LoadAndGetVideoDuringListener {
    private OnItemChildActionListener clickListener;
    /**
     * fillData hands this listener to each player as it is bound, so it must be set before rows
     * bind; a later change reaches only rows bound after it.
     */
    private VideoClickListener videoClickListener;
    private Context context;

    public InfoVideoFragmentAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, 2131427490);
        this.context = context;
        this.clickListener = listener;
    }

    public VideoClickListener getVideoClickListener() {
        return videoClickListener;
    }

    public void setVideoClickListener(VideoClickListener listener) {
        this.videoClickListener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position,
                            final NewsBean item) {
        helper.setText(R.id.k0, item.origin);// origin
        helper.setText(R.id.jy, item.date);// date
        // The raw commentNum is shown only through CountFormatter.format, which needs the context.
        helper.setText(R.id.jv, CountFormatter.format(context, item.commentNum));// comment_num
        RelativeLayout bar = helper.getView(R.id.jt);
        // The bar receives a position tag but no click listener in this method.
        bar.setTag(position);
        ImageView more = helper.getView(R.id.jw);
        more.setTag(position);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemChildClick(v, position, v.getTag(), item, 100);
            }
        });
        ImageView share = helper.getView(R.id.ju);
        share.setTag(position);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemChildClick(v, position, v.getTag(), item, 101);
            }
        });
        RelativeLayout comment = helper.getView(R.id.js);
        comment.setTag(position);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemChildClick(v, position, v.getTag(), item, 102);
            }
        });

        IndexedVideoPlayer videoPlayerStandard = helper.getView(R.id.jz);
        // This index is the position the player later passes back to getDuring and
        // getVideoWidthHeight, which is how a report finds its bean.
        videoPlayerStandard.setVideoIndex(position);
        videoPlayerStandard.setmVideoClickListener(getVideoClickListener());
        videoPlayerStandard.setmLoadAndGetVideoDuringListener(this);
        videoPlayerStandard.setTag(position);
        videoPlayerStandard.titleTextView.setTextSize(14);
        videoPlayerStandard.titleTextView.setTextColor(context.getResources().getColor(R.color.gj));
        videoPlayerStandard.setUp(item.link, 1, item.title);
        // videoDur holds the value getDuring stored on an earlier bind, so a row scrolled back
        // into view can show the duration without reloading.
        videoPlayerStandard.setDuring(item.link, item.videoDur);
        // The cover goes into the player's own thumbnail view, with 0 passed for both image
        // resources.
        ImageLoader2.loadImageNoHardware(context, 0, 0, item.video_cover_img, videoPlayerStandard.thumbImageView);

    }

    @Override
    public void getDuring(String duringStr, int position) {
        // The position comes from the player's video index and may be stale if the list changed;
        // it is used only when it is in the list and its bean holds the prepared video.
        if (!isPreparedBean(position)) {
            return;
        }
        getData().get(position).videoDur = duringStr;
    }

    @Override
    public void getVideoWidthHeight(int videoWidth, int videoHeight, int position) {
        if (!isPreparedBean(position)) {
            return;
        }
        // Width and height are stored only after the same guard; for example, if the list shrinks
        // from 10 beans to 8 and a player with index 9 reports, 9 is not below 8 and the report is
        // dropped.
        getData().get(position).videoW = videoWidth;
        getData().get(position).videoH = videoHeight;
    }

    /**
     * A report counts only when the index is inside [0, size) and that bean's link matches
     * JCMediaManager.CURRENT_PLAYING_URL, the URL the media manager is currently playing.
     */
    private boolean isPreparedBean(int position) {
        return position >= 0 && position < getData().size()
                && TextUtils.equals(getData().get(position).link, JCMediaManager.CURRENT_PLAYING_URL);
    }
}
