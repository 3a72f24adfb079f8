/*
 * Shows a help center screen with a colored status bar and top bar, and four entries that open
 * contact, agreement protocol, published agreement (with agree_code 300) and business settlement
 * screens. Each opens with the same slide-in animation. Back finishes with an exit animation, and
 * the bar's primary action only shows a not-yet-available toast. The activity registers with
 * EventBus in onCreate and unregisters in onStop.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.oblatec.core.activity.SuperBarActivity;

import org.simple.eventbus.EventBus;

import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;

public class HelpCenterActivity extends SuperBarActivity implements
        TopBarHelper.BarListener {

    private TopBarHelper titleBar;

    public UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this, false, R.color.i5, true);
        setContentView(R.layout.an);
        // Must follow setContentView, since binding finds the @OnClick views in the inflated
        // content.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();

        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true,
                this.getString(R.string.en), "", false, 0, null, this);

        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(
                this.getResources().getDrawable(R.color.i5));

        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // minimum width and height first.
        Drawable iconInfoLeft = hostContext.getResources().getDrawable(R.mipmap.a4);
        iconInfoLeft.setBounds(0, 0, iconInfoLeft.getMinimumWidth(),
                iconInfoLeft.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(iconInfoLeft, null, null, null);
        titleBar.getTitleView().setTextColor(this.getResources().getColor(R.color.f3));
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
     * BarListener callback for the back view; the 0 means the screen underneath gets no enter
     * animation.
     */
    @Override
    public void back(View backView) {
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    /**
     * BarListener callback for the bar's primary action, which only shows a toast here.
     */
    @Override
    public void onPrimaryClick() {
        ToastUtil.show(this, "未开放.......");
    }

    /**
     * The four ids share this handler, and any other id does nothing.
     */
    @OnClick({R.id.au, R.id.aw, R.id.av, R.id.at})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.au:
                startActivity(new Intent(this, ContactActivity.class));
                overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.aw:
                startActivity(new Intent(this, AgreementProtocolActivity.class));
                overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.av:
                // Passes 300 under "agree_code" for the receiving screen to read.
                startActivity(new Intent(this, PublishAgreementsActivity.class).putExtra("agree_code",
                        300));
                overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.at:
                startActivity(new Intent(this, BusinessSettlementActivity.class));
                overridePendingTransition(R.anim.y, 0);
                break;
        }
    }


}
