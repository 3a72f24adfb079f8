/*
 * Collects a signature, prefilled with the current one, and hands it to the presenter; on success
 * it broadcasts the new text and closes. onCreate reads memberId and the prefill from the intent.
 * onPrimaryClick trims the text and calls updateSign without any empty check. The presenter's
 * answer arrives in onInsert, and the sign field holds the value that was sent, so the events post
 * exactly what was saved.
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
import unnamed.UpdateSignPresenter;

/**
 * 修改签名: opened from the profile screen with the member id ("userInfoID") and the current
 * signature ("signature"); the bar's primary button saves it (an empty signature is allowed), and
 * on success the profile, My notes and Mine screens are told.
 */
@RequiresPresenter(UpdateSignPresenter.class)
public class UpdateSignActivity extends SuperBarActivity<UpdateSignPresenter> implements ListChangeListener, TopBarHelper.BarListener {

    /**
     * Read by the presenter as the id of the member to update.
     */
    public String memberId;

    private EditText signEt;
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.i5, true);
        setContentView(R.layout.activity_update_sign);
        showContentView();
        TopBarHelper titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, getString(R.string.update_sign_title), getString(R.string.save), true, 0, null, this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));

        memberId = getIntent().getStringExtra("userInfoID");
        signEt = (EditText) findViewById(R.id.update_sign_input);
        String signature = getIntent().getStringExtra("signature");
        // Without the extra the field starts empty; setSelection puts the cursor after the text,
        // so a 12-character signature gets the cursor at 12.
        if (signature != null) {
            signEt.setText(signature);
            signEt.setSelection(signature.length());
        }
    }

    @Override
    public void back(View v) {
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    /**
     * 保存签名
     */
    @Override
    public void onPrimaryClick() {
        // There is no empty check here, so clearing the field and saving sends an empty string.
        sign = signEt.getText().toString().trim();
        getPresenter().updateSign(sign);
    }

    @Override
    public void onInsert(Object data, int code) {
        // Any other code leaves the screen open.
        if (code == UpdateSignPresenter.CODE_SIGN_UPDATED) {
            ToastUtil.show(this, data.toString());
            // Two tags get the new text so their listeners can update in place; the third carries
            // an empty string and only signals a general refresh.
            EventBus.getDefault().post(sign, "flush_user_info_sign");
            EventBus.getDefault().post(sign, "flush_people_comments_focus_sign");
            EventBus.getDefault().post("", "flush_user_info");
            finish();
            // Same exit animation as back.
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
