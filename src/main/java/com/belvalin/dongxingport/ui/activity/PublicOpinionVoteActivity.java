/*
 * Shows one public-opinion vote and lets the user pick options and submit them. onCreate reads the
 * vote id, end status and participation flag from the intent, then picks which presenter load to
 * start. The presenter's answers come back through onInsert, keyed by type: 100 for details, 101
 * for a successful submit and 102 for results. Each answer fills the views and sets the option
 * adapter's display and select modes. Option taps go through onItemChildClick, and the submit
 * button goes through onViewClicked and then a confirmation dialog. Leaving the page asks for
 * confirmation while any option is still marked selected.
 */
package com.belvalin.dongxingport.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PublicOpinionVoteStartAdapter;
import com.belvalin.dongxingport.model.bean.PublicVoteBean;
import com.oblatec.core.activity.SuperBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.PublicOpinionVotePresenter;
import unnamed.StatusBarHelper;
import unnamed.CommonDialog;
import unnamed.TopBarHelper;
import unnamed.OptionDialog;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;

/**
 * 投票页面
 */
@RequiresPresenter(PublicOpinionVotePresenter.class)
public class PublicOpinionVoteActivity extends SuperBarActivity<PublicOpinionVotePresenter> implements ListChangeListener, OnItemChildActionListener, TopBarHelper.BarListener{
    @BindView(R.id.cf)
    TextView titleTv;
    @BindView(R.id.c9)
    TextView detailsTv;
    @BindView(R.id.c8)
    TextView opinionTypeTv;
    @BindView(R.id.c2)
    TextView amountTv;
    @BindView(R.id.ca)
    RecyclerView mRecyclerView;
    @BindView(R.id.c_)
    TextView dateTv;
    @BindView(R.id.cd)
    TextView submitStateTv;
    @BindView(R.id.ce)
    TextView sybmitTv;
    /**
     * Holds the option rows shown in the RecyclerView; the isSelect flags on its getData() items
     * are read by selection, submit and back handling.
     */
    PublicOpinionVoteStartAdapter optionAdapter;
    /**
     * Replaced by the options list of each loaded vote bean before that list is handed to the
     * adapter.
     */
    public List<PublicVoteBean.PublicVoteBean1> options = new ArrayList<>();
    /**
     * Null until onInsert receives a type 100 or 102 result; the click handlers read its
     * option_type, so they rely on a vote having been loaded.
     */
    PublicVoteBean voteBean;
    private OptionDialog optionDialog;
    private CommonDialog confirmDialog;
    public int opinionId;//投票ID


    /**
     * 投票结束 标志
     * 1-进行中
     * 2-已结束
     */
    public int endStatus;
    /**
     * 是否已投票
     * 0-否
     * 1-是
     */
    public int participateStatus;
    /**
     * 投票是否提交成功
     */
    public boolean submitted;


    /**
     * Ids of the options chosen at submit time: one id for a single-choice vote, comma-joined for
     * multi-choice, e.g. "3,7" for options 3 and 7.
     */
    public String selectedOptionIds;
    private TopBarHelper titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this,false, R.color.gj,true);
        setContentView(R.layout.b9);
        ButterKnife.bind(this);
        // Registered with the EventBus here and unregistered in onStop.
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true
                , getString(R.string.gh)
                , ""
                , false, 0, null, this);
        // 设置标题栏背景色
        RelativeLayout rl = (RelativeLayout) barView.findViewById(R.id.wn);
        rl.setBackground(getResources().getDrawable(R.color.gj));

        // 获取返回按钮图标
        Drawable drawable = context.getResources().getDrawable(R.mipmap.a4);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 修改返回图标与标题字体颜色
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        // Missing extras default to 0 for the id and -1 for both status flags; a status of -1
        // matches no branch below, so no load is started.
        opinionId=getIntent().getIntExtra("opinion_id",0);
        endStatus=getIntent().getIntExtra("end_status",-1);
        participateStatus=getIntent().getIntExtra("is_participate",-1);
        submitted=false;
        // The adapter must exist before any load starts, because onInsert writes straight into it.
        initRecyclerView();
        // An in-progress vote the user has not joined loads the votable details; a joined or ended
        // vote loads the results instead.
        if (endStatus==1){//进行中
            if (participateStatus==0){//0-否
                getPresenter().loadVoteDetail();
            }else if (participateStatus==1){//1-是
                getPresenter().loadVoteResult();
            }
        }else if (endStatus==2){//已结束
            getPresenter().loadVoteResult();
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
     * Top-bar back: after a successful submit the page closes at once. This skips the prompt that
     * handleBack would raise, since the submitted options are still marked selected.
     */
    @Override
    public void back(View v) {
        // 只要提交成功过,直接退出
        if (submitted){
            finish();
            overridePendingTransition(0,R.anim.z);
        }else {
            handleBack();
        }
    }

    @Override
    public void onPrimaryClick() {
        ToastUtil.show(this, "未开放.......");
    }




    /**
     * Only an in-progress vote the user has not joined reaches a submit path, chosen by
     * option_type; the other known states just show a toast, and option_type values other than 1
     * or 2 do nothing.
     */
    @OnClick({R.id.ce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ce:
                if (endStatus==1){//进行中
                    if (participateStatus==0){//0-否
                        if (voteBean.option_type==1){//投票选项类型 1-单选 2-多选
                            submitSingleOption();
                        }else if (voteBean.option_type==2){//投票选项类型 1-单选 2-多选
                            submitMultipleOptions();
                        }
                    }else if (participateStatus==1){//1-是
                        ToastUtil.show(this,getString(R.string.mt));
                    }
                }else if (endStatus==2){//已结束
                    ToastUtil.show(this,getString(R.string.b0));

                }

                break;
        }
    }

    /**
     * Single-choice votes move the one selection to the tapped row, and multi-choice votes flip
     * the tapped row; other option_type values are ignored.
     */
    @Override
    public void onItemChildClick(View view, int position, Object itemData, Object dataObject, int index) {
        if (voteBean.option_type==1){//投票选项类型 1-单选 2-多选
            //1.单选
            selectSingle(position);
        }else if (voteBean.option_type==2){//投票选项类型 1-单选 2-多选
            //2.多选
            toggleOption(position);
        }

    }

    @Override
    public void onAdd(Object object) {

    }

    @Override
    public void onUpdate(Object object, int position) {

    }

    @Override
    public void onRemoveAt(int position) {

    }



    /**
     * System back goes through handleBack whatever submitted holds, unlike the top-bar back in
     * back().
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }


    /**
     * 单选
     * @param position
     */
    private void selectSingle(int position){
        for (int i = 0; i < optionAdapter.getData().size(); i++) {
            if (i==position){
                optionAdapter.getData().get(i).isSelect=true;
            }else {
                optionAdapter.getData().get(i).isSelect=false;
            }
        }
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * 多选
     * @param position
     */
    private void toggleOption(int position){
        // Flips only the tapped row's flag, so only that row is redrawn.
        if (optionAdapter.getData().get(position).isSelect){
            optionAdapter.getData().get(position).isSelect=false;
        }else {
            optionAdapter.getData().get(position).isSelect=true;
        }
        optionAdapter.notifyItemChanged(position);
    }

    /**
     * Takes the first selected option found; selectSingle leaves at most one flag set, so the
     * break loses nothing. With a selection, the id goes into selectedOptionIds and the
     * confirmation dialog opens with its title; without one, a toast with an icon is shown.
     */
    private void submitSingleOption(){
        boolean isSelect=false;
        ArrayList<String> selectedOptionTitles = new ArrayList<>();
        //遍历  上传选中的参数
        for (int i=0;i<optionAdapter.getData().size();i++){
            if (optionAdapter.getData().get(i).isSelect){
                isSelect=true;
                selectedOptionIds=optionAdapter.getData().get(i).option_id+"";
                selectedOptionTitles.add(optionAdapter.getData().get(i).option_text);
                break;
            }
        }
        if (!isSelect&&voteBean.option_type==2){
            ToastUtil.showWithIcon(this, R.mipmap.e,getString(R.string.iw));
        }else if (!isSelect){
            ToastUtil.showWithIcon(this, R.mipmap.e,getString(R.string.ix));
        }else {
            showOptionDialog(selectedOptionTitles);
        }
    }

    private void submitMultipleOptions(){
        // Reset first so ids from an earlier attempt are not carried into the string appended
        // below.
        selectedOptionIds="";
        boolean isSelect=false;
        ArrayList<String> selectedOptionTitles = new ArrayList<>();
        //遍历  上传选中的参数
        for (int i=0;i<optionAdapter.getData().size();i++){
            if (optionAdapter.getData().get(i).isSelect){
                isSelect=true;
                break;
            }
        }
        if (!isSelect){
            ToastUtil.show(this,getString(R.string.ix));
        }else {
            for (int i=0;i<optionAdapter.getData().size();i++){
                if (optionAdapter.getData().get(i).isSelect){
                    selectedOptionIds+=optionAdapter.getData().get(i).option_id+",";
                    selectedOptionTitles.add(optionAdapter.getData().get(i).option_text);
                }
            }
            // Drops the trailing comma. Example: selected ids 3 and 7 build "3,7," and end as
            // "3,7"; the empty case returned above, so the string ends in a comma here.
            selectedOptionIds=selectedOptionIds.substring(0, selectedOptionIds.length() - 1);
            if (selectedOptionIds.equals("")){
                ToastUtil.show(this,getString(R.string.n6));
            }else {
                showOptionDialog(selectedOptionTitles);
            }

        }
    }

    private void initRecyclerView() {
        optionAdapter = new PublicOpinionVoteStartAdapter(mRecyclerView, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(optionAdapter);
    }

    /**
     * Any selected option counts as unsaved input and raises the exit confirmation. With none
     * selected, or no options loaded yet, the page closes with the same exit animation back()
     * uses.
     */
    private void handleBack(){
        boolean isSelect=false;
        for (int i = 0; i < optionAdapter.getData().size(); i++) {
            if (optionAdapter.getData().get(i).isSelect){
                isSelect=true;
                break;
            }
        }
        if (isSelect){
            confirmExit();
        }else {
            finish();
            overridePendingTransition(0,R.anim.z);
        }
    }




    /**
     * Built on first use and reused after that: the button with id oa asks the presenter to
     * submit, and either button dismisses the dialog. The chosen titles are set after show() on
     * every call, so each opening lists the current selection.
     */
    private void showOptionDialog(ArrayList<String> selectedOptionTitles){
        if (optionDialog == null) {
            optionDialog = new OptionDialog(this, R.layout.f5, new int[]{R.id.oa,  R.id.o9})
                    .setTitle(getString(R.string.pb));
            optionDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            optionDialog.setOnDialogClickListener(new OptionDialog.OptionDialogClickListener() {
                @Override
                public void onOptionDialogClick(OptionDialog dialog, View v) {
                    switch (v.getId()) {
                        case R.id.o9:
                            break;
                        case R.id.oa:
                            getPresenter().submitVote();
                            break;
                    }
                    optionDialog.dismiss();
                }
            });
        }
        optionDialog.show();
        optionDialog.setOptions(selectedOptionTitles);
        optionDialog.refreshOptions();
    }


    /**
     * Built on first use and reused after that: the g0 button finishes the page with the exit
     * animation, and f0 only closes the dialog. Text colours and the divider are reapplied after
     * each show().
     */
    private void confirmExit(){
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this, R.layout.f3, new int[]{R.id.g0, R.id.f0})
                    .setMessageText(getString(R.string.pa))
                    .setTitle(getString(R.string.bn));
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            confirmDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog, View v) {
                    switch (v.getId()) {
                        case R.id.f0:
                            break;
                        case R.id.g0:
                            finish();
                            overridePendingTransition(0,R.anim.z);
                            break;
                    }
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
        confirmDialog.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getMessageView().setTextColor(getResources().getColor(R.color.gg));
        confirmDialog.getRightView().setTextColor(getResources().getColor(R.color.f3));
        confirmDialog.getDivider().setVisibility(View.VISIBLE);
    }




    @Override
    public void onItemChildLongClick(View view, int position, Object itemData, Object dataObject, int index) {

    }

    /**
     * 处理请求结果
     */
    @Override
    public void onInsert(Object event, int type) {
        // Details of a vote the user can still vote on: the options use display mode 1 and select
        // mode 0, the count shows 0, and the submit button is styled from endStatus and
        // participateStatus.
        if (type == 100) {//加载投票详情成功
            voteBean = (PublicVoteBean) event;
            optionAdapter.displayMode = 1;
            optionAdapter.selectMode = 0;
            options = voteBean.options;
            optionAdapter.setData(options);
            titleTv.setText(voteBean.title);
            detailsTv.setText(voteBean.description);
            amountTv.setText(getString(R.string.i0,0));
            //截止时间
            dateTv.setText(getString(R.string.pe) +voteBean.ended_at );
            dateTv.setVisibility(View.VISIBLE);

            //投票选项类型 1-单选 2-多选
            if (voteBean.option_type==1){
                opinionTypeTv.setText(getString(R.string.l8));
            }else if (voteBean.option_type==2){
                opinionTypeTv.setText(getString(R.string.gt));
            }


            sybmitTv.setVisibility(View.VISIBLE);
            // announce_result 1 or 2 picks the status text; any other value leaves the text as it
            // was.
            if (voteBean.announce_result==1){
                submitStateTv.setText(getString(R.string.pi));
            }else if (voteBean.announce_result==2){
                submitStateTv.setText(getString(R.string.pf));
            }
            if (endStatus==1){//进行中
                if (participateStatus==0){//0-否
                    sybmitTv.setText(getString(R.string.ms));
                    sybmitTv.setBackground(getResources().getDrawable(R.drawable.cl));
                    sybmitTv.setTextColor(getResources().getColor(R.color.gj));
                }else if (participateStatus==1){//1-是
                    sybmitTv.setText(getString(R.string.mt));
                    sybmitTv.setBackground(getResources().getDrawable(R.drawable.c8));
                    sybmitTv.setTextColor(getResources().getColor(R.color.f8));
                }
            }else if (endStatus==2){//已结束
                sybmitTv.setText(getString(R.string.b0));
                sybmitTv.setBackground(getResources().getDrawable(R.drawable.c8));
                sybmitTv.setTextColor(getResources().getColor(R.color.f8));
            }

        }else if (type==101){//提交投票成功
            // Posts a flush_opinion_list event and switches local state to in progress and joined,
            // so later submit taps reach the already-voted toast. Setting submitted lets the
            // top-bar back close without a prompt.
            PublicVoteBean publicVoteBean = (PublicVoteBean) event;
            // 投票成功
            ToastUtil.showWithIcon(this, R.mipmap.e,getString(R.string.ph));
            EventBus.getDefault().post("","flush_opinion_list");
            submitted=true;
            endStatus=1;
            participateStatus=1;
            optionAdapter.displayMode=1;
            optionAdapter.selectMode=1;
            // When announce_result is 1, results are reloaded and arrive as a type 102 result;
            // when it is 2, only the status text and button change.
            if (publicVoteBean.announce_result==1){
                submitStateTv.setText(getString(R.string.pi));
                //加载投票结果
                getPresenter().loadVoteResult();
            }else if (publicVoteBean.announce_result==2){
                submitStateTv.setText(getString(R.string.pf));
                sybmitTv.setText(getString(R.string.pk));
                sybmitTv.setBackground(getResources().getDrawable(R.drawable.c6));
                sybmitTv.setTextColor(getResources().getColor(R.color.f8));
            }
        }else if (type==102){//加载投票结果
            // endStatus is taken from the returned bean, but participateStatus keeps the value
            // from the intent or from a submit.
            voteBean = (PublicVoteBean) event;
            endStatus=voteBean.end_status;

            // Default background, overridden below only for the in-progress case the user has not
            // joined.
            sybmitTv.setBackground(getResources().getDrawable(R.drawable.c6));
            // In progress uses display mode 1 and select mode 1; ended uses display mode 2 and
            // select mode 1. Both show participate_num in amountTv.
            if (endStatus==1){//进行中
                optionAdapter.displayMode = 1;
                optionAdapter.selectMode = 1;
                if (participateStatus==0){//0-否
                    sybmitTv.setText(getString(R.string.ms));
                    sybmitTv.setBackground(getResources().getDrawable(R.drawable.cl));
                    sybmitTv.setTextColor(getResources().getColor(R.color.gj));
                }else if (participateStatus==1){//1-是
                    sybmitTv.setText(getString(R.string.pk));
                    sybmitTv.setTextColor(getResources().getColor(R.color.f8));
                }

                amountTv.setText(getString(R.string.i0,voteBean.participate_num));
                amountTv.setVisibility(View.VISIBLE);
            }else if (endStatus==2){//已结束
                optionAdapter.displayMode = 2;
                optionAdapter.selectMode = 1;
                amountTv.setText(getString(R.string.i0,voteBean.participate_num));
                amountTv.setVisibility(View.VISIBLE);
                sybmitTv.setText(getString(R.string.pj));
                sybmitTv.setTextColor(getResources().getColor(R.color.f8));
            }
            // Passes the participant count to the adapter before the new options are set.
            optionAdapter.setMaxVotes(voteBean.participate_num);
            // The old options, adapter data and row views are cleared before the new list is set.
            options.clear();
            optionAdapter.clearData();
            mRecyclerView.removeAllViews();
            options = voteBean.options;
            optionAdapter.setData(options);
            titleTv.setText(voteBean.title);
            detailsTv.setText(voteBean.description);
            //截止时间
            dateTv.setText(getString(R.string.pe) +voteBean.ended_at );
            dateTv.setVisibility(View.VISIBLE);

            //投票选项类型 1-单选 2-多选
            if (voteBean.option_type==1){
                opinionTypeTv.setText(getString(R.string.l8));
            }else if (voteBean.option_type==2){
                opinionTypeTv.setText(getString(R.string.gt));
            }
            sybmitTv.setVisibility(View.VISIBLE);
            if (voteBean.announce_result==1){
                submitStateTv.setText(getString(R.string.pi));
            }else if (voteBean.announce_result==2){
                submitStateTv.setText(getString(R.string.pf));
            }
        }
    }
}
