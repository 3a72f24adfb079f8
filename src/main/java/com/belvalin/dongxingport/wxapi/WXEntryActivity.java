package com.belvalin.dongxingport.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.belvalin.dongxingport.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.simple.eventbus.EventBus;

/**
 * WeChat answers a share (WeChatShare) through this activity, found by its package and name. The
 * answer's errCode goes out under "close_deal_dialog_wechat", which closes WeChatShare's loading
 * dialog.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The EventBus tag the answer's errCode is posted under. */
    protected String answerTag() {
        // Subclasses override this to send the same answer under another tag.
        return "close_deal_dialog_wechat";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity only relays WeChat's answer and has no screen, so it finishes right away.
        App.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The errCode is posted as an Integer; subscribers to this tag must take an int.
        EventBus.getDefault().post(resp.errCode, answerTag());
    }
}
