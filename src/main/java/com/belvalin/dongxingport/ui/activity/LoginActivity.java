/*
 * Drives a multi-step sign-in screen in which four panels take turns: phone number, password,
 * image code and a multi-digit verification code, each inflated lazily from a ViewStub. Four mode
 * flags record which panel is current. The submit button, the back arrow and the result callbacks
 * read and rewrite those flags and swap panel visibility with slide animations. Presenter calls
 * take no arguments, so the entered values sit in public fields, and results arrive in onInsert
 * and onUpdate keyed by integer codes. A 60-second countdown gates resending the code, and the
 * uiType extra picks which EventBus tag is posted on leaving or after a successful login.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.CouponBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.model.bean.VerifyMemberBean;
import com.belvalin.dongxingport.widget.VerifyCodeView;
import com.oblatec.core.activity.SuperActivity;

import org.simple.eventbus.EventBus;

import unnamed.CommonDialog;
import unnamed.KeyboardUtil;
import unnamed.ListChangeListener;
import unnamed.LoginPresenter;
import unnamed.MaskedPasswordTransformation2;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastLogger;
import unnamed.UserManager;

/**
 * The presenter is attached through the annotation and reached with getPresenter(). The activity
 * itself serves as the click listener for views inside the inflated panels, the ViewStub inflate
 * listener, the digit view's completion listener and the receiver of result codes.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends SuperActivity<LoginPresenter> implements View.OnClickListener, ViewStub.OnInflateListener, VerifyCodeView.CodeCompleteListener, ListChangeListener {

    @BindView(R.id.pk)
    LinearLayout agreementLL;
    @BindView(R.id.pl)
    TextView agreementTv;
    @BindView(R.id.px)
    ImageView backIV;
    /**
     * The four stubs are looked up in initViewStubs and each is inflated at most once. The
     * matching layout field stays null until then, which is why later code null-checks
     * passwordLayout, imageCodeLayout and verifyCodeLayout.
     */
    ViewStub viewStubPhone;
    ViewStub viewStubPassword;
    ViewStub viewStubImageCode;
    ViewStub viewStubVerifyCode = null;
    @BindView(R.id.qe)
    Button submitBT;
    /**
     * Each panel switch sets these four flags so that one of them names the current panel, and
     * both submit and the back arrow branch on it.
     */
    boolean isPhoneMode;
    boolean isPasswordMode;
    boolean isImageCodeMode;
    boolean isVerifyCodeMode;
    /**
     * True while the resend countdown runs; during that time submit presses are ignored and
     * startCountDown will not restart the timer.
     */
    private boolean isCounting = false;
    RelativeLayout phoneLayout;
    TextView phoneCodeTv;
    ImageView clearPhoneIv;
    EditText phoneEt;
    boolean phoneViewInflated;
    RelativeLayout passwordLayout;
    TextView codeLoginTv;
    TextView forgotPasswordTv;
    ImageView passwordToggleIv;
    EditText passwordEt;
    boolean passwordViewInflated;
    RelativeLayout imageCodeLayout;
    ImageView imageCodeToggleIv;
    EditText imageCodeEt;
    boolean imageCodeViewInflated;
    RelativeLayout verifyCodeLayout;
    VerifyCodeView verifyCodeView;
    TextView verifyCodeHintTv;
    boolean verifyCodeViewInflated;

    /**
     * The login calls on the presenter take no arguments, so the entered phone, the typed password
     * or image code, the digit token, the trimmed prefix and the login type are left in these
     * public fields before each call.
     */
    public String phone;
    public String code;
    public boolean agreementChecked;
    public String token;
    public String displayPhone;
    /**
     * Holds "1" by default; only the code-login link in the password panel sets "2".
     */
    public String loginType;
    /**
     * Decides, once all digits are entered, between resetPassword (true) and loginByAccount
     * (false).
     */
    boolean isSmsLogin;
    /**
     * Set when the code panel is opened from the password panel; the back arrow then returns to
     * the password panel instead of the phone panel.
     */
    boolean phoneLayoutHidden;
    private CountDownTimer countDownTimer;
    private CommonDialog tipDialog;
    /**
     * Names the screen that opened this one and may be null when the extra is absent, so every
     * comparison checks for null first.
     */
    private String uiType;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.gj, true);

        setContentView(R.layout.as);
        context = this;
        ButterKnife.bind(this);

        showContentView();

        uiType = getIntent().getStringExtra("uiType");
        loginType = "1";
        // The stubs must be found and phone mode set before the phone panel is inflated; only that
        // panel is inflated up front, and the others wait until a click or a result needs them.
        initViewStubs();
        initPhoneView();

    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the countdown so its ticks no longer write to the submit button, and closes the tip
     * dialog so it is not left showing over a finished window.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
        tipDialog = null;
    }

    /**
     * Posts the return tag for the screen named by uiType, then finishes with the exit animation.
     * A null or unmatched uiType just finishes, and the opinion source has no entry in this table,
     * only in the success path of onInsert.
     */
    @Override public void onBackPressed() {

        if (uiType != null && uiType.equals("from_mine_fragment")) {
            EventBus.getDefault().post("", "to_fragment_home");
        } else if (uiType != null && uiType.equals("from_mall_fragment")) {
            EventBus.getDefault().post("", "to_fragment_home_from_mall");
        } else if (uiType != null && uiType.equals("from_people_comments_notes_fragment")) {
            EventBus.getDefault().post("", "to_fragment_people_comments_notes");
        } else if (uiType != null && uiType.equals("from_people_comments_focus_fragment")) {
            EventBus.getDefault().post("", "to_fragment_people_comments_focuss");
        }

        finish();
        overridePendingTransition(0, R.anim.z);
    }

    /**
     * ButterKnife routes clicks on the bound ids here; views that live inside the stub panels go
     * to onClick instead, because they do not exist yet when bind runs.
     */
    @OnClick({R.id.pk, R.id.py, R.id.px, R.id.q8, R.id.qe}) public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        Intent intent;
        switch (view.getId()) {
            case R.id.pl:  // agreement
                intent = new Intent(this, AgreementProtocolActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.y, 0);
                break;
            case R.id.px:  // step back to the previous input view
                // Any running countdown is dropped, and submit gets back its normal label, color
                // and selected look before the panels swap.
                if (countDownTimer != null) countDownTimer.cancel();
                isCounting = false;
                submitBT.setSelected(true);
                submitBT.setTextColor(getResources().getColor(R.color.gj));
                submitBT.setText(getText(R.string.av));
                // These are separate ifs, not else-ifs, and each block only sets flags whose check
                // came earlier, so one press moves back exactly one panel. For example, from the
                // image-code panel isPasswordMode becomes true only after its own block has
                // already been passed.
                if (isPhoneMode) {
                    backIV.setVisibility(View.INVISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.GONE);
                    passwordLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
                    phoneLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
                }
                if (isPasswordMode) {
                    isPhoneMode = true;
                    isPasswordMode = false;
                    backIV.setVisibility(View.INVISIBLE);
                    passwordLayout.setVisibility(View.GONE);
                    passwordLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
                }
                if (isImageCodeMode) {
                    isPasswordMode = true;
                    isImageCodeMode = false;
                    imageCodeLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    imageCodeLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
                    passwordLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
                }
                // Leaving the code panel wipes the digits and returns to the password panel when
                // phoneLayoutHidden is true, otherwise to the phone panel. The password panel is
                // reshown whenever it has been inflated.
                if (isVerifyCodeMode) {
                    isPhoneMode = !phoneLayoutHidden;
                    isPasswordMode = phoneLayoutHidden;
                    isVerifyCodeMode = false;
                    for (int i = 0; i < verifyCodeView.getmEdits().size(); i++) verifyCodeView.getmEdits().get(i).setText("");
                    verifyCodeLayout.setVisibility(View.GONE);
                    verifyCodeLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
                    if (passwordLayout != null) {
                        passwordLayout.setVisibility(View.VISIBLE);
                        passwordLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
                    }
                    if (!phoneLayoutHidden) {
                        phoneLayoutHidden = false;
                        phoneLayout.setVisibility(View.VISIBLE);
                        phoneLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
                    }
                }
                break;
            case R.id.q8:  // publish
                intent = new Intent(this, PublishAgreementsActivity.class).putExtra("agree_code",300);
                startActivity(intent);
                overridePendingTransition(R.anim.y, 0);
                break;
            // Uses the same tag table as onBackPressed before finishing.
            case R.id.py:  // 返回
                if (uiType != null && uiType.equals("from_mine_fragment")) {
                    EventBus.getDefault().post("", "to_fragment_home");
                } else if (uiType != null && uiType.equals("from_mall_fragment")) {
                    EventBus.getDefault().post("", "to_fragment_home_from_mall");
                } else if (uiType != null && uiType.equals("from_people_comments_notes_fragment")) {
                    EventBus.getDefault().post("", "to_fragment_people_comments_notes");
                } else if (uiType != null && uiType.equals("from_people_comments_focus_fragment")) {
                    EventBus.getDefault().post("", "to_fragment_people_comments_focuss");
                }

                finish();
                overridePendingTransition(0, R.anim.z);
                break;
            case R.id.qe:  // submit
                // The keyboard is hidden before any check; while the countdown runs, the press
                // does nothing more.
                KeyboardUtil.hideKeyboard(this);
                if (isCounting) return;
                // The phone field is checked in every mode because it keeps its text after its
                // panel is hidden. Trimming only strips the ends: "123 4567 8901" keeps its inner
                // spaces, has length 13 and is refused.
                phone = phoneEt.getText().toString().trim();
                if (phone == null || phone.equals("") || phone.length() != 11) {
                    ToastLogger.show(this, getString(R.string.ih));
                    return;
                }
                // Phone panel: hands the number to the presenter and returns; no panel changes
                // here.
                if (isPhoneMode) {
                    getPresenter().verifyMember();
                    return;
                }
                // On the code panel, a press after the countdown has ended acts as a resend. It
                // wipes the digits and starts a new countdown, which also calls loginByPassword
                // again.
                if (isVerifyCodeMode && !isCounting) {
                    for (int i = 0; i < verifyCodeView.getmEdits().size(); i++) verifyCodeView.getmEdits().get(i).setText("");
                    startCountDown(submitBT);
                    return;
                }

                // Password panel: empty input is refused with a toast before loginByCode is
                // called.
                if (isPasswordMode) {
                    code = passwordEt.getText().toString().trim();
                    if (code == null || code.length() <= 0 || code.equals("")) {
                        ToastLogger.show(this, getString(R.string.j6));
                        return;
                    }
                    getPresenter().loginByCode();
                    return;
                }
                // Tested by inflation rather than by isImageCodeMode, so once that panel exists it
                // handles any press that no branch above took.
                if (imageCodeViewInflated) {
                    code = imageCodeEt.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastLogger.show(this, getString(R.string.j6));
                        return;
                    }
                    getPresenter().bindPhone();
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles views inside the inflated panels; each init method registers this activity on the
     * views it finds.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.q0:
                togglePasswordVisibility(imageCodeToggleIv, imageCodeEt);
                break;
            case R.id.q3:
                // Emptying the text also fires the phone TextWatcher, which likewise hides the
                // icon and deselects submit.
                phoneEt.setText("");
                phone = "";
                submitBT.setSelected(false);
                clearPhoneIv.setVisibility(View.GONE);
                break;
            case R.id.q_:
                togglePasswordVisibility(passwordToggleIv, passwordEt);
                break;
            // Code login from the password panel marks SMS mode, so a completed code goes to
            // resetPassword. It also hides the phone panel from the back arrow and starts the
            // countdown, with its presenter call, at once. passwordLayout is non-null here because
            // this link lives inside it.
            case R.id.qa:
                loginType = "2";
                isSmsLogin = true;
                phoneLayoutHidden = true;
                isPhoneMode = false;
                isPasswordMode = false;
                isImageCodeMode = false;
                isVerifyCodeMode = true;
                if (!verifyCodeViewInflated) initVerifyCodeView();

                passwordLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                passwordLayout.setAnimation(AnimationUtils.makeOutAnimation(this, false));
                verifyCodeLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));

                // The hint is the prefix string followed by the number stored in phone at the last
                // submit.
                verifyCodeHintTv.setText(getString(R.string.fu) + phone);
                submitBT.setText(getString(R.string.k_));
                verifyCodeView.setmInputListener(this);
                startCountDown(submitBT);
                break;
            // Uses the same verify-code view as the SMS-login link but keeps loginType "1" and
            // clears isSmsLogin.
            case R.id.qd:
                if (!verifyCodeViewInflated) initVerifyCodeView();
                for (int i = 0; i < verifyCodeView.getmEdits().size(); i++) verifyCodeView.getmEdits().get(i).setText("");
                loginType = "1";
                isSmsLogin = false;
                phoneLayoutHidden = true;
                isPhoneMode = false;
                isPasswordMode = false;
                isImageCodeMode = false;
                isVerifyCodeMode = true;

                passwordLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                passwordLayout.setAnimation(AnimationUtils.makeOutAnimation(this, false));
                verifyCodeLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));

                verifyCodeHintTv.setText(getString(R.string.fu) + phone);
                submitBT.setText(getString(R.string.k_));
                verifyCodeView.setmInputListener(this);
                startCountDown(submitBT);

                break;
        }
    }

    @Override public void onInflate(ViewStub stub, View inflated) {

    }

    /**
     * Receives the digits through the listener registered with setmInputListener and stores them
     * for the presenter. displayPhone drops the first character of the prefix label's text, so
     * that label must hold at least one character.
     */
    @Override public void onCodeComplete(String token) {
        this.token = token;
        KeyboardUtil.hideKeyboard(this);
        if (isSmsLogin) getPresenter().resetPassword();
        else {
            displayPhone = phoneCodeTv.getText().toString().substring(1);
            getPresenter().loginByAccount();
        }
    }

    @Override public void onAdd(Object o) {

    }

    @Override public void onRemoveAt(int index) {

    }

    /**
     * Handles results keyed by code, and the type of data depends on the code. It is a
     * VerifyMemberBean for 100, a UserInfo for 0 and a CouponBean for 107, while for 101 and 104
     * its toString is shown. Codes not listed are ignored.
     */
    @Override public void onInsert(Object data, int code) {
        if (code == 100) {
            // A login_type of 1 opens the code panel with the countdown, and 2 opens the password
            // panel with the back arrow visible. Any other value leaves the phone panel in place.
            int loginType = ((VerifyMemberBean) data).login_type;
            if (loginType == 1) {
                isPhoneMode = false;
                isPasswordMode = false;
                isImageCodeMode = false;
                isVerifyCodeMode = true;
                isSmsLogin = false;
                this.loginType = "1";
                backIV.setVisibility(View.INVISIBLE);
                if (!verifyCodeViewInflated) initVerifyCodeView();
                phoneLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                phoneLayout.setAnimation(AnimationUtils.makeOutAnimation(this, false));
                verifyCodeLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));

                // Resets the hint color, which code 201 in onUpdate changes.
                verifyCodeHintTv.setTextColor(getResources().getColor(R.color.vk));
                verifyCodeHintTv.setText(getString(R.string.fu) + phone);
                submitBT.setText(getString(R.string.k_));
                verifyCodeView.setmInputListener(this);
                startCountDown(submitBT);
            } else if (loginType == 2) {
                isPhoneMode = false;
                isPasswordMode = true;
                isImageCodeMode = false;
                isVerifyCodeMode = false;
                backIV.setVisibility(View.VISIBLE);
                if (!passwordViewInflated) initPasswordView();
                phoneLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                phoneLayout.setAnimation(AnimationUtils.makeOutAnimation(this, false));
                passwordLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));
            }
        } else if (code == 101) {
            ToastLogger.show(this, data.toString());
        } else if (code == 105) {
            // Replaces the code panel with the image-code panel. verifyCodeLayout and
            // verifyCodeView are used without null checks here, so the code panel must already be
            // inflated. The countdown is cancelled and both secret fields are cleared, so the
            // image panel starts empty with submit deselected.
            isPhoneMode = false;
            isPasswordMode = false;
            isImageCodeMode = true;
            isVerifyCodeMode = false;
            backIV.setVisibility(View.VISIBLE);
            if (!imageCodeViewInflated) initImageCodeView();
            verifyCodeLayout.setVisibility(View.GONE);
            imageCodeLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setAnimation(AnimationUtils.makeOutAnimation(this, false));
            imageCodeLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));
            for (int i = 0; i < verifyCodeView.getmEdits().size(); i++) verifyCodeView.getmEdits().get(i).setText("");
            if (isCounting) {
                if (countDownTimer != null) countDownTimer.cancel();
                isCounting = false;
            }

            imageCodeEt.setText("");
            if (passwordEt != null) passwordEt.setText("");
            submitBT.setSelected(false);
            submitBT.setText(getString(R.string.ie));
        } else if (code == 102) {
            // Both 102 and 103 continue with loadUserInfo.
            getPresenter().loadUserInfo();
        } else if (code == 103) {
            getPresenter().loadUserInfo();
        } else if (code == 0) {
            UserInfo userInfo = (UserInfo) data;
            // The stored user is cleared before the new one is saved. The refresh tag below is
            // chosen from uiType, and loadCoupons follows; the activity finishes in code 107, not
            // here.
            UserManager.getInstance().clearUserInfo();
            UserManager.getInstance().saveUserInfo(userInfo);

            if (uiType != null && uiType.equals("from_mine_fragment")) {
                EventBus.getDefault().post("", "update_my_info");
            } else if (uiType != null && uiType.equals("from_mall_fragment")) {
                EventBus.getDefault().post("", "re_load_mall");
            } else if (uiType != null && uiType.equals("from_people_comments_notes_fragment")) {
                EventBus.getDefault().post("", "flush_people_comments_notes");
            } else if (uiType != null && uiType.equals("from_people_comments_focus_fragment")) {
                EventBus.getDefault().post("", "flush_people_comments_focus");
            } else if (uiType != null && uiType.equals("from_people_comments_opinion_fragment")) {
                EventBus.getDefault().post("", "flush_opinion_list");
            }
            getPresenter().loadCoupons();
        } else if (code == 104) {
            // Resets fully to the phone panel: every other panel is hidden if it exists and the
            // phone field is emptied, which makes its watcher deselect submit. The countdown also
            // stops and any digits are wiped.
            ToastLogger.show(this, data.toString());
            isPhoneMode = true;
            isPasswordMode = false;
            isImageCodeMode = false;
            isVerifyCodeMode = false;

            phoneLayout.setVisibility(View.VISIBLE);
            if (passwordLayout != null) passwordLayout.setVisibility(View.GONE);
            if (imageCodeLayout != null) imageCodeLayout.setVisibility(View.GONE);
            if (verifyCodeLayout != null) verifyCodeLayout.setVisibility(View.GONE);

            phoneLayout.setAnimation(AnimationUtils.makeInAnimation(this, true));
            if (passwordLayout != null) passwordLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
            if (verifyCodeLayout != null) verifyCodeLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
            if (imageCodeLayout != null) imageCodeLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
            submitBT.setSelected(false);
            phoneEt.setText("");
            submitBT.setText(getText(R.string.ie));

            if (isCounting) {
                if (countDownTimer != null) countDownTimer.cancel();
                isCounting = false;
            }

            if (verifyCodeView != null) for (int i = 0; i < verifyCodeView.getmEdits().size(); i++) verifyCodeView.getmEdits().get(i).setText("");
        } else if (code == 107) {
            // The coupon screen opens only when pup_ups and its status are present and the status
            // equals 1; the login screen finishes in either case.
            CouponBean couponBean = (CouponBean) data;
            if (couponBean.pup_ups != null && couponBean.pup_ups.status != null && couponBean.pup_ups.status.intValue() == 1) {
                startActivity(new Intent(this, CouponActivity.class).putExtra("link", couponBean.pup_ups.link).putExtra("title", couponBean.pup_ups.title));
                overridePendingTransition(R.anim.y, 0);
            }
            finish();
            overridePendingTransition(0, R.anim.z);
        }
    }

    /**
     * Handles secondary results: 201 swaps the hint text and color, 202 shows data's text in the
     * tip dialog, and 106 stops the countdown and wipes the digits. 203 and any other code do
     * nothing.
     */
    @Override public void onUpdate(Object data, int code) {
        if (code == 201) {
            verifyCodeHintTv.setText(getString(R.string.fw));
            verifyCodeHintTv.setTextColor(getResources().getColor(R.color.gf));
            // The button is re-enabled only when no countdown is running, so a running countdown
            // keeps its seconds label.
            if (!isCounting) {
                if (countDownTimer != null) countDownTimer.cancel();
                isCounting = false;
                submitBT.setEnabled(true);
                submitBT.setText(getText(R.string.k_));
            }
        } else if (code == 203) {
            // ignored
        } else if (code == 202) {
            showTipDialog(data.toString());
        } else if (code == 106) {
            if (isCounting) {
                if (countDownTimer != null) countDownTimer.cancel();
                isCounting = false;
                submitBT.setEnabled(true);
                submitBT.setText(getText(R.string.k_));
            }
            // verifyCodeView is used without a null check, so code 106 requires the code panel to
            // be inflated.
            for (int i = 0; i < verifyCodeView.getmEdits().size(); i++) verifyCodeView.getmEdits().get(i).setText("");
        }
    }

    /**
     * Looks up all four stubs and puts the screen in phone mode. It must run before any init*View
     * method, since those inflate through these fields.
     */
    private void initViewStubs() {
        viewStubPhone = (ViewStub) findViewById(R.id.pp);
        viewStubPassword = (ViewStub) findViewById(R.id.pr);
        viewStubImageCode = (ViewStub) findViewById(R.id.pn);
        viewStubVerifyCode = (ViewStub) findViewById(R.id.pw);
        viewStubPhone.setOnInflateListener(this);
        viewStubPassword.setOnInflateListener(this);
        viewStubImageCode.setOnInflateListener(this);
        viewStubVerifyCode.setOnInflateListener(this);
        isPhoneMode = true;
        isPasswordMode = false;
        isImageCodeMode = false;
        isVerifyCodeMode = false;
    }

    private void initPhoneView() {
        // The null check keeps a second call from inflating again; a ViewStub can be inflated only
        // once because it removes itself from its parent.
        if (phoneLayout == null) phoneLayout = (RelativeLayout) viewStubPhone.inflate();
        phoneViewInflated = true;
        phoneCodeTv = (TextView) phoneLayout.findViewById(R.id.q6);
        clearPhoneIv = (ImageView) phoneLayout.findViewById(R.id.q3);
        phoneEt = (EditText) phoneLayout.findViewById(R.id.q4);
        viewStubPhone.setOnClickListener(this);
        clearPhoneIv.setOnClickListener(this);
        // Keeps submit's selected state and the clear icon in step with whether the field holds
        // any text.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content != null && !content.equals("")) {
                    if (phoneEt.getVisibility() != View.VISIBLE) phoneEt.setVisibility(View.VISIBLE);
                    LoginActivity.this.clearPhoneIv.setVisibility(View.VISIBLE);
                    submitBT.setSelected(true);
                } else {
                    submitBT.setSelected(false);
                    LoginActivity.this.clearPhoneIv.setVisibility(View.GONE);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Inflated on demand when login_type is 2. It wires the eye icon, the qa and qd links and the
     * watcher, and starts the field with masked text.
     */
    private void initPasswordView() {
        if (passwordLayout == null) passwordLayout = (RelativeLayout) viewStubPassword.inflate();
        passwordViewInflated = true;
        passwordToggleIv = (ImageView) passwordLayout.findViewById(R.id.q_);
        passwordEt = (EditText) passwordLayout.findViewById(R.id.q9);
        codeLoginTv = (TextView) passwordLayout.findViewById(R.id.qa);
        forgotPasswordTv = (TextView) passwordLayout.findViewById(R.id.qd);
        passwordEt.setTransformationMethod(MaskedPasswordTransformation2.getInstance());
        passwordToggleIv.setOnClickListener(this);
        codeLoginTv.setOnClickListener(this);
        forgotPasswordTv.setOnClickListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content != null && !content.equals("")) {
                    submitBT.setSelected(true);
                } else {
                    submitBT.setSelected(false);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Inflated on the first 105 result, with the same masking, eye toggle and submit watcher as
     * the password field.
     */
    private void initImageCodeView() {
        if (imageCodeLayout == null) imageCodeLayout = (RelativeLayout) viewStubImageCode.inflate();
        imageCodeViewInflated = true;
        imageCodeToggleIv = (ImageView) imageCodeLayout.findViewById(R.id.q0);
        imageCodeEt = (EditText) imageCodeLayout.findViewById(R.id.pz);
        imageCodeEt.setTransformationMethod(MaskedPasswordTransformation2.getInstance());
        imageCodeToggleIv.setOnClickListener(this);
        imageCodeEt.addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content != null && !content.equals("")) {
                    submitBT.setSelected(true);
                } else {
                    submitBT.setSelected(false);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Repeat calls redo the two lookups, but the null check on verifyCodeLayout keeps the stub
     * from being inflated twice.
     */
    private void initVerifyCodeView() {
        if (verifyCodeLayout == null) verifyCodeLayout = (RelativeLayout) viewStubVerifyCode.inflate();
        verifyCodeView = (VerifyCodeView) verifyCodeLayout.findViewById(R.id.pv);
        verifyCodeHintTv = (TextView) verifyCodeLayout.findViewById(R.id.pu);
    }

    /**
     * The icon's selected state records which of the two input types is applied, so each click
     * flips to the other one; the password and image-code fields both use this method.
     */
    private void togglePasswordVisibility(ImageView imageView, EditText editText) {
        if (!imageView.isSelected()) {
            imageView.setSelected(true);
            editText.setInputType(0x90);
        } else {
            imageView.setSelected(false);
            editText.setInputType(0x81);
        }
    }

    /**
     * Starts a 60-second timer that ticks once a second and, in the same step, calls
     * loginByPassword. While isCounting is true a call does nothing at all, so the presenter is
     * not asked twice.
     */
    private void startCountDown(final Button button) {
        if (countDownTimer == null || !isCounting) {
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override public void onTick(long millisUntilFinished) {
                    button.setSelected(false);
                    button.setTextColor(getResources().getColor(R.color.vk));
                    // Integer division truncates the remaining time, so 42,500 ms left shows
                    // "(42s)".
                    button.setText(getString(R.string.k_) + "(" + (millisUntilFinished / 1000) + "s)");
                }

                // Clears isCounting so the next submit on the code panel resends; the text color
                // set by onTick is left as it is.
                @Override public void onFinish() {
                    isCounting = false;
                    button.setSelected(true);
                    button.setText(getText(R.string.k_));
                }
            }.start();
        }
        if (!isCounting) {
            isCounting = true;
            countDownTimer.start();
            getPresenter().loginByPassword();
        }
    }

    /**
     * Builds the dialog once and reuses it afterwards. The message is applied only at that first
     * build, so later calls show the first text again, and the cancel view is hidden after show on
     * every call.
     */
    private void showTipDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new CommonDialog(this, R.layout.f3, new int[]{R.id.g0}).setMessageText(message).setButtonText(getString(R.string.fr));
            // A ColorDrawable created without a color is transparent, so only the layout's own
            // background shows.
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

            tipDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override public void onClick(CommonDialog dialog, View view) {
                    // Any button in the dialog simply dismisses it.
                    view.getId();
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
        tipDialog.getCancelView().setVisibility(View.GONE);
    }
}
