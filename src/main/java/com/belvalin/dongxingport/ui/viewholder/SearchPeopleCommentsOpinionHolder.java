/*
 * Fills one search-result row for an item whose type code selects between two status layouts, and
 * forwards row clicks to a listener. The constructor looks up the row's views once. bind then sets
 * the title, calls bindCommentStatus for type 1 or bindOpinionStatus for type 2, and installs a
 * click handler. Both status helpers apply the same decision table over is_top, end_status and
 * is_participate and differ only in some label strings. They read strings and colours through the
 * Context given at construction.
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
import unnamed.ScreenUtil;

public class SearchPeopleCommentsOpinionHolder extends RecyclerView.ViewHolder {

    /**
     * Used for string, colour and screen-width lookups during bind; set once by the constructor.
     */
    private Context context;
    /**
     * Receives every row click; the click handler calls it without a null check, so it must be
     * non-null before a row is clicked.
     */
    private OnChildActionListener clickListener;

    public RelativeLayout itemLayout;
    public TextView titleView;
    public TextView typeView;
    public TextView topView;
    public TextView participateView;
    public TextView endTimeView;

    public SearchPeopleCommentsOpinionHolder(View itemView, Context context, OnChildActionListener clickListener) {
        super(itemView);
        this.context = context;
        this.clickListener = clickListener;
        initViews();
    }

    /**
     * Runs once from the constructor; each id must exist in the inflated row layout, otherwise
     * findViewById yields null and bind fails on that view.
     */
    private void initViews() {
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.mf);
        titleView = (TextView) itemView.findViewById(R.id.mh);
        typeView = (TextView) itemView.findViewById(R.id.mi);
        topView = (TextView) itemView.findViewById(R.id.mj);
        endTimeView = (TextView) itemView.findViewById(R.id.me);
        participateView = (TextView) itemView.findViewById(R.id.mg);

    }


    public void bind(final NewsBean news, final int position, String searchKeyStr) {
        // Caps the title at 60% of the screen width before the text is set, e.g. 648 px on a 1080
        // px wide screen.
        titleView.setMaxWidth((int) (ScreenUtil.getScreenWidth(context) * 0.6));
        titleView.setText(news.title);
        // Only types 1 and 2 touch the status views; any other type leaves them exactly as the
        // previous binding of this recycled holder left them.
        if (news.type == 1) {
            bindCommentStatus(typeView, topView, participateView, endTimeView, news);
        } else if (news.type == 2) {
            bindOpinionStatus(typeView, topView, participateView, endTimeView, news);
        }

        // A new listener is set on every bind, so the captured position and news always belong to
        // the latest binding; the clicked view's tag is passed through unchanged.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onChildClick(v, position, v.getTag(), news);
            }
        });
    }

    /**
     * Fills the status views for type 2 rows. Each field is handled on its own, and a value
     * outside the listed cases leaves that view untouched.
     */
    private void bindOpinionStatus(TextView typeView, TextView topView, TextView participateView, TextView endTimeview, final NewsBean news) {
        typeView.setText(context.getString(R.string.j8));
        // is_top 1 still sets the text but hides the view; only 2 makes it visible.
        if (news.is_top == 1) {
            topView.setText(context.getString(R.string.ni));
            topView.setVisibility(View.GONE);
        } else if (news.is_top == 2) {
            topView.setText(context.getString(R.string.nj));
            topView.setVisibility(View.VISIBLE);
        }
        // end_status 1 shows the end time followed by a label; 2 replaces it with a fixed ended
        // label in a different colour.
        if (news.end_status == 1) {
            //活动未结束
            endTimeview.setVisibility(View.VISIBLE);
            endTimeview.setText(news.ended_at + " " + context.getString(R.string.ds));
            endTimeview.setTextColor(context.getResources().getColor(R.color.i4));
            if (news.is_participate == 0) {
                participateView.setText(context.getString(R.string.i1));
                participateView.setTextColor(context.getResources().getColor(R.color.ga));
                participateView.setVisibility(View.VISIBLE);
            } else if (news.is_participate == 1) {
                participateView.setText(context.getString(R.string.i3));
                participateView.setTextColor(context.getResources().getColor(R.color.fw));
                participateView.setVisibility(View.VISIBLE);

            }
        } else if (news.end_status == 2) {
            endTimeview.setVisibility(View.VISIBLE);
            endTimeview.setText(context.getString(R.string.b0));
            endTimeview.setTextColor(context.getResources().getColor(R.color.gg));
            // Once ended, is_participate 0 hides the participation view, while 1 keeps it shown
            // with its label.
            if (news.is_participate == 0) {
                participateView.setText(context.getString(R.string.i2));
                participateView.setTextColor(context.getResources().getColor(R.color.fw));
                participateView.setVisibility(View.GONE);
            } else if (news.is_participate == 1) {
                participateView.setText(context.getString(R.string.i3));
                participateView.setTextColor(context.getResources().getColor(R.color.fw));
                participateView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same decision table as bindOpinionStatus, used for type 1 rows; it has its own type label
     * and participation strings but shares the top and end-time strings and colours.
     */
    private void bindCommentStatus(TextView typeView, TextView topView, TextView participateView, TextView endTimeview, final NewsBean news) {
        typeView.setText(context.getString(R.string.gh));
        if (news.is_top >= 0) {
            if (news.is_top == 1) {
                topView.setText(context.getString(R.string.ni));
                topView.setVisibility(View.GONE);
            } else if (news.is_top == 2) {
                topView.setText(context.getString(R.string.nj));
                topView.setVisibility(View.VISIBLE);
            }
        }
        if (news.end_status == 1) {
            endTimeview.setVisibility(View.VISIBLE);
            endTimeview.setText(news.ended_at + " " + context.getString(R.string.ds));
            endTimeview.setTextColor(context.getResources().getColor(R.color.i4));
            if (news.is_participate == 0) {
                participateView.setText(context.getString(R.string.ms));
                participateView.setTextColor(context.getResources().getColor(R.color.ga));
                participateView.setVisibility(View.VISIBLE);
            } else if (news.is_participate == 1) {
                participateView.setText(context.getString(R.string.pl));
                participateView.setTextColor(context.getResources().getColor(R.color.fw));
                participateView.setVisibility(View.VISIBLE);
            }
        } else if (news.end_status == 2) {
            endTimeview.setVisibility(View.VISIBLE);
            endTimeview.setText(context.getString(R.string.b0));
            endTimeview.setTextColor(context.getResources().getColor(R.color.gg));
            if (news.is_participate == 0) {
                participateView.setText(context.getString(R.string.pg));
                participateView.setTextColor(context.getResources().getColor(R.color.fw));
                participateView.setVisibility(View.GONE);
            } else if (news.is_participate == 1) {
                participateView.setText(context.getString(R.string.pl));
                participateView.setTextColor(context.getResources().getColor(R.color.fw));
                participateView.setVisibility(View.VISIBLE);
            }
        }
    }
}
