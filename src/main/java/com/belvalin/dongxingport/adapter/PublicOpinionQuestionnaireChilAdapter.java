/*
 * Binds one question's options to checkbox rows in one of two states picked by the public
 * selectable flag, which must be set before data is bound because fillData reads it for each row.
 * Selecting is left to the listener: this adapter only reports taps and redraws the check from
 * isSelect.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PublicOpinionQuestionnaireBean;

import unnamed.OnChildActionListener;

/**
 * Options of one questionnaire question. While selectable, the check follows isSelect and a tap
 * reports onChildClick(view, option index, question position as text, option); otherwise the
 * check shows the options the user chose (is_checked).
 */
public class PublicOpinionQuestionnaireChilAdapter extends BGARecyclerViewAdapter<PublicOpinionQuestionnaireBean.PublicOpinionQuestionnaireBean1.PublicOpinionQuestionnaireBean2> {

    private Context context;
    private OnChildActionListener listener;
    /**
     * Index of the owning question in the question list, sent with each tap so the listener can
     * find the question as well as the option.
     */
    private int questionPosition;
    public boolean selectable;

    public PublicOpinionQuestionnaireChilAdapter(RecyclerView recyclerView, Context context, OnChildActionListener listener, int questionPosition) {
        super(recyclerView, R.layout.item_questionnaire_option);
        this.context = context;
        this.listener = listener;
        this.questionPosition = questionPosition;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final PublicOpinionQuestionnaireBean.PublicOpinionQuestionnaireBean1.PublicOpinionQuestionnaireBean2 item) {
        helper.setText(R.id.tv_questionnaire_option, item.option_text);
        CheckBox check = (CheckBox) helper.getView(R.id.cb_questionnaire_option);
        View row = helper.getView(R.id.ll_questionnaire_option);
        if (selectable) {
            check.setChecked(item.isSelect);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The option index goes as the position and the question index as text in the
                    // tag slot; for example, the third option of the second question reports
                    // position 2 and "1".
                    listener.onChildClick(v, position, "" + questionPosition, item);
                }
            });
        } else {
            check.setChecked(item.is_checked != null && item.is_checked == 1);
            // Clearing the listener and clickability stops a row bound earlier in the selectable
            // state from still reporting taps.
            row.setOnClickListener(null);
            row.setClickable(false);
        }
    }
}
