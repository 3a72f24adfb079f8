package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PublicOpinionQuestionnaireBean;

import unnamed.OnChildActionListener;

/**
 * Questions of a questionnaire: number and text, single or multiple choice, and the options in a
 * child list (R.id.c7, a {@link PublicOpinionQuestionnaireChilAdapter} over the question's own
 * option list, so choices made there are the question's). viewMode is the participation state
 * (0 not yet answered, 1 answered) and selectMode the end state (1 open, 2 ended): options can be
 * chosen only with viewMode 0 and selectMode 1.
 */
public class PublicOpinionQuestionnaireAdapter extends BGARecyclerViewAdapter<PublicOpinionQuestionnaireBean.PublicOpinionQuestionnaireBean1> {

    private Context context;
    private OnChildActionListener listener;
    public int viewMode;
    public int selectMode;

    public PublicOpinionQuestionnaireAdapter(RecyclerView recyclerView, Context context, OnChildActionListener listener) {
        super(recyclerView, R.layout.item_questionnaire_question);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PublicOpinionQuestionnaireBean.PublicOpinionQuestionnaireBean1 item) {
        // Numbering starts at 1: position 0 shows "1. ".
        helper.setText(R.id.tv_question_title, (position + 1) + ". " + item.question);
        // Only option_type 2 picks gt; any other value, null included, picks l8.
        helper.setText(R.id.tv_question_type, item.option_type != null && item.option_type == 2
                ? context.getString(R.string.gt) : context.getString(R.string.l8));
        RecyclerView options = (RecyclerView) helper.getView(R.id.c7);
        // A new child adapter on each bind carries this question's position, so option taps say
        // which question they belong to.
        PublicOpinionQuestionnaireChilAdapter childAdapter =
                new PublicOpinionQuestionnaireChilAdapter(options, context, listener, position);
        // Read only at bind time: a change to viewMode or selectMode shows only after the rows are
        // bound again.
        childAdapter.selectable = viewMode == 0 && selectMode == 1;
        options.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Off so the option list scrolls with the outer list instead of on its own.
        options.setNestedScrollingEnabled(false);
        options.setAdapter(childAdapter);
        childAdapter.setData(item.option);
    }
}
