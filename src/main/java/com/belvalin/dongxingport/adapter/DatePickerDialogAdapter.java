/*
 * Fills each R.layout.cd row of a date-choice list with its RadioDateBean's date string, written
 * into the R.id.eq text view; no click handling is attached.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.RadioDateBean;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

/**
 * 日历对话框适配器
 *
 */
public class DatePickerDialogAdapter extends BGARecyclerViewAdapter<RadioDateBean> {

    private Context context;

    public DatePickerDialogAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.cd);
        this.context = context;
    }


    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, RadioDateBean model) {
        holder.setText(R.id.eq, model.date);

    }

}
