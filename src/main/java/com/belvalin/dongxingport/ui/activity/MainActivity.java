/*
 * Hosts the main screen: a pager of four fragments that cannot be swiped, under a custom tab bar,
 * plus process-wide wiring for radio playback. onCreate builds the title, subtitle and icon arrays
 * and derives ChannelBeans from them. It then sets up the pager and tabs, binds RadioService,
 * registers two receivers, requests audio focus and registers Weibo. EventBus subscribers let
 * other screens switch pages and status bar modes. Page 1 hides the blur view and tab bar, and
 * back or the mall event shows them again. Two back presses within two seconds release the
 * service, receivers and focus, then end the process.
 */
package com.belvalin.dongxingport.ui.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.belvalin.dongxingport.ui.fragment.MainHomeFragment;
import com.belvalin.dongxingport.ui.receiver.AudioManagerListenerReceiver;
import com.belvalin.dongxingport.ui.receiver.RadioNoticeBarBroadcast;
import com.belvalin.dongxingport.ui.service.RadioService;
import com.oblatec.core.activity.SuperActivity;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AppVersionPresenter;
import unnamed.ConfirmDialog;
import unnamed.FragmentFactory;
import unnamed.ActivityRegistry;
import unnamed.CountFormatter;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.WeiboShare;
import unnamed.ToastUtil;

@RequiresPresenter(AppVersionPresenter.class)
public class MainActivity extends SuperActivity<AppVersionPresenter> implements ConfirmDialog.CheckCallback {
  private SViewPager viewPager;
  private RealtimeBlurView blurView;
  private TabLayout tabLayout;
  private String[] titles;
  private String[] subtitles = null;
  /**
   * Time of the back press that last showed the exit toast. At 0, a first press always counts as
   * more than two seconds later.
   */
  private long lastBackPressTime = 0;
  private ArrayList<ChannelBean> channels = null;
  private MyAdapter adapter;
  /**
   * Index of the page last reported by onPageSelected.
   */
  int currentPage = 0;//当前页索引
  /**
   * Parallel to titles and subtitles: index i of each array describes tab i.
   */
  private Integer[] iconResIds = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarHelper.setStatusBarColor(this, false, R.color.gj, true);
    setTitleBarEnabled(false);
    setContentView(R.layout.at);
    // The Subscriber-tagged methods receive events only between this registration and the
    // unregister in onDestroy.
    EventBus.getDefault().register(this);
    viewPager = (SViewPager) findViewById(R.id.z1);
    blurView = (RealtimeBlurView) findViewById(R.id.bv);
    tabLayout = (TabLayout) findViewById(R.id.bu);
    // Publishes this activity through the static field that getInstance reads.
    instance = this;
    // initTitles must run first: initViewPagerAndTabs needs channels for the adapter and titles,
    // subtitles and icons for the tabs.
    initTitles();
    initViewPagerAndTabs();
    bindRadioService();
    registerRadioReceiver();
    requestAudioFocus();
    registerAudioListenerReceiver();
    WeiboShare.getInstance().registerWeibo(this);
  }


  @Override
  protected void onNewIntent(Intent intent) {
    String flag = intent.getStringExtra("flag10086");
    if (!TextUtils.isEmpty(flag)) {
      if (flag.equals("home")) {

      }
    }
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Page 1 hides the blur view and tab bar. Back from it shows them again and returns to page 0
    // without counting toward exit.
    if (viewPager.getCurrentItem() == 1) {
      blurView.setVisibility(View.VISIBLE);
      tabLayout.setVisibility(View.VISIBLE);
      viewPager.setCurrentItem(0);
    } else {
      long nowTime = System.currentTimeMillis();
      // Example: a press at 10,000 ms after one at 9,000 ms gives 1,000, which is not over 2,000,
      // so the app exits. A press at 12,500 ms gives 3,500, so the toast shows again and the timer
      // restarts.
      if (nowTime - lastBackPressTime > 2000) {
        ToastUtil.show(this, getString(R.string.b5));
        lastBackPressTime = nowTime;
      } else {
        ((NotificationManager) getSystemService(
            Context.NOTIFICATION_SERVICE)).cancel(10086);
        // After notification 10086 is cancelled, this releases what onCreate acquired: the service
        // binding, both receivers and audio focus.
        unbindRadioService();
        unregisterRadioReceiver();
        unregisterAudioListenerReceiver();
        abandonAudioFocus();
        ActivityRegistry.finishAll();
        System.exit(0);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        this.startActivity(i);
        Process.killProcess(Process.myPid());
      }
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Subscriber(tag = "update_main_activity_state_bar")
  public void updateMainStateBar(Object arg) {
    // Only these three exact strings are handled; any other argument leaves the window as it is.
    // The two colour modes clear fullscreen before recolouring, so switching back from immersed
    // brings the status bar back.
    if (arg.toString().equals("state_bar_white")) {
      getWindow().clearFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      StatusBarHelper.setStatusBarColor(
          this,
          false,
          R.color.gj,
          true);
    } else if (arg.toString().equals("state_bar_gray")) {
      getWindow().clearFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      StatusBarHelper.setStatusBarColor(
          this,
          false,
          R.color.i5,
          true);
    } else if (arg.toString().equals("state_bar_immersed")) {
      // Passing the same value as flags and mask turns fullscreen on without touching other window
      // flags.
      getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Subscriber(tag = "to_fragment_home")
  public void toFragmentHome(Object arg) {
    viewPager.setCurrentItem(0);
  }

  @Subscriber(tag = "to_fragment_news")
  public void toFragmentNews(Object arg) {
    // Stores the requested target in a static field of MainHomeFragment before page 0 is shown.
    MainHomeFragment.targetFragment = "to_fragment_news";
    viewPager.setCurrentItem(0);
  }

  private void initTitles() {
    titles = new String[]{getString(R.string.g_),
        getString(R.string.g9), getString(R.string.gb),
        getString(R.string.ga)};
    subtitles = new String[]{getString(R.string.p8),
        getString(R.string.p7), getString(R.string.p_),
        getString(R.string.p9)};
    iconResIds = new Integer[]{
        R.drawable.en, R.drawable.eo,
        R.drawable.ep, R.drawable.eq
    };
    channels = new ArrayList<>();
    // The loop runs to titles.length, so subtitles must be at least as long. Each channel is named
    // after its subtitle, and its id is its index, which getItem passes to FragmentFactory.
    for (int i = 0; i < titles.length; i++) {
      ChannelBean channel = new ChannelBean();
      channel.name = subtitles[i];
      channel.id = i;
      channels.add(channel);
    }
    // Stores the language from CountFormatter on the App singleton.
    App.getInstance().language = CountFormatter.getLanguage(this);

  }

  @Subscriber(tag = "to_fragment_home_from_mall")
  public void toFragmentHomeFromMall(Object arg) {
    // Unlike toFragmentHome, this also shows again the views that onPageSelected hides for page 1.
    blurView.setVisibility(View.VISIBLE);
    tabLayout.setVisibility(View.VISIBLE);
    viewPager.setCurrentItem(0);
  }

  private void initViewPagerAndTabs() {
    adapter = new MyAdapter(getSupportFragmentManager(), channels);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        currentPage = position;
        // Only page 1 hides the blur view and tab bar. They are shown again by onBackPressed and
        // the mall event, not here.
        if (position == 1) {
          blurView.setVisibility(View.GONE);
          tabLayout.setVisibility(View.GONE);
        }
      }
    });
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        View customView = tab.getCustomView();
        // Only custom views that are LinearLayouts are restyled: the icon becomes selected and
        // both labels take the highlight colour. onTabUnselected below reverses this.
        if (customView != null && customView instanceof LinearLayout) {
          ((ImageView) customView.findViewById(R.id.bs)).setSelected(true);
          ((TextView) customView.findViewById(R.id.br)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.g6));
          ((TextView) customView.findViewById(R.id.bt)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.g6));
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null && customView instanceof LinearLayout) {
          ((ImageView) customView.findViewById(R.id.bs)).setSelected(false);
          ((TextView) customView.findViewById(R.id.br)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.i8));
          ((TextView) customView.findViewById(R.id.bt)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.i8));
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    viewPager.setAdapter(adapter);
    // Swiping is off, so pages change only through tab selection, back presses and the EventBus
    // handlers.
    viewPager.setCanScroll(false);
    viewPager.setOffscreenPageLimit(1);
    viewPager.setCurrentItem(0);
    tabLayout.setupWithViewPager(viewPager);
    // setupWithViewPager fills the tabs from the adapter's page titles. They are removed at once
    // so setupTabs can add tabs with the custom layout in the same order.
    tabLayout.removeAllTabs();
    setupTabs(tabLayout, titles.length);
  }

  @SuppressWarnings("ResourceType")
  private void setupTabs(TabLayout tabLayout, int size) {
    for (int i = 0; i < size; i++) {
      TabLayout.Tab tab = tabLayout.newTab();
      tabLayout.addTab(tab);
      // Tabs were cleared beforehand, so index i is the tab just added.
      tab = tabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(R.layout.au);
        View customView = tab.getCustomView();
        ImageView iv = (ImageView) customView.findViewById(R.id.bs);
        TextView tvTitle = (TextView) customView.findViewById(R.id.br);
        TextView tvSubTitle = (TextView) customView.findViewById(R.id.bt);
        // Tab 0 starts in the selected look to match the pager's first page, 0; all other tabs
        // start unselected.
        if (i == 0) {
          tvTitle.setSelected(true);
          tvSubTitle.setSelected(true);
          iv.setSelected(true);
          iv.setImageDrawable(getResources().getDrawable(iconResIds[i]));
          tvTitle.setTextColor(getResources().getColor(R.color.g6));
          tvSubTitle.setTextColor(getResources().getColor(R.color.g6));
        } else {
          tvTitle.setSelected(false);
          tvSubTitle.setSelected(false);
          iv.setSelected(false);
          iv.setImageDrawable(getResources().getDrawable(iconResIds[i]));
          tvTitle.setTextColor(getResources().getColor(R.color.i8));
          tvSubTitle.setTextColor(getResources().getColor(R.color.i8));
        }
        tvTitle.setText(titles[i]);
        tvSubTitle.setText(subtitles[i]);
      }
    }
    // Tab 0's labels are then shrunk to size 10 and recoloured. This needs size to be at least 1,
    // or getTabAt(0) returns null.
    View customView = this.tabLayout.getTabAt(0).getCustomView();
    TextView tv = (TextView) customView.findViewById(R.id.br);
    TextView tv1 = (TextView) customView.findViewById(R.id.bt);
    tv.setTextSize(10);
    tv.setTextColor(ContextCompat.getColor(this, R.color.g6));
    tv1.setTextSize(10);
    tv1.setTextColor(ContextCompat.getColor(this, R.color.g6));
  }

  /**
   * Pages come from channels: the count is the list size, or 0 when it is null. Each page's title
   * is its channel name, and its fragment is built from the channel id.
   */
  public class MyAdapter extends FragmentStatePagerAdapter {

    public List<ChannelBean> channels;

    public MyAdapter(FragmentManager fm, ArrayList<ChannelBean> channels) {
      super(fm);
      this.channels = channels;
    }

    @Override
    public int getCount() {
      return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return channels.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
      return FragmentFactory.createMainFragment(channels.get(position).id);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager treat every existing fragment as stale on
      // notifyDataSetChanged, so all pages are rebuilt through getItem.
      return POSITION_NONE;
    }
  }

  /***
   * 绑定服务
   */
  public void bindRadioService() {
    Intent intent = new Intent(this, RadioService.class);
    // BIND_AUTO_CREATE creates RadioService if needed while this binding lasts. The connection
    // callbacks below do nothing with the binder.
    bindService(intent, radioServiceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * 解绑服务
   */
  public void unbindRadioService() {
    if (radioServiceConnection != null) {
      unbindService(radioServiceConnection);
    }
  }

  public void registerRadioReceiver() {
    // The new receiver is kept in the field so that unregisterRadioReceiver removes the same
    // instance.
    radioNoticeReceiver = new RadioNoticeBarBroadcast();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("radio_bar");
    registerReceiver(radioNoticeReceiver, intentFilter);
  }

  public void unregisterRadioReceiver() {
    unregisterReceiver(radioNoticeReceiver);
  }

  public void registerAudioListenerReceiver() {
    audioListenerReceiver = new AudioManagerListenerReceiver();
    IntentFilter audioListenerIntentFilter = new IntentFilter();
    // Listens for the action that the audio focus listener below broadcasts, so focus losses reach
    // AudioManagerListenerReceiver.
    audioListenerIntentFilter.addAction("audio_listener_action");
    registerReceiver(audioListenerReceiver, audioListenerIntentFilter);
  }

  /***
   * 取消注册
   */
  public void unregisterAudioListenerReceiver() {
    unregisterReceiver(audioListenerReceiver);
  }

  public RadioNoticeBarBroadcast radioNoticeReceiver;

  /**
   * Typed as Context and cast on read. It refers to whichever MainActivity ran onCreate last.
   */
  static Context instance;

  public static MainActivity getInstance() {
    return (MainActivity) instance;
  }

  private AudioManagerListenerReceiver audioListenerReceiver;

  private ServiceConnection radioServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  //申请音频焦点
  AudioManager audioManager;

  AudioManager.OnAudioFocusChangeListener
      audioFocusListener;

  public void onIdle() {

  }

  private void requestAudioFocus() {
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // Only permanent and transient loss are forwarded; any other focus change, including a regain,
    // sends nothing.
    audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
      public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
          case AudioManager.AUDIOFOCUS_LOSS:
            // Stop播放
            Intent lossIntent = new Intent();
            lossIntent.setAction("audio_listener_action");
            // The extra carries the AudioManager constant itself, so the receiver can compare it
            // against those same values.
            lossIntent.putExtra("audio_action_key", AudioManager.AUDIOFOCUS_LOSS);
            sendBroadcast(lossIntent);
            break;
          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // 暂时丧失焦点
            Intent transientIntent = new Intent();
            transientIntent.setAction("audio_listener_action");
            transientIntent.putExtra("audio_action_key", AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            sendBroadcast(transientIntent);
            break;
        }

      }
    };
    //下面语句在Activity的onCreate回调中被调用
    audioManager.requestAudioFocus(audioFocusListener,
        // 一般都是播放音频时用：AudioManager.STREAM_MUSIC，而不是STREAM_RING
        AudioManager.STREAM_MUSIC,
        // 一般都是临时性需要焦点用AUDIOFOCUS_GAIN_TRANSIENT，长期性焦点用AUDIOFOCUS_GAIN，失去焦点立即释放资源（比如释放掉MediaRecorder资源）
        AudioManager.AUDIOFOCUS_GAIN);
    // 成功或不成功都有可能获得焦点，这里不作处理。
  }

  private void abandonAudioFocus() {
    // Guarded because both fields are set only by requestAudioFocus.
    if (audioManager != null && audioFocusListener != null) {
      audioManager.abandonAudioFocus(audioFocusListener);
    }
  }

  @Override
  public void onChecked(boolean b) {

  }
}
