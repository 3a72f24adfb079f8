/*
 * Shows the user's phone number from a UserInfo passed in the launching intent, and opens the
 * phone and password change screens with that same object. onCreate binds views before
 * loadUserInfo reads the extra. It also registers with EventBus so that flushPhone can replace
 * both the shown number and the stored phone when a "flush_user_info_phone" event arrives. The
 * list-change callbacks have empty bodies, and the bar's back action closes the screen with an
 * exit animation.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.oblatec.core.activity.SuperBarActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.ListChangeListener;
import unnamed.StatusBarHelper;
import unnamed.TopBarHelper;
import unnamed.ToastUtil;

public class SecuritySettingActivity extends SuperBarActivity implements ListChangeListener, TopBarHelper.BarListener {

    @BindView(R.id.xp)
    TextView phoneTv;

    private TopBarHelper titleBar;

    /**
     * Set once in loadUserInfo from the "userInfo" extra; flushPhone edits its phone in place, so
     * change screens opened later receive the updated number.
     */
    public UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this,false, R.color.i5,true);
        setContentView(R.layout.bf);
        ButterKnife.bind(this);
        // Registration lets flushPhone receive "flush_user_info_phone" events, also while a change
        // screen covers this one. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, getString(R.string.kl), "", false, 0, null,this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are first set
        // to its minimum size.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        // Must run after ButterKnife.bind, because it writes into phoneTv, which is null before
        // binding.
        loadUserInfo();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onAdd(Object object) {

    }

    @Override
    public void onInsert(Object object, int index) {

    }

    @Override
    public void onUpdate(Object object, int index) {

    }

    @Override
    public void onRemoveAt(int index) {

    }

    @Override
    public void back(View v) {
        this.finish();
        // Called right after finish so the exit animation replaces the default transition; 0 means
        // no enter animation for the screen beneath.
        this.overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        ToastUtil.show(this, "未开放.......");
    }

    /**
     * Both rows pass the current userInfo under the "userInfo" key and slide in with the same
     * enter animation.
     */
    @OnClick({R.id.xo, R.id.xq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.xo:
                startActivity(new Intent(this, ChangePhoneActivity.class).putExtra("userInfo", userInfo));
                overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.xq:
                startActivity(new Intent(this, ChangePwdActivity.class).putExtra("userInfo", userInfo));
                overridePendingTransition(R.anim.y, 0);
                break;
        }
    }

    @Subscriber(tag = "flush_user_info_phone")
    public void flushPhone(Object object) {
        // The payload is read as text through toString, so any object type is accepted; the view
        // and the model are updated together to keep them in step.
        phoneTv.setText(object.toString());
        userInfo.phone = object.toString();
    }

    private void loadUserInfo() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        phoneTv.setText(userInfo.phone);
    }
}
