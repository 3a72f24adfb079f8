/*
 * Lets the user replace the account's phone number in two steps on one screen. The current number
 * comes from the "userInfo" intent extra and is shown highlighted. The new number is typed into
 * the inflated phone stub. The first valid submit tap swaps that layout for the code-entry stub
 * and starts a 60-second countdown that asks the presenter for a code. When VerifyCodeView reports
 * a full code, the presenter is asked to verify it. Its replies arrive through onInsert, which on
 * success posts the new number over EventBus and closes the screen.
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

import unnamed.ChangePhonePresenter;
import unnamed.CountFormatter;
import unnamed.ListChangeListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;

/**
 * Des  更改手机
 */
@RequiresPresenter(ChangePhonePresenter.class)
public class ChangePhoneActivity extends SuperBarActivity<ChangePhonePresenter> implements ViewStub.OnInflateListener,
        VerifyCodeView.CodeCompleteListener, ListChangeListener, TopBarHelper.BarListener {

    private TopBarHelper titleBar;
    ViewStub phoneStub;
    RelativeLayout phoneLayout;
    TextView hintTv;
    ImageView clearIv;
    EditText phoneEt;
    /**
     * Set to true once the phone stub has been inflated.
     */
    boolean phoneInflated;
    ViewStub codeStub = null;
    RelativeLayout codeLayout;
    VerifyCodeView codeView;
    TextView codeHintTv;
    /**
     * Becomes true on the first accepted submit tap, so the code layout is inflated and swapped in
     * only once.
     */
    boolean codeShown;
    @BindView(R.id.ad)
    TextView phoneTv;
    @BindView(R.id.ac)
    Button submitBt;

    private CountDownTimer countDownTimer;
    /**
     * True from the start of a countdown until onFinish or onPause. While it is true, submit taps
     * do nothing and no new code is requested.
     */
    private boolean counting = false;

    /**
     * These fields are public, so code outside this class can read the input and the verify type.
     */
    public UserInfo userInfo;
    public String verifyType;
    public String newPhone;
    public String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this, false, R.color.i5, true);
        setContentView(R.layout.ah);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, getString(R.string.bm), "", false, 0, null, this);
        RelativeLayout layout = barView.findViewById(R.id.wn);
        layout.setBackground(getResources().getDrawable(R.color.i5));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.a4);
        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to the
        // drawable's own size first; without this the back icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        // initUserInfo writes into phoneTv, so it must run after ButterKnife.bind. initStubs must
        // run before initPhoneInput, which inflates phoneStub.
        initUserInfo();
        initStubs();
        initPhoneInput();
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
        // The timer is cancelled and dropped here, and counting cleared, so startCountDown can
        // build a fresh one.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
        counting = false;
    }

    @Override
    public void back(View v) {
        // Closes with the R.anim.z exit animation and no enter animation, the same way a
        // successful change does in onInsert.
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        ToastUtil.show(this, "未开放.......");
    }

    @OnClick(R.id.ac)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ac) {
            // The trimmed text is checked in order: empty first, then a length of exactly 11. For
            // example, 10 or 12 characters show the R.string.ih toast and stop here.
            newPhone = phoneEt.getText().toString().trim();
            if (newPhone == null || newPhone.equals("")) {
                ToastUtil.show(this, getString(R.string.ig));
                return;
            }
            if (newPhone.length() != 11) {
                ToastUtil.show(this, getString(R.string.ih));
                return;
            }
            // A tap during a running countdown is ignored, so no second code is requested.
            if (counting) return;
            // Only the first accepted tap inflates the code layout and animates it in over the
            // phone layout. Taps after a countdown has ended skip this block and go straight to
            // startCountDown to resend.
            if (!codeShown) {
                initCodeLayout();
                codeShown = true;
                phoneLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                phoneLayout.setAnimation(AnimationUtils.makeOutAnimation(this, false));
                codeLayout.setAnimation(AnimationUtils.makeInAnimation(this, false));
                codeHintTv.setText(getString(R.string.fu) + newPhone);
                submitBt.setText(getString(R.string.k_));
                // Set here so that a completed code calls onCodeComplete.
                codeView.setmInputListener(this);
            }
            startCountDown(submitBt);
        }
    }

    @Override
    public void onCodeComplete(String code) {
        // The code is stored before verifyMember, which takes no argument.
        verifyCode = code;
        getPresenter().verifyMember();
    }

    private void initUserInfo() {
        // The extra must be present. If it is missing, userInfo is null and reading userInfo.phone
        // throws NullPointerException.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        verifyType = "3";
        String text = getString(R.string.bs) + userInfo.phone;
        // The full label and the phone substring are both passed to CountFormatter.highlight,
        // together with color R.color.ga.
        CountFormatter.highlight(this, R.color.ga, phoneTv, text, userInfo.phone);
    }

    /**
     * 初始化子布局占位
     */
    private void initStubs() {
        phoneStub = findViewById(R.id.pp);
        codeStub = findViewById(R.id.pw);
        phoneStub.setOnInflateListener(this);
        codeStub.setOnInflateListener(this);
    }

    /**
     * 初始化手机号输入框
     */
    private void initPhoneInput() {
        // ViewStub.inflate may run only once and throws IllegalStateException on a second call, so
        // the inflated layout is kept and reused.
        if (phoneLayout == null) {
            phoneLayout = (RelativeLayout) phoneStub.inflate();
        }
        phoneInflated = true;
        hintTv = phoneLayout.findViewById(R.id.q6);
        clearIv = phoneLayout.findViewById(R.id.q3);
        phoneEt = phoneLayout.findViewById(R.id.q4);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty text shows the clear icon and marks the button as selected. An empty
                // text hides the icon and clears the mark. The button stays clickable either way,
                // because onViewClicked validates the text again.
                String str = s.toString();
                if (str != null && !str.equals("")) {
                    if (phoneEt.getVisibility() != View.VISIBLE) {
                        phoneEt.setVisibility(View.VISIBLE);
                    }
                    clearIv.setVisibility(View.VISIBLE);
                    submitBt.setSelected(true);
                } else {
                    submitBt.setSelected(false);
                    clearIv.setVisibility(View.GONE);
                }
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the empty text fires afterTextChanged, which hides clearIv and deselects
                // the button.
                phoneEt.setText("");
                newPhone = "";
            }
        });
    }

    private void initCodeLayout() {
        // Uses the same inflate-once guard as initPhoneInput. The child lookups repeat on every
        // call.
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
            // The timer is built whenever none exists or none is counting. It runs 60 s with 1 s
            // ticks. Integer division gives the label, so 45300 ms left shows "(45s)". onFinish
            // clears counting, which lets the next tap request a code again.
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
            // counting is set before the code request, so a tap arriving meanwhile is rejected by
            // onViewClicked.
            counting = true;
            countDownTimer.start();
            getPresenter().verifyPhone();
        }
    }

    @Override
    public void onInsert(Object obj, int type) {
        // Type 101 only shows the message. Type 102 shows it, posts newPhone under two tags so
        // that subscribers refresh the stored phone, then closes with the back animation.
        if (type == 101) {
            ToastUtil.show(this, obj.toString());
        } else if (type == 102) {
            ToastUtil.show(this, obj.toString());
            EventBus.getDefault().post(newPhone, "flush_user_info_phone");
            EventBus.getDefault().post(newPhone, "flush_user_info");
            finish();
            overridePendingTransition(0, R.anim.z);
        }
    }

    @Override
    public void onAdd(Object obj) {

    }

    @Override
    public void onRemoveAt(int index) {

    }

    @Override
    public void onUpdate(Object obj, int type) {

    }
}
