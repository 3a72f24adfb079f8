/*
 * Lets the user set a new password after proving control of the account's phone with a code. On
 * open, the code-entry stub is shown at once and a 60-second countdown starts, which asks the
 * presenter to send a code to the phone taken from the "userInfo" extra. A full code from
 * VerifyCodeView goes to checkVerifyCode. A type 103 reply in onInsert stops the countdown, sets
 * pwdStep and swaps in the password layout; after that, submit calls modifyPassword. Type 102
 * closes the screen, and type 104 in onRemoveAt clears pwdStep.
 */
package com.belvalin.dongxingport.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.widget.VerifyCodeView;
import com.oblatec.core.activity.SuperBarActivity;

import org.simple.eventbus.EventBus;

import unnamed.ChangePwdPresenter;
import unnamed.CountFormatter;
import unnamed.ListChangeListener;
import unnamed.MaskedPasswordTransformation;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;

/**
 * Des  更改密码
 */
@RequiresPresenter(ChangePwdPresenter.class)
public class ChangePwdActivity extends SuperBarActivity<ChangePwdPresenter> implements ViewStub.OnInflateListener,
        VerifyCodeView.CodeCompleteListener, ListChangeListener, TopBarHelper.BarListener {

    private TopBarHelper titleBar;
    ViewStub pwdStub;
    RelativeLayout pwdLayout;
    TextView pwdHintTv;
    TextView pwdTipTv;
    TextView pwdSubTv;
    ImageView eyeIv;
    EditText pwdEt;
    /**
     * Set to true once the password stub has been inflated.
     */
    boolean pwdInflated;
    ViewStub codeStub = null;
    RelativeLayout codeLayout;
    VerifyCodeView codeView;
    TextView codeHintTv;
    /**
     * Chooses what submit does: when true it sends the new password, when false it resends the
     * code.
     */
    boolean pwdStep;
    @BindView(R.id.af)
    TextView phoneTv;
    @BindView(R.id.ae)
    Button submitBt;

    private CountDownTimer countDownTimer;
    /**
     * True while a countdown runs. onFinish, onStop and a type 103 reply clear it.
     */
    private boolean counting = false;

    /**
     * These fields are public, so code outside this class can read the phone, the input and the
     * verify type.
     */
    public UserInfo userInfo;
    public String verifyType;
    public String phone;
    public String newPassword;
    public String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this, false, R.color.i5, true);
        setContentView(R.layout.ai);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, getString(R.string.ka), "", false, 0, null, this);
        RelativeLayout layout = barView.findViewById(R.id.wn);
        layout.setBackground(getResources().getDrawable(R.color.i5));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.a4);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its own
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        initUserInfo();
        initStubs();
        // initCodeLayout needs codeStub from initStubs. The listener must be set, and codeView
        // must exist, before startCountDown clears its boxes and requests the first code.
        initCodeLayout();
        codeLayout.setVisibility(View.VISIBLE);
        codeHintTv.setText(getString(R.string.fu) + phone);
        submitBt.setText(getString(R.string.k_));
        submitBt.setEnabled(true);
        submitBt.setSelected(true);
        codeView.setmInputListener(this);
        startCountDown(submitBt);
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
        // Cancelling the timer and clearing counting lets startCountDown build a fresh timer and
        // send a new code.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
        counting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void back(View v) {
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        ToastUtil.show(this, "未开放.......");
    }

    @OnClick(R.id.ae)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ae) {
            // In the password step, only an empty trimmed text is rejected. newPassword is stored
            // before modifyPassword, which takes no argument.
            if (pwdStep) {
                newPassword = pwdEt.getText().toString().trim();
                if (newPassword == null || newPassword.equals("")) {
                    ToastUtil.show(this, getString(R.string.j5));
                    return;
                }
                getPresenter().modifyPassword();
            } else {
                // In the code step, a tap during a countdown is ignored. After the countdown ends,
                // a tap clears the boxes and asks for a new code.
                if (counting) return;
                startCountDown(submitBt);
            }
        }
    }

    /**
     * VerifyCodeView calls this when the code is complete. The code is stored before
     * checkVerifyCode, which reads verifyCode.
     */
    @Override
    public void onCodeComplete(String code) {
        verifyCode = code;
        getPresenter().checkVerifyCode();
    }

    private void initUserInfo() {
        // If the extra is missing, userInfo is null and reading phone throws NullPointerException.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        phone = userInfo.phone;
        // verifyType is set once here for this screen.
        verifyType = "2";
        String text = getString(R.string.og) + userInfo.phone;
        // The full label and the phone substring are passed to CountFormatter.highlight with color
        // R.color.ga.
        CountFormatter.highlight(this, R.color.ga, phoneTv, text, userInfo.phone);
    }

    /**
     * 初始化子布局占位
     */
    private void initStubs() {
        pwdStub = findViewById(R.id.pr);
        codeStub = findViewById(R.id.pw);
        pwdStub.setOnInflateListener(this);
        codeStub.setOnInflateListener(this);
    }

    /**
     * 初始化密码输入框
     */
    private void initPwdInput() {
        // ViewStub.inflate throws IllegalStateException on a second call, so the layout is
        // inflated once and kept.
        if (pwdLayout == null) {
            pwdLayout = (RelativeLayout) pwdStub.inflate();
        }
        pwdInflated = true;
        eyeIv = pwdLayout.findViewById(R.id.q_);
        pwdHintTv = pwdLayout.findViewById(R.id.qb);
        pwdEt = pwdLayout.findViewById(R.id.q9);
        pwdTipTv = pwdLayout.findViewById(R.id.qa);
        pwdSubTv = pwdLayout.findViewById(R.id.qd);
        pwdHintTv.setText(getString(R.string.fj));
        submitBt.setText(getText(R.string.ie));
        // Submit stays disabled and unselected until the watcher below sees text.
        submitBt.setEnabled(false);
        submitBt.setSelected(false);
        pwdTipTv.setVisibility(View.GONE);
        pwdSubTv.setVisibility(View.GONE);
        // The password layout replaces the code layout, with slide-in and slide-out animations.
        pwdLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        pwdLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));
        codeLayout.setAnimation(AnimationUtils.makeOutAnimation(this, false));
        // MaskedPasswordTransformation is applied so the typed password is shown masked.
        pwdEt.setTransformationMethod(MaskedPasswordTransformation.getInstance());
        pwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables submit and a non-empty one enables it. This is what lets
                // onViewClicked reach modifyPassword.
                String str = s.toString();
                if (str != null && !str.equals("")) {
                    submitBt.setSelected(true);
                    submitBt.setEnabled(true);
                } else {
                    submitBt.setSelected(false);
                    submitBt.setEnabled(false);
                }
            }
        });
        eyeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisible(eyeIv, pwdEt);
            }
        });
    }

    private void initCodeLayout() {
        if (codeLayout == null) {
            codeLayout = (RelativeLayout) codeStub.inflate();
        }
        codeView = codeLayout.findViewById(R.id.pv);
        codeHintTv = codeLayout.findViewById(R.id.pu);
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {

    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisible(ImageView v, EditText et) {
        // The icon's selected state records the current mode. The first tap switches to
        // visible-password input, and the next tap returns to text plus password.
        if (!v.isSelected()) {
            v.setSelected(true);
            et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            v.setSelected(false);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 倒计时完成 才能进行验证码获取
     */
    private void startCountDown(Button button) {
        if (countDownTimer == null || !counting) {
            // Runs 60 s with 1 s ticks. Integer division builds the label, so 59999 ms left shows
            // "(59s)". onFinish re-selects the button and clears counting so that a resend is
            // possible.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    button.setSelected(false);
                    button.setTextColor(getResources().getColor(R.color.vk));
                    button.setText(getString(R.string.k_) + "(" + millisUntilFinished / 1000 + "s)");
                }

                @Override
                public void onFinish() {
                    counting = false;
                    button.setSelected(true);
                    button.setText(getText(R.string.k_));
                }
            }.start();
        }
        if (!counting) {
            // Each digit box of codeView is emptied, so digits from an earlier code do not stay on
            // screen.
            for (int i = 0; i < codeView.getmEdits().size(); i++) {
                codeView.getmEdits().get(i).setText("");
            }
            counting = true;
            countDownTimer.start();
            // sendVerifyCode runs only when a new countdown begins, which gives one request per
            // countdown.
            getPresenter().sendVerifyCode();
        }
    }

    @Override
    public void onInsert(Object obj, int type) {
        // Type 101 only shows the message. Type 102 shows it and closes the screen. Type 103 ends
        // the code step: it cancels the timer, clears counting and shows the password input.
        if (type == 101) {
            ToastUtil.show(this, obj.toString());
        } else if (type == 102) {
            ToastUtil.show(this, obj.toString());
            finish();
            overridePendingTransition(0, R.anim.z);
        } else if (type == 103) {
            pwdStep = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            counting = false;
            initPwdInput();
        }
    }

    @Override
    public void onAdd(Object obj) {

    }

    @Override
    public void onRemoveAt(int type) {
        // Type 104 returns submit to the resend branch. The layouts are not swapped back here.
        if (type == 104) {
            pwdStep = false;
        }
    }

    @Override
    public void onUpdate(Object obj, int type) {

    }
}
