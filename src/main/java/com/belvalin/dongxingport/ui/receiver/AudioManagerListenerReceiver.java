/*
 * Pauses radio playback when a custom "audio_listener_action" broadcast reports a lost audio
 * focus. The focus-change code comes in the "audio_action_key" extra, and the default of -1
 * matches no case. While the radio screen is active, pausing is requested over EventBus; otherwise
 * the RadioService binder is paused directly. In both paths the notification is updated to show
 * paused.
 */
package com.belvalin.dongxingport.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.ui.activity.AnnouncerRadioActivity;
import com.belvalin.dongxingport.ui.fragment.InfoRadioFragment;
import com.belvalin.dongxingport.ui.service.RadioService;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import org.simple.eventbus.EventBus;

import unnamed.NotificationHelper;

public class AudioManagerListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int AudioManagerKey = intent.getIntExtra("audio_action_key", -1);

        if (action.equals("audio_listener_action")) {
            switch (AudioManagerKey) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // 暂时失去音频焦点
                    pauseRadioPlayback(context);
                    break;
                // Regaining focus does not resume playback.
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // 失去音频焦点
                    pauseRadioPlayback(context);
                    break;
            }
        }
    }

    /*************************************自定义方法*************************************/

    /**
     * 停止 当前播放的实况电台 or 大厅播放的电台
     */
    private void pauseRadioPlayback(Context context) {
        //  当在电台播放页面使用时
        //  当全局使用时
        if (InfoRadioFragment.active) {//  处于电台播放页面
            // The screen path does not pause the player itself; it posts a tag, and its listeners
            // do the pausing.
            if (RadioService.getInstance().getBinder() != null && RadioService.getInstance().getBinder().isPlaying()) {
                updateLoadedNotification(context);
                // The tag depends on AnnouncerRadioActivity.activityVisible, so only the matching
                // screen reacts.
                if (AnnouncerRadioActivity.activityVisible) {
                    EventBus.getDefault().post("", "radio_fragment_pause");
                } else {
                    EventBus.getDefault().post("", "radio_fragment_pause_2");
                }
            }
        } else {//  全局播放  相当于后台播放
            // Outside the radio screen the service binder is paused directly, and only if it is
            // currently playing.
            if (RadioService.getInstance().getBinder() != null && RadioService.getInstance().getBinder().isPlaying()) {
                RadioService.getInstance().getBinder().pause();
                updateLoadedNotification(context);
            }
        }
    }

    // The notification shows the loaded row as paused; with none of a new list loaded (index -1),
    // it keeps its texts.
    private void updateLoadedNotification(Context context) {
        int index = RadioService.getInstance().getBinder().getCurrentIndex();
        if (index >= 0) {
            RadioBean item = RadioService.getInstance().getBinder().getPlayList().get(index);
            NotificationHelper.getInstance().updateNotification(context, item.title, item.announcer.full_name, false);
        }
    }

    /**
     * 暂停 当前播放的直播视频
     */
    private void pauseVideoPlayer() {
        if (JCMediaManager.instance() != null && JCMediaManager.instance().mediaPlayer != null) {
            if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                JCMediaManager.instance().mediaPlayer.pause();
            }
        }
    }

}
