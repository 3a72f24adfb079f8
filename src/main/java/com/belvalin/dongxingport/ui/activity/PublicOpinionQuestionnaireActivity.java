/*
 * Shows one questionnaire and lets the user answer and submit it. onCreate reads the opinion id,
 * end status and participation status from the launching intent and uses the two statuses to
 * choose whether the presenter loads the questionnaire or the vote. Loaded data comes back through
 * onInsert, which fills the shared questions list and styles the submit button. Option clicks from
 * the row adapters arrive in onChildClick and change option selection state. The submit button
 * checks that every question has an answer, packs the answers as JSON in a multipart form and
 * hands it to the presenter. The EventBus is registered in onCreate and unregistered in onStop.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PublicOpinionQuestionnaireAdapter;
import com.belvalin.dongxingport.adapter.PublicOpinionQuestionnaireChilAdapter;
import com.belvalin.dongxingport.model.bean.PublicOpinionQuestionnaireBean;
import com.oblatec.core.activity.SuperBarActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import unnamed.ListChangeListener;
import unnamed.OnChildActionListener;
import unnamed.PublicOpinionQuestionnairePresenter;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;

/**
 * description：问题调查
 */
@RequiresPresenter(PublicOpinionQuestionnairePresenter.class)
public class PublicOpinionQuestionnaireActivity extends SuperBarActivity<PublicOpinionQuestionnairePresenter> implements ListChangeListener, OnChildActionListener, TopBarHelper.BarListener {

    /**
     * Id of the questionnaire sent as the "id" form field on submit; it is 0 when the intent
     * carries no "opinion_id".
     */
    public int opinionId;
    @BindView(R.id.uj)
    TextView titleTv;
    @BindView(R.id.uf)
    TextView detailsTv;
    @BindView(R.id.uh)
    TextView submitTv;
    @BindView(R.id.ug)
    RecyclerView mRecyclerView;
    PublicOpinionQuestionnaireAdapter adapter;
    PublicOpinionQuestionnaireBean questionnaire;
    /**
     * Question rows shown by the adapter and read back on submit; onInsert appends to it, so each
     * result delivered adds rows rather than replacing them.
     */
    public List<PublicOpinionQuestionnaireBean.PublicOpinionQuestionnaireBean1> questions = new ArrayList<>();
    /**
     * Read from the "end_status" extra, -1 when absent; only 1 and 2 are handled anywhere in this
     * class, so with -1 nothing is loaded and clicks do nothing.
     */
    public int endStatus;
    /**
     * Read from the "is_participate" extra, -1 when absent; with end status 1, value 0 allows
     * answering and 1 shows the already-submitted state.
     */
    public int participateStatus;
    public int pageIndex;

    @BindView(R.id.ui)
    NestedScrollView mScrollView;

    private TopBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, false, R.color.gj, true);
        setContentView(R.layout.b5);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        showContentView();

        titleBar = new TopBarHelper();
        titleBar.show(this, mBarView, true, getString(R.string.j8), "", false, 0, null, this);

        // Paints the top bar row with the same colour passed to the status bar above, so both
        // strips match.
        RelativeLayout layout = (RelativeLayout) mBarView.findViewById(R.id.wn);
        layout.setBackground(getResources().getDrawable(R.color.gj));

        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        // A drawable needs bounds before setCompoundDrawables will draw it; here they are its
        // natural minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));

        opinionId = getIntent().getIntExtra("opinion_id", 0);
        endStatus = getIntent().getIntExtra("end_status", -1);
        participateStatus = getIntent().getIntExtra("is_participate", -1);

        // The adapter must exist before any load starts, because onInsert calls adapter.setData
        // with the result.
        setupRecyclerView();

        // Status 1 with participation 0 loads the questionnaire for answering; status 1 with
        // participation 1, or status 2, loads the vote instead; any other pair loads nothing.
        if (endStatus == 1) {
            if (participateStatus == 0) {
                getPresenter().loadQuestionnaire();
            } else if (participateStatus == 1) {
                getPresenter().loadVote();
            }
        } else if (endStatus == 2) {
            getPresenter().loadVote();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 返回键
     */
    @Override
    public void back(View view) {
        finish();
        // Called after finish so the exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        ToastUtil.showToast(this, "未开放.......");
    }

    /**
     * Presenter callback. Codes 100 and 102 carry a loaded questionnaire and are handled the same
     * way; code 101 follows a successful answer upload.
     */
    @Override
    public void onInsert(Object data, int code) {
        if (code == 100) {
            questionnaire = (PublicOpinionQuestionnaireBean) data;
            questions.addAll(questionnaire.vote);
            adapter.setData(questions);

            titleTv.setText(questionnaire.title);
            detailsTv.setText(questionnaire.description);

            // Button styling follows the same status pairs as onCreate: answerable (end 1,
            // participation 0) gets one text and style, already answered (end 1, participation 1)
            // and ended (end 2) each get another text with a shared style.
            submitTv.setVisibility(View.VISIBLE);
            if (endStatus == 1) {
                if (participateStatus == 0) {
                    submitTv.setText(getString(R.string.ms));
                    submitTv.setBackground(getResources().getDrawable(R.drawable.cl));
                    submitTv.setTextColor(getResources().getColor(R.color.gj));
                } else if (participateStatus == 1) {
                    submitTv.setText(getString(R.string.mt));
                    submitTv.setBackground(getResources().getDrawable(R.drawable.c6));
                    submitTv.setTextColor(getResources().getColor(R.color.f8));
                }
            } else if (endStatus == 2) {
                submitTv.setText(getString(R.string.b0));
                submitTv.setBackground(getResources().getDrawable(R.drawable.c6));
                submitTv.setTextColor(getResources().getColor(R.color.f8));
            }
        } else if (code == 101) {
            ToastUtil.showIconToast(this, R.mipmap.e, getString(R.string.mt));

            // Posts an empty payload under the "flush_opinion_list" tag so subscribers can
            // refresh, then closes this screen with the same exit animation as back.
            EventBus.getDefault().post("", "flush_opinion_list");
            finish();
            overridePendingTransition(0, R.anim.z);
        } else if (code == 102) {
            questionnaire = (PublicOpinionQuestionnaireBean) data;
            questions.addAll(questionnaire.vote);
            adapter.setData(questions);

            titleTv.setText(questionnaire.title);
            detailsTv.setText(questionnaire.description);

            submitTv.setVisibility(View.VISIBLE);
            if (endStatus == 1) {
                if (participateStatus == 0) {
                    submitTv.setText(getString(R.string.ms));
                    submitTv.setBackground(getResources().getDrawable(R.drawable.cl));
                    submitTv.setTextColor(getResources().getColor(R.color.gj));
                } else if (participateStatus == 1) {
                    submitTv.setText(getString(R.string.mt));
                    submitTv.setBackground(getResources().getDrawable(R.drawable.c6));
                    submitTv.setTextColor(getResources().getColor(R.color.f8));
                }
            } else if (endStatus == 2) {
                submitTv.setText(getString(R.string.b0));
                submitTv.setBackground(getResources().getDrawable(R.drawable.c6));
                submitTv.setTextColor(getResources().getColor(R.color.f8));
            }
        }


    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int position) {

    }

    @Override
    public void onChildClick(View convertView, int groupPosition, Object t, Object v) {
        // The adapter passes the question row index as t (parsed from its string form) and the
        // tapped option index as groupPosition.
        int position = Integer.parseInt(t.toString());

        PublicOpinionQuestionnaireBean.PublicOpinionQuestionnaireBean1 question = questions.get(position);

        String questionTitle = question.question;
        String optionTitle = question.option.get(groupPosition).option_text;

        // Selection only changes in the answerable state; option_type 1 keeps exactly the tapped
        // option selected, option_type 2 flips the tapped option and leaves the others.
        if (endStatus == 1) {
            if (participateStatus == 0) {
                if (question.option_type == 1) {
                    selectSingleOption(position, groupPosition);
                } else if (question.option_type == 2) {
                    toggleOption(position, groupPosition);
                }
            } else if (participateStatus == 1) {
            }
        } else if (endStatus == 2) {
        }
    }

    @Override
    public void onChildLongClick(View convertView, int groupPosition, Object t, Object v) {

    }

    @Override
    public void onChildCheck(View convertView, int groupPosition, Object t, Object v) {

    }

    @OnClick(R.id.uh)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uh:
                // Only the answerable state submits; the other states only show a toast with the
                // matching status text.
                if (endStatus == 1) {
                    if (participateStatus == 0) {
                        submitAnswers();
                    } else if (participateStatus == 1) {
                        ToastUtil.showIconToast(this, R.mipmap.e, getString(R.string.mt));
                    }
                } else if (endStatus == 2) {
                    ToastUtil.showIconToast(this, R.mipmap.e, getString(R.string.b0));
                }
                break;
        }
    }

    // 提交答案
    private void submitAnswers() {
        // ids[i] ends as 1 when question i has options but none is selected, and 0 as soon as one
        // selected option is found.
        Integer[] ids = new Integer[questions.size()];

        for (int i = 0; i < questions.size(); i++) {
            for (int j = 0; j < questions.get(i).option.size(); j++) {
                ids[i] = 1;
                if (questions.get(i).option.get(j).isSelect) {
                    ids[i] = 0;
                    break;
                }
            }
        }

        // Collects the 1-based numbers of unanswered questions for the message; for example, if
        // the second and fourth questions have no selection this holds [2, 4].
        List<Integer> noSelectIds = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == 1) {
                noSelectIds.add(i + 1);
            }
        }

        if (noSelectIds.size() > 0) {
            String str = "";
            for (int i = 0; i < noSelectIds.size(); i++) {
                str += noSelectIds.get(i) + ",";
            }
            // Drops the trailing comma, so "2,4," becomes "2,4"; this only runs when the list is
            // non-empty, so the string is never empty here.
            str = str.substring(0, str.length() - 1);

            ToastUtil.showIconToast(this, R.mipmap.e, getString(R.string.is) + str + getString(R.string.it));
        } else {
            // Each question becomes {"vote_id": "<question id>", "options": ["<option id>", ...]},
            // with ids written as strings; for example question 7 with options 31 and 33 selected
            // gives {"vote_id":"7","options":["31","33"]}.
            JSONArray array = new JSONArray();
            for (int i = 0; i < questions.size(); i++) {
                List<Integer> childIds = new ArrayList<>();
                for (int j = 0; j < questions.get(i).option.size(); j++) {
                    if (questions.get(i).option.get(j).isSelect) {
                        childIds.add(questions.get(i).option.get(j).id);
                    }
                }

                JSONArray array1 = new JSONArray();
                for (int j = 0; j < childIds.size(); j++) {
                    array1.put("" + childIds.get(j));
                }

                // JSONObject.put declares a checked JSONException, which is why this block sits in
                // a try; a question whose object fails is left out of the array.
                try {
                    JSONObject object = new JSONObject();
                    object.put("vote_id", "" + questions.get(i).id);
                    object.put("options", array1);

                    array.put(object);
                } catch (Exception e) {

                }
            }

            // Builds a multipart form with the locale, the questionnaire id and the JSON answer
            // array as text; setType(FORM) marks it as multipart/form-data.
            MultipartBody.Builder textBuilder = new MultipartBody.Builder();
            textBuilder.addFormDataPart("locale", App.getSystemLanguage());
            textBuilder.addFormDataPart("id", "" + opinionId);
            textBuilder.addFormDataPart("answers", "" + array.toString());
            textBuilder.setType(MultipartBody.FORM);
            MultipartBody body = textBuilder.build();

            getPresenter().uploadAnswers(body);
        }

    }

    /**
     * Looks up the on-screen view of question row position and its nested options list, then marks
     * only the option at groupPosition as selected. findViewByPosition returns null for a row that
     * is not laid out.
     */
    private void selectSingleOption(int position, int groupPosition) {
        RecyclerView headerView = (RecyclerView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.c7);
        PublicOpinionQuestionnaireChilAdapter adapter = (PublicOpinionQuestionnaireChilAdapter) headerView.getAdapter();
        for (int j = 0; j < adapter.getData().size(); j++) {
            if (j == groupPosition) {
                adapter.getData().get(j).isSelect = true;
            } else {
                adapter.getData().get(j).isSelect = false;
            }
        }
        // Refreshes the nested list so the new selection is drawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Same lookup as selectSingleOption, but flips only the tapped option, so any number of
     * options can be selected.
     */
    private void toggleOption(int position, int groupPosition) {
        RecyclerView headerView = (RecyclerView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.c7);
        PublicOpinionQuestionnaireChilAdapter adapter = (PublicOpinionQuestionnaireChilAdapter) headerView.getAdapter();
        PublicOpinionQuestionnaireBean.PublicOpinionQuestionnaireBean1.PublicOpinionQuestionnaireBean2 option = adapter.getData().get(groupPosition);
        if (option.isSelect) {
            option.isSelect = false;
        } else {
            option.isSelect = true;
        }
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        adapter = new PublicOpinionQuestionnaireAdapter(mRecyclerView, this,this);
        // The row adapter receives the participation status as viewMode and the end status as
        // selectMode.
        adapter.viewMode = participateStatus;
        adapter.selectMode = endStatus;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        // While scrolling, the bar title shows the generic title as long as any part of titleTv is
        // on screen, and switches to the questionnaire title once it has scrolled out of view.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                if (isViewVisible(PublicOpinionQuestionnaireActivity.this, titleTv)) {
                    titleBar.getTitleView().setText(getString(R.string.j8));
                } else {
                    titleBar.getTitleView().setText(questionnaire.title);
                }
            }
        });
    }

    /**
     * getLocalVisibleRect overwrites rect with the part of the view that is visible and returns
     * true only when some part of the view is visible, so the result depends on that call alone.
     */
    public Boolean isViewVisible(Context ctx, View view) {
        int width = getScreenSize(ctx).x;   // 屏幕宽
        int height = getScreenSize(ctx).y;  // 屏幕高

        Rect rect = new Rect(0, 0, width, height);
        int[] location = new int[2];
        view.getLocationInWindow(location);

        if (view.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the width and height in pixels from the display metrics of the given context's
     * resources and returns them as a Point (x = width, y = height).
     */
    public Point getScreenSize(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        return new Point(width, height);
    }
}
