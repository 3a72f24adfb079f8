/*
 * Shows a list of report reasons as labels, styled by each item's isSelected flag, and reports a
 * tap on a label to the listener with code 1000.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.SquareReportBean;

import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class SquareReportTypeAdapter extends BGARecyclerViewAdapter<SquareReportBean> {
    private Context context;
    private OnItemChildActionListener listener;

    public SquareReportTypeAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.bh);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final SquareReportBean item) {
        helper.setText(R.id.cm, item.name);
        TextView tv_state = (TextView) helper.getView(R.id.cm);
        // The label's colours come only from item.isSelected, so two states are possible.
        if (item.isSelected) {
            tv_state.setTextColor(context.getResources().getColor(R.color.ga));
            tv_state.setBackground(context.getResources().getDrawable(R.drawable.ct));
        } else {
            tv_state.setTextColor(context.getResources().getColor(R.color.f4));
            tv_state.setBackground(context.getResources().getDrawable(R.drawable.cf));
        }
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does not change isSelected here; the listener must update the flag and
                // refresh for the new style to show.
                listener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });
    }

}
