package com.belvalin.dongxingport.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.LoadAndGetVideoDuringListener;
import fm.jiecao.jcvideoplayer_lib.VideoClickListener;

/**
 * List video player: knows its index in the list, reports a start tap to a VideoClickListener, reports
 * the duration and frame size once the video is prepared, and shows a known duration over the cover.
 */
public class IndexedVideoPlayer extends JCVideoPlayerStandard {

    private int videoIndex;
    private VideoClickListener mVideoClickListener;
    private LoadAndGetVideoDuringListener mLoadAndGetVideoDuringListener;
    private TextView durationView;
    private boolean durationKnown;

    public IndexedVideoPlayer(Context context) {
        super(context);
    }

    public IndexedVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public void setmVideoClickListener(VideoClickListener listener) {
        mVideoClickListener = listener;
    }

    public void setmLoadAndGetVideoDuringListener(LoadAndGetVideoDuringListener listener) {
        mLoadAndGetVideoDuringListener = listener;
    }

    /** Shows the duration of the video at url (known from an earlier load; null: not known yet). */
    public void setDuring(String url, String videoDur) {
        // The duration only counts when it was measured for the url now set, so a recycled player
        // showing another video hides the label. TextUtils.equals accepts nulls.
        durationKnown = videoDur != null && TextUtils.equals(url, this.url);
        if (!durationKnown) {
            showDuration();
            return;
        }
        // The label is created once and reused on later calls.
        if (durationView == null) {
            durationView = new TextView(getContext());
            durationView.setTextColor(Color.WHITE);
            // Half-transparent black behind the white text.
            durationView.setBackgroundColor(0x80000000);
            int pad = JCUtils.dip2px(getContext(), 4);
            durationView.setPadding(pad, 0, pad, 0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            lp.setMargins(pad, pad, pad, pad);
            addView(durationView, lp);
        }
        durationView.setText(videoDur);
        // The player's own total-time text shows the same value.
        totalTimeTextView.setText(videoDur);
        showDuration();
    }

    /** Starts playing, as the start button does (without the mobile-data prompt). */
    public void startPlayLogic() {
        startVideo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, so currentState passed to the listener is the state after the
        // player has reacted. Only the start button and the cover report.
        if ((v == startButton || v == thumbImageView) && mVideoClickListener != null) {
            mVideoClickListener.clickVideoIndex(videoIndex, getTag(), currentState);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mLoadAndGetVideoDuringListener != null) {
            // The frame size comes from the shared media manager, which holds the size of the
            // video just prepared. The index tells the listener which list item it belongs to.
            mLoadAndGetVideoDuringListener.getDuring(JCUtils.stringForTime(getDuration()), videoIndex);
            JCMediaManager manager = JCMediaManager.instance();
            mLoadAndGetVideoDuringListener.getVideoWidthHeight(manager.currentVideoWidth,
                    manager.currentVideoHeight, videoIndex);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Every state change re-checks whether the duration label should be visible.
        showDuration();
    }

    /** The duration label is shown over the cover only, not while the video is on. */
    private void showDuration() {
        if (durationView != null) {
            durationView.setVisibility(durationKnown && currentState == CURRENT_STATE_NORMAL ? View.VISIBLE : View.GONE);
        }
    }
}
