package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PublicVoteBean;

import unnamed.OnItemChildActionListener;

/**
 * Options of a vote.
 * <ul>
 * <li>selectMode 0: the user chooses; the check follows isSelect and a tap reports the row
 * (action 1000) to the listener, which updates isSelect.</li>
 * <li>selectMode 1: results; the check shows the options the user voted for (is_checked, or isSelect right after
 * voting) and each
 * row shows its share of maxVotes. Taps report nothing.</li>
 * <li>displayMode 1: the vote is open (shares in percent); 2: it has ended (vote counts shown too).</li>
 * </ul>
 */
public class PublicOpinionVoteStartAdapter extends BGARecyclerViewAdapter<PublicVoteBean.PublicVoteBean1> {

    private Context context;
    private OnItemChildActionListener listener;
    public int displayMode = 1;
    public int selectMode = 0;
    /**
     * Total the shares are taken from; 0 means every option shows 0%.
     */
    private int maxVotes;

    public PublicOpinionVoteStartAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.item_opinion_vote_option);
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null total counts as 0, giving 0% for every option.
     */
    public void setMaxVotes(Integer maxVotes) {
        this.maxVotes = maxVotes == null ? 0 : maxVotes;
    }

    public void clearData() {
        clear();
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final PublicVoteBean.PublicVoteBean1 item) {
        helper.setText(R.id.tv_vote_option_text, item.option_text);
        CheckBox check = (CheckBox) helper.getView(R.id.cb_vote_option);
        ProgressBar bar = (ProgressBar) helper.getView(R.id.pb_vote_option);
        View row = helper.getView(R.id.ll_vote_option);
        if (selectMode == 0) {
            check.setChecked(item.isSelect);
            // Clears a count left by an earlier results bind of this recycled row.
            helper.setText(R.id.tv_vote_option_count, "");
            bar.setVisibility(View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChildClick(v, position, v.getTag(), item, 1000);
                }
            });
        } else {
            check.setChecked(item.isSelect || (item.is_checked != null && item.is_checked == 1));
            int poll = item.poll == null ? 0 : item.poll;
            // Integer division rounds down, e.g. 2 of 7 votes: 200 / 7 = 28%. The maxVotes > 0
            // check avoids dividing by zero.
            int percent = maxVotes > 0 ? poll * 100 / maxVotes : 0;
            // displayMode 2 shows "2 (28%)"; other modes show only "28%".
            helper.setText(R.id.tv_vote_option_count, displayMode == 2 ? poll + " (" + percent + "%)" : percent + "%");
            bar.setVisibility(View.VISIBLE);
            // ProgressBar's default max is 100, so the percent fills it directly unless the layout
            // sets another max.
            bar.setProgress(percent);
            row.setOnClickListener(null);
            // setOnClickListener(null) leaves the row clickable, so clickability is cleared as
            // well.
            row.setClickable(false);
        }
    }
}
