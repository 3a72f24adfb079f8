/*
 * Settings screen that shows the app version and four clickable rows: log out, help centre,
 * account security and update check. Taps go to onViewClicked, which opens other screens or calls
 * the presenter. Presenter results come back through onInsert with an action code: 100 clears
 * caches and session and closes the screen, and 101 compares the server's version with the shown
 * one. userInfo is read from the launching intent, its phone is replaced by the
 * "flush_user_info_phone" event, and it is passed on to SecuritySettingActivity.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.SystemSettingBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.oblatec.core.activity.SuperBarActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AppSettingsPresenter;
import unnamed.AppUpdater;
import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.CacheManager;
import unnamed.CommonDialog;
import unnamed.CountFormatter;
import unnamed.ListChangeListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.TopBarHelper;
import unnamed.ToastUtil;
import unnamed.UserService;

/**
 * 系统设置 Activity
 */
@RequiresPresenter(AppSettingsPresenter.class)
public class AppSettingsActivity extends SuperBarActivity<AppSettingsPresenter> implements ListChangeListener, TopBarHelper.BarListener {

    /**
     * Filled with the version name in loadUserInfo, and read back by checkAppVersion as the local
     * version, so this text must stay the bare version string.
     */
    @BindView(R.id.dd)
    TextView versionTv;
    private TopBarHelper titleBar;
    private CommonDialog logoutDialog;
    /**
     * Null when the launching intent carried no "userInfo" extra; flushPhone and the
     * account-security launch both use it as it stands.
     */
    public UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(AppSettingsActivity.this, false, R.color.i5, true);
        // The layout must be set before ButterKnife.bind so the bound views exist, and bind must
        // run before loadUserInfo, which writes to versionTv.
        setContentView(R.layout.ae);
        ButterKnife.bind(this);
        // Registered for the flush_user_info_phone subscription below and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        // Passing this as the listener routes the bar's back control to back() and its primary
        // action to onPrimaryClick().
        titleBar.show(this, barView, true, getString(R.string.kt), "", false, 0, null, this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to its
        // minimum size first, or the icon would not appear.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);//设置title图标
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        loadUserInfo();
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
    public void onInsert(Object object, int action) {
        // Code 100 is the logout result: caches and session data are cleared, subscribers to
        // "to_fragment_home" are notified, and the screen closes with the same exit animation as
        // back().
        if (action == 100) {
            //退出登录却成功
            clearCommentCaches();
            clearUserData();
            EventBus.getDefault().post("", "to_fragment_home");
            finish();
            overridePendingTransition(0, R.anim.z);
        } else if (action == 101) {
            //版本检测
            checkAppVersion((SystemSettingBean) object);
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

    @Override
    public void back(View view) {
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        // The bar's primary action only shows a toast.
        ToastUtil.show(this, "未开放.......");
    }

    @OnClick({R.id.dc, R.id.db, R.id.da, R.id.d_})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.d_:
                //退出登录
                showLogoutDialog();
                break;

            case R.id.da:
                //帮助中心
                startActivity(new Intent(this, HelpCenterActivity.class));
                overridePendingTransition(R.anim.y, 0);
                break;

            case R.id.db:
                //账号安全
                startActivity(new Intent(this, SecuritySettingActivity.class).putExtra("userInfo", userInfo));
                overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.dc:
                //检测更新
                getPresenter().loadSystemSettings();
                break;
        }
    }

    @Subscriber(tag = "flush_user_info_phone")
    public void flushPhone(Object object) {
        // Needs userInfo to be non-null; the posted object's toString becomes the phone, so a
        // later tap on account security passes the new number.
        userInfo.phone = object.toString();
    }

    /**
     * 加载数据
     */
    private void loadUserInfo() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        versionTv.setText(CountFormatter.getVersionName(this));
    }

    /**
     * 退出登录的dialog
     */
    private void showLogoutDialog() {
        // Built only on the first call and reused, so the click listener is attached once.
        if (logoutDialog == null) {
            logoutDialog = new CommonDialog(this, R.layout.f3, new int[]{R.id.g0, R.id.f0}).setMessageText(getString(R.string.fz)).setTitleText(getString(R.string.bn));
            logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            logoutDialog.setOnOptionClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog, View v) {
                    switch (v.getId()) {
                        case R.id.g0:
                            // Only the confirm button (R.id.g0) reaches the presenter; both
                            // buttons fall through to dismiss the dialog.
                            getPresenter().loadVersion();
                            break;
                        case R.id.f0:
                            break;
                    }
                    logoutDialog.dismiss();
                }
            });
        }
        logoutDialog.show();
        // The colours and the divider are set after show() on every call, including calls that
        // reuse the dialog.
        logoutDialog.getSecondaryView().setTextColor(getResources().getColor(R.color.f3));
        logoutDialog.getRightView().setTextColor(getResources().getColor(R.color.gg));
        logoutDialog.getMessageView().setTextColor(getResources().getColor(R.color.f3));
        logoutDialog.getDivider().setVisibility(View.VISIBLE);
    }

    /**
     * 退出登录 清除用户的信息数据
     */
    public void clearUserData() {
        // Drops the session, the cached user info and the static auth token, so later requests no
        // longer carry this user's credentials.
        UserService.getInstance().clearSession();
        AccountRequests.getInstance().clearUserInfo();
        AuthInterceptor.authToken = "";
    }

    public void clearCommentCaches() {
        // Removes four cached lists and drafts, then posts three clean-up tags so subscribed
        // screens can drop the data they already hold.
        CacheManager cacheManager = CacheManager.get(this);
        cacheManager.remove("people_comments_focus_member_list");
        cacheManager.remove("people_comments_focus_list");
        cacheManager.remove("people_comments_my_notes_list");
        cacheManager.remove("save_people_moments_edit_data");
        EventBus.getDefault().post("", "clean_people_comments_focus");
        EventBus.getDefault().post("", "clean_people_comments_note");
        EventBus.getDefault().post("", "clean_my_info");
    }

    private void checkAppVersion(SystemSettingBean info) {
        // A result above zero shows the "new version" toast; zero and below zero both show the
        // "latest version" toast.
        String appVersion = versionTv.getText().toString().trim();
        int compareState = AppUpdater.compareVersion(info.android_version, appVersion);
        if (compareState > 0) {
            ToastUtil.show(AppSettingsActivity.this, "有新版本.......");
        } else if (compareState == 0) {
            ToastUtil.show(AppSettingsActivity.this, "当前是最新版本.......");
        } else if (compareState < 0) {
            ToastUtil.show(AppSettingsActivity.this, "当前是最新版本.......");
        }
    }
}
