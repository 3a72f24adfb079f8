/*
 * Drives the on-screen controls for an audio playlist and keeps them in step with a playback
 * service reached through RadioService.getInstance().getBinder(). User actions such as
 * togglePlayback, onItemSelected, playNext and playPrevious change currentIndex, push it to the
 * binder, start, pause or load audio, and update the row button, main play button, status text and
 * notification together. Progress refresh uses a Timer whose task runs on a background thread and
 * posts message 10087 to a Handler, which redraws the seek bar on the Handler's own thread; 10086
 * shows the loading text and 10088 refreshes play state. Either initHandlers or startProgressTimer
 * must run before refreshStatus, postLoading, cancelProgressTask or cancelTimers, which use
 * handler without a null check.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoRadioAdapter;
import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.ui.service.RadioService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadioPlayerPanel {

    /**
     * When false, showBean draws nothing. showBean sets it to false itself on any call that passes
     * a null bean, so later calls stay blank until something sets it back to true.
     */
    public boolean backdropEnabled = true;

    /**
     * 刷新进度条进度的TimeTask
     */
    TimerTask progressTask = null;

    /**
     * Created in initHandlers or lazily in startProgressTimer. The cancel, dispose and release
     * methods null it because a cancelled java.util.Timer rejects new schedules, so the next start
     * must build a fresh one.
     */
    private Timer timer = null;

    /**
     * 处理刷新进度条等消息的Handler。当前进度条进度等同于音频播放进度。
     */
    public Handler handler = null;

    private android.app.Activity activity;
    public InfoRadioAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView avatarView;
    private ImageView playButton;
    private TextView statusText;
    public SeekBar progressBar;
    private TextView elapsedText;
    private TextView totalText;
    LinearLayout backgroundLayout;
    private TextView titleText;
    private TextView hostText;

    /**
     * Index into adapter.getData() of the loaded row, kept equal to the binder's index through
     * playIndex. Several methods read adapter.getData().get(currentIndex) with no bounds check, so
     * it must lie inside the list whenever they run.
     */
    public int currentIndex;

    public RadioPlayerPanel(android.app.Activity activity, InfoRadioAdapter adapter, RecyclerView recyclerView,
                            ImageView avatarView, ImageView playButton, TextView statusText,
                            SeekBar progressBar, TextView elapsedText, TextView totalText,
                            LinearLayout backgroundLayout, TextView titleText, TextView hostText) {
        this.activity = activity;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.avatarView = avatarView;
        this.playButton = playButton;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.elapsedText = elapsedText;
        this.totalText = totalText;
        this.backgroundLayout = backgroundLayout;
        this.titleText = titleText;
        this.hostText = hostText;
        currentIndex = 0;
    }

    /**
     * Sets the backdrop to a third of the screen height, e.g. a 1920 px screen gives 640 px. The
     * cast requires the layout's parent to use SmartRefreshLayout params, otherwise it throws
     * ClassCastException.
     */
    public void updateCoverHeight() {
        SmartRefreshLayout.LayoutParams lp = (SmartRefreshLayout.LayoutParams) backgroundLayout.getLayoutParams();
        lp.height = ScreenUtil.getScreenHeight(activity) / 3;
        backgroundLayout.setLayoutParams(lp);
    }


    /**
     * True after this panel paused the player, meaning the audio is still loaded and start() can
     * resume it; false means the next toggle loads the current row's URL again.
     */
    private boolean stopped;

    public boolean getStopped() {
        return stopped;
    }

    public void setStopped(boolean val) {
        stopped = val;
    }


    //绑定Seek bar监听器
    public void bindSeekListener() {
        // The listener receives the service's MediaPlayer as it is at this call, so the service
        // and its binder must already exist; a null from getInstance or getBinder throws here.
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(RadioService.getInstance().getBinder().getMediaPlayer()));
    }

    public void setItemPlaying(int index, boolean val) {
        // findViewByPosition returns null for rows that are not laid out, such as rows scrolled
        // off screen, so only a visible row changes.
        View itemViewFound = recyclerView.getLayoutManager().findViewByPosition(index);
        if (itemViewFound == null) {
            return;
        }
        ImageView button = (ImageView) itemViewFound.findViewById(R.id.j7);
        // The selected state marks the row's button as playing.
        button.setSelected(val);
    }

    public void setPlayButtonSelected(boolean val) {
        playButton.setSelected(val);
    }

    /**
     * Any flag other than 1, 2 or 3 leaves the text and its visibility unchanged.
     */
    public void setStatusText(int flag) {
        // 1 and 3 show a message, 2 hides the status text

        if (flag == 1) {
            statusText.setText(activity.getString(R.string.jc));
            statusText.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            statusText.setText("");
            statusText.setVisibility(View.INVISIBLE);
        } else if (flag == 3) {
            statusText.setText(activity.getString(R.string.jb));
            statusText.setVisibility(View.VISIBLE);
        }
    }

    public void playIndex(int index) {
        // The index is written both here and to the binder, so syncCurrentItem can later read the
        // same value back from the service.
        this.currentIndex = index;
        RadioService.getInstance().getBinder().setCurrentIndex(index);
    }

    public void setPlaylist(List<RadioBean> list) {
        RadioService.getInstance().getBinder().setPlaylist(list);
    }

    //播放列表中的这一项
    public void play(RadioBean bean) {
        // indexOf relies on RadioBean.equals; a bean missing from the binder's playlist yields -1,
        // which is clamped to 0, so row 0 is marked current while the bean's own audio plays.
        playIndex(Math.max(0, RadioService.getInstance().getBinder().getPlaylist().indexOf(bean)));
        setStatusText(1);
        RadioService.getInstance().getBinder().play(bean.audio);
    }

    //播放当前位置的音频
    private void playCurrentAudio() {
        // A null or empty adapter list shows a toast and loads nothing.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // With none of this list loaded (currentIndex -1), its first row is the one to play.
            if (currentIndex < 0) {
                playIndex(0);
            }
            // The URL comes from the adapter's list while the index is shared with the binder's
            // playlist, so both lists must have the same order.
            String url = adapter.getData().get(currentIndex).audio;
            RadioService.getInstance().getBinder().play(url);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.ja));
        }
    }

    /**
     * Marks stopped so the next togglePlayback resumes with start() instead of reloading. The
     * progress timer keeps running, but its task posts nothing while the player is not playing.
     */
    public void pausePlayback() {
        setStopped(true);
        pausePlayer();
        setItemPlaying(currentIndex, false);
        setPlayButtonSelected(false);
        setStatusText(2);
        updateLoadedNotification(false);
    }

    // The notification names the loaded row; while a programme of an earlier list plays (none of
    // this list loaded, currentIndex -1), it keeps that programme's texts.
    private void updateLoadedNotification(boolean playing) {
        if (currentIndex >= 0) {
            NotificationHelper.getInstance().updateNotification(activity, adapter.getData().get(currentIndex).title, adapter.getData().get(currentIndex).announcer.full_name, playing);
        }
    }

    // 只更新停止状态的界面，不暂停播放器
    public void showPausedUi() {
        setStopped(true);
        setItemPlaying(currentIndex, false);
        setPlayButtonSelected(false);
        setStatusText(2);
        updateLoadedNotification(false);
    }

    public void togglePlayback() {
        // Without background data only a toast is shown; no state changes.
        if (!NetworkUtils.isBackgroundDataEnabled(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.nn));
            return;
        }
        if (isPlaying2()) {
            pausePlayback();
        } else {
            // Resume path: the audio is still loaded, so the timer restarts and start() continues
            // from the paused position.
            if (getStopped()) {
                setStatusText(2);
                startProgressTimer();
                startPlayer();
                setItemPlaying(currentIndex, true);
                setPlayButtonSelected(true);
                updateLoadedNotification(true);
            } else {
                setStatusText(1);
                setItemPlaying(currentIndex, false);
                setPlayButtonSelected(false);
                NotificationHelper.getInstance().updateNotification(activity, "", "", false);
                playCurrentAudio();
            }
            // Cleared on both paths, so a pause made directly on the service, not through this
            // panel, leaves stopped false and the next toggle reloads the URL.
            setStopped(false);
        }
    }

    //正在播放时 mode 为 1 则重新加载当前音频，否则暂停；未播放时同 togglePlayback（不检查网络）
    public void toggleOrReload(int mode) {
        if (isPlaying2()) {
            // Any mode other than 1 while playing behaves like pausePlayback, e.g. mode 0 pauses
            // without reloading.
            if (mode == 1) {
                setStatusText(1);
                setItemPlaying(currentIndex, false);
                setPlayButtonSelected(false);
                NotificationHelper.getInstance().updateNotification(activity, "", "", false);
                playCurrentAudio();
            } else {
                pausePlayback();
            }
        } else {
            if (getStopped()) {
                setStatusText(2);
                startProgressTimer();
                startPlayer();
                setItemPlaying(currentIndex, true);
                setPlayButtonSelected(true);
                updateLoadedNotification(true);
            } else {
                setStatusText(1);
                setItemPlaying(currentIndex, false);
                setPlayButtonSelected(false);
                NotificationHelper.getInstance().updateNotification(activity, "", "", false);
                playCurrentAudio();
            }
            setStopped(false);
        }
    }

    public void refreshStatus() {
        // Runs updatePlaybackState on the handler's thread; handler must be non-null.
        handler.sendEmptyMessage(10088);
    }


    /**
     * Reads the live state from the service and sets the button, stopped flag and total-time label
     * to match. Only the playing branch restarts the progress timer; both branches set the total
     * time from getDuration.
     */
    public void updatePlaybackState() {
        if (isPlaying2()) {
            startProgressTimer();
            setPlayButtonSelected(true);
            setStopped(false);
            String totalStr = DateTimeUtils.formatMinuteSecond(RadioService.getInstance().getBinder().getDuration());
            totalText.setText(totalStr);
        } else {
            setPlayButtonSelected(false);
            setStopped(true);
            String totalStr = DateTimeUtils.formatMinuteSecond(RadioService.getInstance().getBinder().getDuration());
            totalText.setText(totalStr);
        }
    }

    //点击单个 item 的逻辑
    public void onItemSelected(int position) {
        //如果当前播放的索引与传进来的位置一致
        if (currentIndex == position) {
            if (isPlaying2()) {
                //在播放就暂停播放
                setStopped(true);
                pausePlayer();
                setItemPlaying(currentIndex, false);
                setPlayButtonSelected(false);
                NotificationHelper.getInstance().updateNotification(activity, adapter.getData().get(currentIndex).title, adapter.getData().get(currentIndex).announcer.full_name, false);
            } else {
                //不然就播放开始
                startPlayer();
                setItemPlaying(currentIndex, true);
                setPlayButtonSelected(true);
                setStopped(false);
                NotificationHelper.getInstance().updateNotification(activity, adapter.getData().get(currentIndex).title, adapter.getData().get(currentIndex).announcer.full_name, true);
            }
        } else {
            //切换到另一个链接
            //停止播放
            setStopped(true);
            //暂停播放
            pausePlayer();
            //更新item为非选择状态
            setItemPlaying(currentIndex, false);
            //更新状态为加载状态
            setStatusText(1);
            // The new row stays unselected until onDurationReady marks it once its audio is
            // prepared.
            setItemPlaying(position, false);
            setPlayButtonSelected(false);
            playIndex(position);
            //更新Notification的参数为空
            NotificationHelper.getInstance().updateNotification(activity, "", "", true);
            playCurrentAudio();
        }
    }

    public void startPlayer() {
        RadioService.getInstance().getBinder().start();
    }

    public void pausePlayer() {
        RadioService.getInstance().getBinder().pause();
    }

    public boolean isPlaying2() {
        return RadioService.getInstance().getBinder().isPlaying();
    }


    /**
     * Releases the timer, task and handler and stops the MediaPlayer, which must be prepared again
     * before it can start. Clearing stopped makes the next togglePlayback reload through
     * playCurrentAudio. handler is null afterwards, so refreshStatus and postLoading throw until
     * initHandlers or startProgressTimer runs.
     */
    public void stopPlayback() {
        setPlayButtonSelected(false);
        setItemPlaying(currentIndex, false);
        releaseTimers();
        RadioService.getInstance().getBinder().getMediaPlayer().stop();
        setStopped(false);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        // Cancels the notification posted under id 10086.
        notificationManager.cancel(10086);
    }

    public void playNext() {
        if (!NetworkUtils.isBackgroundDataEnabled(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.nn));
            return;
        }
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            setStatusText(1);
            pausePlayer();
            setPlayButtonSelected(false);
            setItemPlaying(currentIndex, false);
            // 加上索引循环播放
            currentIndex++;
            if (currentIndex >= adapter.getData().size()) {
                currentIndex = 0;
            }
            // 同步当前索引
            playIndex(currentIndex);
            NotificationHelper.getInstance().updateNotification(activity, "", "", false);
            String url = adapter.getData().get(currentIndex).audio;
            // Plays the URL directly rather than through playCurrentAudio, since the list was
            // already checked non-empty above.
            RadioService.getInstance().getBinder().play(url);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.ja));
        }
    }

    public void playPrevious() {
        if (!NetworkUtils.isBackgroundDataEnabled(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.nn));
            return;
        }
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            setStatusText(1);
            pausePlayer();
            setPlayButtonSelected(false);
            setItemPlaying(currentIndex, false);
            // Clamps at the start: index 0 stays 0, so the first row is reloaded instead of
            // wrapping to the last.
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            // 同步当前索引
            playIndex(currentIndex);
            NotificationHelper.getInstance().updateNotification(activity, "", "", false);
            String url = adapter.getData().get(currentIndex).audio;
            RadioService.getInstance().getBinder().play(url);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.ja));
        }
    }

    /**
     * Pauses and clears both buttons but leaves stopped, the status text and the notification
     * untouched.
     */
    public void pauseOnly() {
        RadioService.getInstance().getBinder().pause();
        setPlayButtonSelected(false);
        setItemPlaying(currentIndex, false);
    }

    //音频播放完成回调，播放下一个位置的音频
    public void onPlaybackComplete() {
        // Resets the bar and label before advancing. If background data is off, playNext only
        // shows a toast, so playback stops here.
        progressBar.setProgress(0);
        elapsedText.setText("00.00");
        RadioService.getInstance().getBinder().onComplete();
        setPlayButtonSelected(false);
        setItemPlaying(currentIndex, false);
        playNext();
    }

    //音频资源准备完成回调
    public void onDurationReady(int duration) {

        progressBar.setProgress(0);
        String durationStr = DateTimeUtils.formatMinuteSecond(duration);
        elapsedText.setText("00.00");
        totalText.setText(durationStr);
        setStatusText(2);
        // Assumes currentIndex is still valid in the adapter list when the service reports the
        // duration.
        RadioBean bean = adapter.getData().get(currentIndex);

        NotificationHelper.getInstance().updateNotification(activity, bean.title, bean.announcer.full_name, true);
        updateBackdropInfo(bean.backdrop, bean.title, bean.announcer.full_name, bean.announcer.avatar);
        setItemPlaying(currentIndex, true);
        setPlayButtonSelected(true);
    }

    /**
     * A null or empty backdrop gets the bundled image blurred by BlurHelper; otherwise the URL is
     * loaded through loadBackdrop. The avatar, title and host text, prefixed with string b2,
     * follow. syncCurrentItem and showBean repeat the same steps.
     */
    private void updateBackdropInfo(String backdrop, String title, String full_name, String avatar) {

        if (backdrop == null || backdrop.equals("")) {
            //这里也是模糊处理逻辑的入口
            Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.f)).getBitmap();
            BitmapDrawable bd = new BitmapDrawable(new BlurHelper().blur(activity, bitmap, 25.0F));
            backgroundLayout.setBackground(bd);
        } else {
            loadBackdrop(backdrop);
        }

        ImageLoader2.loadImage(activity, 0, R.anim.o, avatar, avatarView, 12);

        titleText.setText(title);
        hostText.setText(activity.getString(R.string.b2) + full_name);
    }


    //设置播放进度时间
    public void setElapsedTime(int nowPosition) {
        // nowPosition is in milliseconds, as MediaPlayer reports positions.
        String elapsed = DateTimeUtils.formatMinuteSecond(nowPosition);
        elapsedText.setText(elapsed);
    }

    //播放状态设置为加载
    public void showLoading() {
        setStatusText(1);
    }

    //发送消息到消息队列，便于操作
    public void postLoading() {
        // Lets code on any thread request the loading text, since the handler runs showLoading on
        // the thread that created it.
        Message message = new Message();
        message.what = 10086;
        handler.sendMessage(message);
    }

    //根据音频播放进度更新进度条和播放时间
    public void updateProgress() {
        // Both values are MediaPlayer positions in milliseconds.
        int nowPosition = RadioService.getInstance().getBinder().getMediaPlayer().getCurrentPosition();
        int max = RadioService.getInstance().getBinder().getMediaPlayer().getDuration();
        // Skips the update while the duration is zero or negative, which also avoids dividing by
        // zero before the audio is prepared.
        if (max > 0) {
            // Scales the position to the bar's range, e.g. bar max 100, position 90,000 ms of
            // 180,000 ms gives 50.
            long pos = progressBar.getMax() * nowPosition / max;
            // 设置当前进度
            progressBar.setProgress((int) pos);
            setElapsedTime(nowPosition);
        }
    }


    //加载背景图
    private void loadBackdrop(String url) {
        ImageLoader2.loadBackground(activity, 0, url, 100, 50, backgroundLayout);
    }

    //同步当前播放数据所需要在界面上显示参数信息的同步方法
    public void syncCurrentItem() {
        // Shows row 0 first through showBean, which obeys backdropEnabled. It then overwrites with
        // the binder's current row regardless of that flag. An empty adapter list throws here.
        showBean(adapter.getData().get(0));
        // With no binder, row 0 stays on screen; RadioService.getInstance() itself must still be
        // non-null.
        if (RadioService.getInstance().getBinder() == null) {
            return;
        }
        int playingIndex = RadioService.getInstance().getBinder().getCurrentIndex();
        if (playingIndex < 0) {
            return;
        }
        // The binder's index is used on the adapter's list, so it must be in range there.
        RadioBean bean = adapter.getData().get(playingIndex);
        if (bean.backdrop == null || bean.backdrop.equals("")) {
            Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.f)).getBitmap();
            BitmapDrawable bd = new BitmapDrawable(new BlurHelper().blur(activity, bitmap, 25.0F));
            backgroundLayout.setBackground(bd);
        } else {
            loadBackdrop(bean.backdrop);
        }
        ImageLoader2.loadImage(activity, 0, R.anim.o, bean.announcer.avatar, avatarView, 12);
        titleText.setText(bean.title);
        hostText.setText(activity.getString(R.string.b2) + bean.announcer.full_name);
    }

    // 展示电台背景信息
    public void showBean(RadioBean bean) {
        // A null bean also turns backdropEnabled off, which blocks every later call.
        if (backdropEnabled && bean != null) {
            if (bean.backdrop == null || bean.backdrop.equals("")) {
                Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.f)).getBitmap();
                BitmapDrawable bd = new BitmapDrawable(new BlurHelper().blur(activity, bitmap, 25.0F));
                backgroundLayout.setBackground(bd);
            } else {
                loadBackdrop(bean.backdrop);
            }
            ImageLoader2.loadImage(activity, 0, R.anim.o, bean.announcer.avatar, avatarView, 12);
            titleText.setText(bean.title);
            hostText.setText(activity.getString(R.string.b2) + bean.announcer.full_name);
        } else {
            backdropEnabled = false;
        }
    }

    //初始化Timer（定时器），发送消息，更新进度条
    public void initHandlers() {
        // Builds the timer, handler and task but schedules nothing; startProgressTimer keeps this
        // handler and replaces the task with a new one before scheduling.
        timer = new Timer();
        // The no-argument Handler binds to the calling thread's Looper, so this must run on the UI
        // thread for the view updates to be legal.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 10086) {
                    showLoading();
                } else if (message.what == 10087) {
                    updateProgress();
                } else if (message.what == 10088) {
                    updatePlaybackState();
                }
            }
        };

        progressTask = new TimerTask() {
            @Override
            public void run() {
                // 判断，以免与用户SEEK BAR改变的实际进度冲突
                if (RadioService.getInstance().getBinder().getMediaPlayer().isPlaying() && !progressBar.isPressed()) {
                    handler.sendEmptyMessage(10087);
                }
            }
        };
    }

    //开始记录进度
    public void startProgressTimer() {
        // Creates a handler only when none exists. One created here handles 10086, 10087 and 10088.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.what == 10086) {
                        showLoading();
                    } else if (message.what == 10087) {
                        updateProgress();
                    } else if (message.what == 10088) {
                        updatePlaybackState();
                    }
                }
            };
        }
        // A new task is built on every call because a TimerTask can be scheduled only once.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // 判断，以免与用户SEEK BAR改变的实际进度冲突
                if (RadioService.getInstance().getBinder().getMediaPlayer().isPlaying() && !progressBar.isPressed()) {
                    handler.sendEmptyMessage(10087);
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        // Zero delay and a 1000 ms period: the first update runs at once, then every second.
        timer.schedule(progressTask, 0, 1000);
    }

    //取消任务
    public void cancelProgressTask() {
        // Keeps the timer and handler for reuse; progressTask must be non-null.
        progressTask.cancel();
        progressTask.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    //释放Timer
    public void disposeTimers() {
        // No null checks, so all three fields must exist; after releaseTimers or cancelTimers this
        // throws.
        timer.cancel();
        timer = null;
        progressTask.cancel();
        progressTask = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    //取消所有任务
    public void cancelTimers() {
        // Drops the timer and task but keeps the handler, so refreshStatus still works afterwards;
        // handler must be non-null.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = null;
        handler.removeCallbacksAndMessages(null);
    }

    //释放所有任务
    public void releaseTimers() {
        // Tolerates fields that are already null, so it can follow any of the other cancel or
        // dispose methods.
        if (timer != null) {
            timer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        timer = null;
        progressTask = null;
        handler = null;
    }
}
