/*
 * Collects a new nickname and hands it to the presenter, then broadcasts it and closes once the
 * presenter reports success. onCreate reads memberId from the intent and binds the input field.
 * onPrimaryClick trims the text, refuses an empty result and calls updateNickName. The presenter's
 * answer comes back through onInsert, and the nickName field carries the value from the click to
 * that answer, so what gets posted is what was sent.
 */
package com.belvalin.dongxingport.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belvalin.dongxingport.R;
import com.oblatec.core.activity.SuperBarActivity;

import org.simple.eventbus.EventBus;

import unnamed.ListChangeListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;
import unnamed.UpdateNickNamePresenter;

/**
 * 修改昵称: opened from the profile screen with the member id ("userInfoID"); the bar's primary
 * button saves the nickname, and on success the profile screen and the Mine tab are told.
 */
@RequiresPresenter(UpdateNickNamePresenter.class)
public class UpdateNickNameActivity extends SuperBarActivity<UpdateNickNamePresenter> implements ListChangeListener, TopBarHelper.BarListener {

    /**
     * Read by the presenter as the id of the member to update.
     */
    public String memberId;

    private EditText nickNameEt;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.i5, true);
        setContentView(R.layout.activity_update_nick_name);
        // Shows the form at once, since nothing is fetched before the user types.
        showContentView();
        TopBarHelper titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, getString(R.string.update_nick_name_title), getString(R.string.save), true, 0, null, this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        // setCompoundDrawables draws nothing for a drawable without bounds, so its natural size is
        // set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));

        // Null when the extra is missing; it is set here, before the save button can be pressed.
        memberId = getIntent().getStringExtra("userInfoID");
        nickNameEt = (EditText) findViewById(R.id.update_nick_name_input);
    }

    @Override
    public void back(View v) {
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    /**
     * 保存昵称
     */
    @Override
    public void onPrimaryClick() {
        nickName = nickNameEt.getText().toString().trim();
        // Trimming first means input of only spaces is rejected too: "  " becomes "" and stops
        // here with a toast.
        if (nickName.equals("")) {
            ToastUtil.show(this, getString(R.string.nick_name_empty));
            return;
        }
        getPresenter().updateNickName(nickName);
    }

    @Override
    public void onInsert(Object data, int code) {
        // Any other code is ignored, so the screen stays open.
        if (code == UpdateNickNamePresenter.CODE_NICK_NAME_UPDATED) {
            ToastUtil.show(this, data.toString());
            // The nickname tag carries the new text itself, while the general refresh tag carries
            // an empty string because only the event matters.
            EventBus.getDefault().post(nickName, "flush_user_info_nick");
            EventBus.getDefault().post("", "flush_user_info");
            finish();
            // Same exit animation as back, so leaving after a save looks the same as leaving by
            // hand.
            overridePendingTransition(0, R.anim.z);
        }
    }

    /**
     * This screen uses only onInsert; the other list callbacks do nothing.
     */
    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int code) {

    }

    @Override
    public void onRemoveAt(int code) {

    }
}
