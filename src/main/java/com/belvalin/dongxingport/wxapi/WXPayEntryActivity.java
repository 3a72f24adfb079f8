package com.belvalin.dongxingport.wxapi;

/**
 * WeChat answers a payment (WeChatShare.sendPayRequest) through this activity, found by its
 * package and name. The answer's errCode (0 paid, -1 failed, -2 cancelled) goes to the mall pages
 * under "mall_wx_pay_ok".
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    protected String answerTag() {
        // Only the tag differs, so payment answers reach the mall pages and do not close the share
        // dialog.
        return "mall_wx_pay_ok";
    }
}
