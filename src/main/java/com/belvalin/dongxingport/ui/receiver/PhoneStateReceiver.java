/*
 * Reads the outgoing number, or the call state and incoming number, from a phone broadcast into
 * local variables without acting on them.
 */
package com.belvalin.dongxingport.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // For the ordered NEW_OUTGOING_CALL broadcast, result data holds the number as left by
        // earlier receivers.
        String phoneNumberFromReceiver = getResultData();
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //拨出 // 获取拨出号码
            String outgoing_number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        } else {
            // 拨入 // 获取电话的状态，听筒状态的有：拨号中，响铃，接听
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // 获取incoming_number号码
            String incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Any action other than an outgoing call lands in this branch and is read as a
            // phone-state change.
            if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {//来电话时，电话的状态是来电话的响铃状态
            }
        }
    }
}
