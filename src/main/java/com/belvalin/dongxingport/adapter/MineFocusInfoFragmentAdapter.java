/*
 * Binds FocusSummaryBean1 items into rows that show origin_name and react to two flags on each
 * bean. isShow swaps a select marker for a clear icon, and isSelect sets the selected state of
 * both the container and the marker. Taps on the container reach the OnChildActionListener with
 * the position, the container's tag and the bean.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.FocusSummaryBean;

import unnamed.OnChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class MineFocusInfoFragmentAdapter extends BGARecyclerViewAdapter<FocusSummaryBean.FocusSummaryBean1> {
    private OnChildActionListener clickListener;
    private Context context;

    public MineFocusInfoFragmentAdapter(RecyclerView recyclerView, Context context, OnChildActionListener listener) {
        super(recyclerView, R.layout.fi);
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position,
                            final FocusSummaryBean.FocusSummaryBean1 item) {
        helper.setText(R.id.qx, item.origin_name);
        RelativeLayout container = helper.getView(R.id.qv);
        ImageView clear = helper.getView(R.id.qu);
        View select = helper.getView(R.id.qw);
        // No tag is set on the container in this method, so getTag() passes on whatever tag the
        // view already has.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onChildClick(v, position, v.getTag(), item);
            }
        });

        // Exactly one of the two icons is visible: isShow true shows the select marker and hides
        // the clear icon, and false does the reverse.
        if (item.isShow) {
            select.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
        } else {
            select.setVisibility(View.GONE);
            clear.setVisibility(View.VISIBLE);
        }
        // Both branches write the selected state, so a recycled row never keeps the previous
        // bean's selection.
        if (item.isSelect) {
            container.setSelected(true);
            select.setSelected(true);
        } else {
            container.setSelected(false);
            select.setSelected(false);
        }

    }
}
