/*
 * Plays a list of audio programmes from a bound Android service. The service holds the play list,
 * the current index and a paused flag, while its inner binder owns one MediaPlayer and does the
 * loading and playback. Callers bind to get the binder, fill the list, then drive playback through
 * togglePlayback, playNext and playPrevious, which pick a row and hand its audio path to the
 * binder. Loading runs on a new thread and prepares asynchronously. The player's callbacks then
 * start playback and report start, failure and completion as broadcasts with action "radio_bar"
 * and a "radio_key" extra, while buffering progress goes out on EventBus.
 */
package com.belvalin.dongxingport.ui.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.ui.receiver.RadioNoticeBarBroadcast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.AppLog;
import unnamed.AudioPlayer;
import unnamed.LogUtil;
import unnamed.NotificationHelper;

public class RadioService extends Service {

    private final String tag = RadioService.class.getSimpleName();
    PlayerBinder playerBinder;
    /**
     * Set in onCreate; getInstance returns it, and playCurrentAudio loads through it.
     */
    public static RadioService instance;
    /**
     * Set in onDestroy; after that, playNext and playPrevious only stop the player instead of
     * loading a row.
     */
    boolean destroyed = false;
    private List<RadioBean> playlist = new ArrayList<>();
    /**
     * Index into playlist of the loaded row; each new PlayerBinder resets it to 0, so every bind
     * starts from the first row.
     */
    private int currentIndex = 0;
    /**
     * True from a pause in togglePlayback until the next resume there, so togglePlayback can tell
     * a resume from a first start.
     */
    private boolean paused;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind makes a new binder, and with it a new MediaPlayer and index 0; getBinder
        // returns whichever binder was made last.
        playerBinder = new PlayerBinder();
        return playerBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Runs once all clients have unbound; a released player cannot be started again, so a
        // later bind relies on onBind making a new binder.
        if (playerBinder.mediaPlayer != null) {
            if (playerBinder.mediaPlayer.isPlaying()) {
                playerBinder.mediaPlayer.stop();
            }
            playerBinder.mediaPlayer.release();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        // Removes the notification with id 10086 so it does not stay on screen after the service
        // ends.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10086);
        try {
            playerBinder.mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // The player was already released in onUnbind.
        }
    }

    public PlayerBinder getBinder() {
        return playerBinder;
    }

    public void setBinder(PlayerBinder binder) {
        this.playerBinder = binder;
    }

    public static RadioService getInstance() {
        return instance;
    }

    /**
     * Binder handed to clients; it owns the MediaPlayer, registers itself as all four of its
     * listeners, and reads and writes the outer service's list and index, so clients and the
     * service share one state.
     */
    public class PlayerBinder extends Binder
            implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioPlayer {

        public MediaPlayer mediaPlayer = new MediaPlayer();
        private boolean preparing = false;
        /**
         * Track length in milliseconds as read in onPrepared, or -1 when the player reports none;
         * set to 0 by onComplete.
         */
        private Integer duration = 0;
        private int playMode = 0;

        public PlayerBinder() {
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            currentIndex = 0;
        }

        public RadioService getService() {
            return RadioService.this;
        }

        public List<RadioBean> getPlaylist() {
            return RadioService.this.playlist;
        }

        public void setPlaylist(List<RadioBean> playlist) {
            RadioService.this.playlist = playlist;
        }

        /**
         * Aliases of getPlaylist and setPlaylist; both names act on the same list.
         */
        public List<RadioBean> getPlayList() {
            return getPlaylist();
        }

        public void setPlayList(List<RadioBean> playlist) {
            setPlaylist(playlist);
        }

        // The announcer screen's list is the same play list.
        public List<RadioBean> getRadioList() {
            return getPlaylist();
        }

        // Keeps its own copy, so the announcer page's appends and the service's land in two lists.
        public void setRadioList(List<RadioBean> playlist) {
            setPlaylist(new ArrayList<>(playlist));
        }

        public void setPlayMode(int playMode) {
            this.playMode = playMode;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int index) {
            // The value is not checked here; playCurrentAudio maps a negative index to 0, and
            // updateLoadedNotification skips a negative one.
            currentIndex = index;
        }

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        @Override
        public void setDataSource(final String path) {
            // Returns at once; because of prepareAsync, playback begins later in onPrepared, or a
            // failure arrives in onError.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        preparing = true;
                        // Sets the stream type after reset, so it applies to the player prepared
                        // below.
                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // setDataSource is only allowed in the idle state that reset has just
                        // produced; on a prepared or playing player it throws
                        // IllegalStateException, which is caught below.
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        // Both failures are logged and reported with the same "play_fail"
                        // broadcast that onError sends, so listeners handle every load error one
                        // way.
                        LogUtil.logException(e);
                        Intent mIntent = new Intent();
                        mIntent.setAction("radio_bar");
                        mIntent.putExtra("radio_key", "play_fail");
                        getService().sendBroadcast(mIntent);
                    } catch (IOException e) {
                        LogUtil.logException(e);
                        Intent mIntent = new Intent();
                        mIntent.setAction("radio_bar");
                        mIntent.putExtra("radio_key", "play_fail");
                        getService().sendBroadcast(mIntent);
                    }
                }
            }).start();
        }

        @Override
        public void play() {
            // Starts or resumes the already prepared player; unlike play(String), it loads
            // nothing.
            mediaPlayer.start();
        }

        public void play(String path) {
            // Only loads the path; playback begins in onPrepared.
            setDataSource(path);
        }

        public void start() {
            mediaPlayer.start();
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
        }

        public void stopPlayback() {
            mediaPlayer.stop();
        }

        // The finished track's duration no longer applies.
        public void onComplete() {
            setDuration(0);
        }

        @Override
        public void stop2() {
            mediaPlayer.stop();
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public MediaPlayer getMediaPlayer() {
            return mediaPlayer;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            Intent intent = new Intent();
            intent.setAction("radio_bar");
            intent.putExtra("radio_key", "play_fail");
            getService().sendBroadcast(intent);
            // Returning false tells MediaPlayer the error was not handled, so it also calls
            // onCompletion, which follows the "play_fail" broadcast with a "radio_next" one.
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Starts as soon as preparation ends, so each setDataSource call leads to playback
            // without a separate play call.
            mediaPlayer.start();
            AppLog.logError("mediaPlayer onPrepared");
            RadioNoticeBarBroadcast.isActive = false;
            setDuration(mediaPlayer.getDuration());

            final Intent intent = new Intent();
            intent.setAction("radio_bar");
            intent.putExtra("radio_key", "radio_start_play");
            // The same millisecond value just stored through setDuration.
            intent.putExtra("radio_length", mediaPlayer.getDuration());
            getService().sendBroadcast(intent);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            AppLog.logError("mediaPlayer onCompletion");
            Intent intent = new Intent();
            intent.setAction("radio_bar");
            intent.putExtra("radio_key", "radio_next");
            getService().sendBroadcast(intent);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
            // The percent is sent as a string under one of two EventBus tags, chosen by which
            // screen last set sourceTag; any other tag posts nothing. Example: 45 percent with the
            // fragment tag posts "45" to update_seekbar_secondary_progress.
            if (RadioNoticeBarBroadcast.sourceTag.equals("from_radio_fragment")) {
                EventBus.getDefault().post(percent + "", "update_seekbar_secondary_progress");
            } else if (RadioNoticeBarBroadcast.sourceTag.equals("from_radio_author_activity")) {
                EventBus.getDefault().post(percent + "", "update_seekbar_secondary_progress_author");
            }
        }
    }

    /**
     * Steps back one row; from the first row it stays there and reloads it. Example: index 3 loads
     * row 2, while index 0 gives -1, so row 0 is loaded again.
     */
    public void playPrevious() {
        if (this.destroyed) {
            this.playerBinder.getMediaPlayer().stop();
            return;
        }

        int newIndex = this.playerBinder.getCurrentIndex() - 1;
        if (newIndex > 0) {
            this.playerBinder.setCurrentIndex(newIndex);
            this.playerBinder.setDataSource(this.playerBinder.getPlaylist().get(newIndex).audio);
        } else {
            this.playerBinder.setCurrentIndex(0);
            this.playerBinder.setDataSource(this.playerBinder.getPlaylist().get(this.playerBinder.getCurrentIndex()).audio);
        }
    }

    /**
     * Steps forward and wraps to the first row after the last. Example: with 3 rows, index 2 gives
     * 3, which is not below the size, so row 0 is loaded.
     */
    public void playNext() {
        if (this.destroyed) {
            this.playerBinder.getMediaPlayer().stop();
            return;
        }

        int newIndex = this.playerBinder.getCurrentIndex() + 1;
        if (newIndex < this.playerBinder.getPlaylist().size()) {
            this.playerBinder.setCurrentIndex(newIndex);
            this.playerBinder.setDataSource(this.playerBinder.getPlaylist().get(newIndex).audio);
        } else {
            this.playerBinder.setCurrentIndex(0);
            this.playerBinder.setDataSource(this.playerBinder.getPlaylist().get(this.playerBinder.getCurrentIndex()).audio);
        }
    }

    /**
     * Three cases. If playing, it pauses and marks paused. If paused, it resumes the loaded track.
     * Otherwise, for example after a completion, it blanks the notification and loads the current
     * row from the start.
     */
    public void togglePlayback() {
        if (this.playerBinder.isPlaying()) {
            setPaused(true);
            this.playerBinder.pause();
            updateLoadedNotification(false);
        } else {
            if (isPaused()) {
                this.playerBinder.play();
                updateLoadedNotification(true);
            } else {
                NotificationHelper.getInstance().updateNotification(this, "", "", false);
                playCurrentAudio();
            }
            setPaused(false);
        }
    }

    private void playCurrentAudio() {
        // A missing or empty list leaves the player untouched.
        if (this.playerBinder.getPlaylist() == null || this.playerBinder.getPlaylist().size() <= 0)
            return;
        // With none of a new list loaded (index -1), its first row is the one to play.
        if (this.playerBinder.getCurrentIndex() < 0) {
            this.playerBinder.setCurrentIndex(0);
        }
        String dataSource = this.playerBinder.getPlaylist().get(this.playerBinder.getCurrentIndex()).audio;
        // Loads through the binder of the static instance, the one made by the latest bind.
        RadioService.getInstance().getBinder().setDataSource(dataSource);
    }

    // The notification names the loaded row; while a programme of an earlier list plays (none of
    // the new list loaded, index -1), it keeps that programme's texts.
    private void updateLoadedNotification(boolean playing) {
        int index = this.playerBinder.getCurrentIndex();
        if (index >= 0) {
            NotificationHelper.getInstance().updateNotification(this, this.playerBinder.getPlaylist().get(index).title, this.playerBinder.getPlaylist().get(index).announcer.full_name, playing);
        }
    }

    public void updateNotification(String currentRadioName, String announcerName, boolean isOnTogglePlayback) {

    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    // True when this app's process has background importance.
    public boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        // Matches by package name, so only the process named exactly after the package is found;
        // if none matches, the result is false.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }
}
