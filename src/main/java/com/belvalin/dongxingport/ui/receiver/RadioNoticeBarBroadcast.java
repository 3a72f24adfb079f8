/*
 * Handles taps on the radio notification's buttons. Each broadcast first collapses the status bar.
 * For the "radio_bar" action it reads the "radio_key" extra, and the static sourceTag decides who
 * handles it. The fragment and author-activity sources pass it to a PlaybackCallback controller,
 * while the background source drives RadioService directly.
 */
package com.belvalin.dongxingport.ui.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvalin.dongxingport.ui.service.RadioService;

import java.lang.reflect.Method;

import unnamed.LogUtil;
import unnamed.PlaybackCallback;

//  通知栏 的广播
public class RadioNoticeBarBroadcast extends BroadcastReceiver {
    /**
     * setController must be called before a "radio_bar" broadcast arrives while sourceTag names
     * the fragment or the author activity, because those branches call getController() without a
     * null check.
     */
    private PlaybackCallback controller;
    /**
     * Because this is static, every instance shares it; any value other than the three handled
     * ones makes "radio_bar" do nothing beyond collapsing the panel.
     */
    public static String sourceTag = "from_radio_fragment";
    private Context context;
    public static boolean isActive = false;

    @Override
    public void onReceive(Context context, Intent receiverIntent) {
        // 收起通知栏
        collapseStatusBar(context);
        // radioAction is used with equals() inside "radio_bar", so those broadcasts must carry the
        // "radio_key" extra.
        final String radioAction = receiverIntent.getStringExtra("radio_key");
        String action = receiverIntent.getAction();
        // "radio_bar" is the only action handled; any other action only collapses the status bar.
        switch (action) {
            case "radio_bar":
                if (sourceTag.equals("from_radio_fragment")) {
                    // Keys map to callbacks as follows: radio_pre to onPlayError, radio_play_pause
                    // to onPrepared, radio_next to onProgress(0), radio_delete to onCompletion,
                    // radio_start_play to onBuffering with "radio_length" (default 0), and
                    // play_fail to onPlayStart.
                    if (radioAction.equals("radio_pre")) {
                        getController().onPlayError();
                    } else if (radioAction.equals("radio_play_pause")) {
                        getController().onPrepared();
                    } else if (radioAction.equals("radio_next")) {
                        getController().onProgress(0);
                    } else if (radioAction.equals("radio_delete")) {
                        getController().onCompletion();
                    } else if (radioAction.equals("radio_start_play")) {
                        getController().onBuffering(receiverIntent.getIntExtra("radio_length", 0));
                    } else if (radioAction.equals("play_fail")) {
                        getController().onPlayStart();
                    }
                } else if (sourceTag.equals("from_radio_author_activity")) {
                    // This branch uses the same key-to-callback mapping as the fragment branch
                    // above.
                    if (radioAction.equals("radio_pre")) {
                        getController().onPlayError();
                    } else if (radioAction.equals("radio_play_pause")) {
                        getController().onPrepared();
                    } else if (radioAction.equals("radio_next")) {
                        getController().onProgress(0);
                    } else if (radioAction.equals("radio_delete")) {
                        getController().onCompletion();
                    } else if (radioAction.equals("radio_start_play")) {
                        getController().onBuffering(receiverIntent.getIntExtra("radio_length", 0));
                    } else if (radioAction.equals("play_fail")) {
                        getController().onPlayStart();
                    }
                } else if (sourceTag.equals("from_radio_bakcground")) {
                    if (radioAction.equals("radio_pre")) {
                        RadioService.getInstance().playPrevious();
                    } else if (radioAction.equals("radio_play_pause")) {
                        RadioService.getInstance().togglePlayback();
                    } else if (radioAction.equals("radio_next")) {
                        RadioService.getInstance().playNext();
                    } else if (radioAction.equals("radio_listener_delete") || radioAction.equals("radio_delete")) {
                        RadioService.getInstance().getBinder().getMediaPlayer().stop();
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancel(10086);
                    } else if (radioAction.equals("play_fail")) {

                    }
                }
                break;
        }
    }

    public PlaybackCallback getController() {
        return controller;
    }

    public void setController(PlaybackCallback controller) {
        this.controller = controller;
    }

    public void collapseStatusBar(Context mContext) {
        try {
            // The status-bar service is not a public API, so it is reached by its name and
            // collapsed through reflection.
            Object statusBarService = mContext.getSystemService("statusbar");
            Method collapse;
            // API level 16 and below name the method "collapse"; later levels use
            // "collapsePanels".
            if (Build.VERSION.SDK_INT <= 16)
                collapse = statusBarService.getClass().getMethod("collapse");
            else
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            // Any reflection failure is only logged, so the button action is still handled
            // afterwards.
            LogUtil.logException(ex);
        }
    }

    private void handleAction(String radioAction, Intent intent, Context context) {
    }

    private void handleBackgroundAction(String radioAction, Intent intent, Context context) {
    }
}
