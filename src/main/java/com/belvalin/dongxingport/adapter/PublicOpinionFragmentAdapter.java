/*
 * Binds each public opinion item to a row, choosing texts from string resources by the item's
 * nullable integer flags and greying the title of ended items. The screen fills rows with
 * setNewData for a fresh load and addData for a following page. Row taps go out only through the
 * listener given to the constructor.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PublicOpinionBean;

import java.util.List;

import unnamed.OnItemChildActionListener;

/**
 * Public opinion items (votes and questionnaires): title, kind, state and end date. A tap on a row
 * reports the item to the listener as the child data, with action 1000.
 */
public class PublicOpinionFragmentAdapter extends BGARecyclerViewAdapter<PublicOpinionBean.PublicOpinionBean1> {

    private Context context;
    private OnItemChildActionListener listener;

    public PublicOpinionFragmentAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.item_public_opinion);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces every row, as for a first load or a refresh.
     */
    public void setNewData(List<PublicOpinionBean.PublicOpinionBean1> data) {
        setData(data);
    }

    /**
     * Appends after the rows already shown, as for the next page.
     */
    public void addData(List<PublicOpinionBean.PublicOpinionBean1> data) {
        addMoreData(data);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final PublicOpinionBean.PublicOpinionBean1 item) {
        helper.setText(R.id.tv_opinion_title, item.title);
        // The pin marker shows only when is_top is exactly 1; null or any other value hides it,
        // and the hide branch matters because a recycled row keeps its last visibility.
        helper.getView(R.id.tv_opinion_top).setVisibility(item.is_top != null && item.is_top == 1 ? View.VISIBLE : View.GONE);
        // type 1 vote, 2 questionnaire
        helper.setText(R.id.tv_opinion_type, item.type != null && item.type == 2
                ? context.getString(R.string.opinion_type_questionnaire) : context.getString(R.string.opinion_type_vote));
        String state;
        // Having taken part outranks the end state, so a joined item reads "joined" even after it
        // ended; otherwise end_status 2 gives "ended", and any other value, null included,
        // "ongoing".
        if (item.is_participate != null && item.is_participate == 1) {
            state = context.getString(R.string.opinion_state_joined);
        } else if (item.end_status != null && item.end_status == 2) {
            state = context.getString(R.string.opinion_state_ended);
        } else {
            state = context.getString(R.string.opinion_state_ongoing);
        }
        helper.setText(R.id.tv_opinion_state, state);
        helper.setText(R.id.tv_opinion_date, item.ended_at);
        TextView title = (TextView) helper.getView(R.id.tv_opinion_title);
        // Ended items get color f8 and all others f3, set on every bind so a recycled row does not
        // keep an earlier item's color.
        title.setTextColor(context.getResources().getColor(item.end_status != null && item.end_status == 2 ? R.color.f8 : R.color.f3));
        helper.getView(R.id.ll_opinion_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });
    }
}
