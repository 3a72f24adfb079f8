package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.ui.activity.ChannelActivity;
import com.belvalin.dongxingport.ui.activity.InfoNewsDetailsActivity;
import com.belvalin.dongxingport.ui.activity.InfoSearchActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.belvalin.dongxingport.ui.activity.MyFootprintActivity;
import com.belvalin.dongxingport.ui.activity.VideoDetailActivity;
import com.belvalin.dongxingport.ui.fragment.InfoNewsFragment;
import com.belvalin.dongxingport.ui.fragment.InfoVideoFragment;
import com.belvalin.dongxingport.ui.fragment.InfoVietnameseFragment;
import com.belvalin.dongxingport.ui.fragment.MainHomeFragment;
import com.belvalin.dongxingport.ui.service.RadioService;
import com.belvalin.dongxingport.widget.IndexedVideoPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shizhefei.view.viewpager.SViewPager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CacheManager;

/**
 * Jobs of the main screen and the home feeds: J2 (switch main tabs and exit), J6 (browse and arrange
 * channels), J9 (read news, channels 2 and 3) and J10 (watch videos, channel 4).
 */
@Config(instrumentedPackages = "com.tencent.bugly", qualifiers = "w360dp-h1600dp")
public class MainHomeJobsTest extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Throwable> crashes = new ArrayList<>();
    /** What the WeChat SDK was asked to send (App.wxApi is swapped for a recorder with WeChat installed). */
    private final List<Object> wechatRequests = new ArrayList<>();
    private IWXAPI servedWechat;

    /**
     * The test device: App.onCreate installed CrashHandler, which ends the process on a crash (and
     * with it the test run), so a crash on another thread is recorded instead; media sources play
     * (the home's first channel is the radio, whose service may start a stream).
     */
    @Before
    public void prepareDevice() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        servedWechat = App.wxApi;
    }

    /** Closes what the test opened, so its fragments leave the (static) event bus. */
    @After
    public void closeScreens() {
        closeOpened();
        App.wxApi = servedWechat;
        assertEquals("crashes", new ArrayList<Throwable>(), crashes);
    }

    void closeOpened() {
        settle(300); // what is under way lands (a pending load, the re-enabling of debounced clicks)
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
    }

    /** A user's tap; the next one can only come a moment later (ButterKnife debounces clicks until then). */
    static void tap(View view) {
        assertTrue(view.performClick());
        settle(50);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        controller.setup();
        settle(300);
        return controller.get();
    }

    /** Starts MainActivity as the launcher does, with the radio service it binds, and waits for the home channels. */
    MainActivity launchMain() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.setupService(RadioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(app, RadioService.class)));
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor("home channels", () -> home(main).channels.size() == 4);
        return main;
    }

    static MainHomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) return (MainHomeFragment) f;
        }
        throw new AssertionError("no home fragment");
    }

    /** Throws instead of ending the JVM when the app calls System.exit. */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void switchMainTabsAndExitWithTwoBacks() throws Exception {
        MainActivity main = launchMain();
        TabLayout tabs = main.findViewById(R.id.bu);
        SViewPager pager = main.findViewById(R.id.z1);
        assertEquals(4, tabs.getTabCount());
        assertTrue(visibleTexts(tabs).containsAll(Arrays.asList("g_", "p8", "g9", "p7", "gb", "p_", "ga", "p9")));

        tabs.getTabAt(3).select();
        settle(200);
        assertEquals(3, pager.getCurrentItem());

        // the mall tab hides the tab bar; without a login it sends the user to log in first
        tabs.getTabAt(1).select();
        settle(200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, tabs.getVisibility());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("from_mall_fragment", login.getStringExtra("uiType"));

        // Back from the mall returns to home with the tab bar
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tabs.getVisibility());

        // the first Back only warns; a second one more than 2 s later (the app reads the wall clock)
        // warns again
        main.onBackPressed();
        assertEquals("b5", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals("b5", ShadowToast.getTextOfLatestToast());

        // the radio notification is up; a second Back within 2 s cancels it, unbinds and exits
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(10086, new Notification());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            main.onBackPressed();
            fail("no exit");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
        assertNull(shadowOf(nm).getNotification(10086));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
        assertTrue(main.isFinishing());
    }

    /** A fifth channel on the server (the seed has the four fixed ones). */
    @SuppressWarnings("unchecked")
    void serverAddsChannel(int id, String name) throws Exception {
        Field dbField = server.getClass().getDeclaredField("db");
        dbField.setAccessible(true);
        Object db = dbField.get(server);
        Field channelsField = db.getClass().getDeclaredField("channels");
        channelsField.setAccessible(true);
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("name", name);
        ((List<JsonObject>) channelsField.get(db)).add(channel);
    }

    static List<String> tabTexts(MainHomeFragment home) {
        TabLayout tabs = home.getView().findViewById(R.id.k6);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.yz)).getText().toString());
        }
        return texts;
    }

    /** Taps the channel shown with this name in one of the editor's two lists. */
    static void tapChannel(ChannelActivity editor, int listId, String name) {
        RecyclerView list = editor.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.o6);
            if (name.equals(item.getText().toString())) {
                tap(item);
                return;
            }
        }
        throw new AssertionError(name + " not in the list: " + visibleTexts(list));
    }

    @Test
    public void browseAndArrangeChannels() throws Exception {
        serverAddsChannel(5, "报刊");
        MainActivity main = launchMain();
        MainHomeFragment home = home(main);
        SViewPager channelPager = home.getView().findViewById(R.id.k8);
        // the home keeps the four fixed channels only
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频"), tabTexts(home));
        TabLayout tabs = home.getView().findViewById(R.id.k6);
        tabs.getTabAt(1).select();
        settle(100);

        // the channel button opens the editor on the current channel
        tap(home.getView().findViewById(R.id.k3));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("currentChannelCode", -1));

        ChannelActivity editor = open(ChannelActivity.class, intent);
        waitFor("more channels", () -> visibleTexts(editor.findViewById(R.id.channel_more_list)).contains("报刊"));
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频"), visibleTexts(editor.findViewById(R.id.channel_define_list)));

        // edit: a fixed channel stays; the new one moves into my channels and back out, then in again
        tap(editor.findViewById(R.id.channel_edit));
        assertEquals("channel_done", ((TextView) editor.findViewById(R.id.channel_edit)).getText().toString());
        tapChannel(editor, R.id.channel_define_list, "新闻");
        tapChannel(editor, R.id.channel_more_list, "报刊");
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频", "报刊"), visibleTexts(editor.findViewById(R.id.channel_define_list)));
        tapChannel(editor, R.id.channel_define_list, "报刊");
        assertEquals(Arrays.asList("报刊"), visibleTexts(editor.findViewById(R.id.channel_more_list)));
        tapChannel(editor, R.id.channel_more_list, "报刊");

        // leaving hands my channels to the home screen, which shows and caches them
        editor.onBackPressed();
        settle(200);
        assertTrue(editor.isFinishing());
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频", "报刊"), tabTexts(home));
        assertEquals(5, ((List<?>) CacheManager.getInstance(main).get("info_news_channel_tab")).size());
        assertEquals(0, channelPager.getCurrentItem());

        // leaving without a change leaves the home screen where it was
        tabs.getTabAt(2).select();
        settle(100);
        open(ChannelActivity.class, new Intent(main, ChannelActivity.class).putExtra("currentChannelCode", 2)).onBackPressed();
        settle(100);
        assertEquals(2, channelPager.getCurrentItem());

        // outside edit mode a tap on a channel goes to it on the home screen
        ChannelActivity again = open(ChannelActivity.class, new Intent(main, ChannelActivity.class).putExtra("currentChannelCode", 0));
        tapChannel(again, R.id.channel_define_list, "报刊");
        assertTrue(again.isFinishing());
        assertEquals(4, channelPager.getCurrentItem());
        assertEquals(5, tabTexts(home).size());
    }

    void wechatInstalled() {
        App.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) wechatRequests.add(args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? 0 : null;
                });
    }

    static void backgroundData(Context context, boolean on) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(on);
    }

    /** The home screen's channel at this tab, selected as the user taps it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openChannel(MainActivity main, int tab, Class<T> type) {
        MainHomeFragment home = home(main);
        ((TabLayout) home.getView().findViewById(R.id.k6)).getTabAt(tab).select();
        settle(200);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(50);
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) throw new AssertionError("row " + position + " not shown");
        return row;
    }

    /** The channel's items as the server lists them (page 1). */
    JsonArray serverItems(int channel, String token) throws Exception {
        return new JsonParser().parse(http("POST", "api/info/information",
                "locale=zh-CN&category_id=" + channel + "&page=1", token == null ? null : "Bearer " + token))
                .getAsJsonObject().getAsJsonArray("data");
    }

    JsonObject serverItem(int channel, int id, String token) throws Exception {
        for (JsonElement e : serverItems(channel, token)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no item " + id);
    }

    String serverList(String path, String token) throws Exception {
        return http("GET", path + "?locale=zh-CN", null, "Bearer " + token);
    }

    static int indexOf(List<NewsBean> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        throw new AssertionError("no item " + id);
    }

    static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void readTheNewsChannel() throws Exception {
        String token = logIn().access_token;
        wechatInstalled();
        MainActivity main = launchMain();
        backgroundData(main, true);
        InfoNewsFragment news = openChannel(main, 2, InfoNewsFragment.class);
        waitFor("news", () -> news.newsList.size() == 5);
        JsonArray items = serverItems(3, token);
        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getAsJsonObject().get("title").getAsString(), news.newsList.get(i).title);
        }
        RecyclerView list = news.getView().findViewById(R.id.wq);

        // an article opens the article screen
        int article = indexOf(news.newsList, 302);
        tap(row(list, article).findViewById(R.id.i3));
        Intent details = next(main, InfoNewsDetailsActivity.class);
        assertEquals("302", details.getStringExtra("news_id"));
        assertEquals("1", details.getStringExtra("originID"));
        assertEquals(news.newsList.get(article).picUrl[0], details.getStringExtra("news_item_cover_img_url"));

        // a video row opens the video screen
        int video = indexOf(news.newsList, 305);
        NewsBean videoItem = news.newsList.get(video);
        tap(row(list, video).findViewById(R.id.it));
        Intent watch = next(main, VideoDetailActivity.class);
        assertEquals("305", watch.getStringExtra("informationID"));
        assertEquals(videoItem.link, watch.getStringExtra("video_url"));
        assertEquals("from_news_list", watch.getStringExtra("uiType"));

        // starting the video inline counts a play and leaves a footprint
        int reads = serverItem(3, 305, token).get("read_num").getAsInt();
        ((IndexedVideoPlayer) row(list, video).findViewById(R.id.ix)).startButton.performClick();
        waitFor("footprint", () -> serverList("api/member/myTracks", token).contains("\"information_id\":305"));
        assertEquals(reads + 1, serverItem(3, 305, token).get("read_num").getAsInt());

        // the More dialog: follow the source, like the item, share to WeChat friends
        tap(row(list, video).findViewById(R.id.is));
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("cq", ((TextView) more.findViewById(R.id.f6)).getText().toString());
        tap(more.findViewById(R.id.f6));
        waitFor("followed", () -> videoItem.is_follow == 1);
        assertTrue(serverList("api/member/myFollows", token).contains("\"origin_id\":3"));

        tap(row(list, video).findViewById(R.id.is));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fa));
        waitFor("liked", () -> videoItem.is_support == 1);
        assertEquals("na", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverItem(3, 305, token).get("is_support").getAsInt());

        tap(row(list, video).findViewById(R.id.is));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fc));
        waitFor("WeChat share", () -> wechatRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechatRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(videoItem.share_link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(videoItem.title, req.message.title);

        // the carousel shows the channel's slides; a slide opens its article
        SViewPager carousel = news.getView().findViewById(R.id.k2);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if (((TextView) page.findViewById(R.id.hu)).getText().toString().equals(items.get(0).getAsJsonObject().get("title").getAsString())) {
                tap(page.findViewById(R.id.ht));
                break;
            }
        }
        assertEquals("301", next(main, InfoNewsDetailsActivity.class).getStringExtra("news_id"));
    }

    @Test
    public void readTheVietnamChannel() throws Exception {
        String token = logIn().access_token;
        wechatInstalled();
        MainActivity main = launchMain();
        backgroundData(main, true);
        InfoVietnameseFragment news = openChannel(main, 1, InfoVietnameseFragment.class);
        waitFor("news", () -> news.newsList.size() == 5);
        assertTrue(visibleTexts(news.getView()).contains(serverItem(2, 203, token).get("title").getAsString()));
        RecyclerView list = news.getView().findViewById(R.id.wq);

        int article = indexOf(news.newsList, 201);
        tap(row(list, article).findViewById(R.id.hw));
        Intent details = next(main, InfoNewsDetailsActivity.class);
        assertEquals("201", details.getStringExtra("news_id"));
        assertEquals("", details.getStringExtra("news_item_cover_img_url"));

        int video = indexOf(news.newsList, 205);
        NewsBean videoItem = news.newsList.get(video);
        tap(row(list, video).findViewById(R.id.it));
        assertEquals("from_vinan_list", next(main, VideoDetailActivity.class).getStringExtra("uiType"));
        ((IndexedVideoPlayer) row(list, video).findViewById(R.id.ix)).startButton.performClick();
        waitFor("footprint", () -> serverList("api/member/myTracks", token).contains("\"information_id\":205"));

        tap(row(list, video).findViewById(R.id.is));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.f6));
        waitFor("followed", () -> videoItem.is_follow == 1);
        assertTrue(serverList("api/member/myFollows", token).contains("\"origin_id\":3"));
        tap(row(list, video).findViewById(R.id.is));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fa));
        waitFor("liked", () -> videoItem.is_support == 1);
        assertEquals(1, serverItem(2, 205, token).get("is_support").getAsInt());

        // the carousel's slide opens its article
        SViewPager carousel = news.getView().findViewById(R.id.k1);
        assertTrue(visibleTexts(carousel).contains(serverItem(2, 204, token).get("title").getAsString()));
        tap(carousel.getChildAt(0).findViewById(R.id.ht));
        assertEquals("204", next(main, InfoNewsDetailsActivity.class).getStringExtra("news_id"));

        // WeChat Moments
        tap(row(list, video).findViewById(R.id.is));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.f8));
        waitFor("WeChat share", () -> wechatRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechatRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(videoItem.share_link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void watchTheVideoChannel() throws Exception {
        String token = logIn().access_token;
        wechatInstalled();
        MainActivity main = launchMain();
        backgroundData(main, true);
        // the user passes the news channel (its neighbour, the video channel, is made unseen) and goes back
        openChannel(main, 2, InfoNewsFragment.class);
        openChannel(main, 0, Fragment.class);
        InfoVideoFragment videos = openChannel(main, 3, InfoVideoFragment.class);
        // choosing the video channel pauses the radio
        boolean pauseSent = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            pauseSent |= "audio_listener_action".equals(sent.getAction()) && sent.getIntExtra("audio_action_key", 0) == -2;
        }
        assertTrue(pauseSent);
        waitFor("videos", () -> videos.dataList.size() == 3);
        JsonArray items = serverItems(4, token);
        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getAsJsonObject().get("title").getAsString(), videos.dataList.get(i).title);
        }
        RecyclerView list = videos.getView().findViewById(R.id.wq);

        // playing a video counts it and leaves a footprint
        int reads = serverItem(4, 402, token).get("read_num").getAsInt();
        ((IndexedVideoPlayer) row(list, 1).findViewById(R.id.jz)).startButton.performClick();
        waitFor("footprint", () -> serverList("api/member/myTracks", token).contains("\"information_id\":402"));
        assertEquals(reads + 1, serverItem(4, 402, token).get("read_num").getAsInt());

        // the comment bar opens the video screen
        tap(row(list, 1).findViewById(R.id.js));
        Intent watch = next(main, VideoDetailActivity.class);
        assertEquals("402", watch.getStringExtra("informationID"));
        assertEquals(videos.dataList.get(1).link, watch.getStringExtra("video_url"));
        assertEquals("from_video_list", watch.getStringExtra("uiType"));

        // More: follow the source and like the video
        NewsBean item = (NewsBean) videos.adapter.getItem(1);
        tap(row(list, 1).findViewById(R.id.jw));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.f6));
        waitFor("followed", () -> item.is_follow == 1);
        assertTrue(serverList("api/member/myFollows", token).contains("\"origin_id\":3"));
        tap(row(list, 1).findViewById(R.id.jw));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fa));
        waitFor("liked", () -> item.is_support == 1);
        assertEquals(1, serverItem(4, 402, token).get("is_support").getAsInt());

        // Weibo: the served SDK's share screen is started
        tap(row(list, 1).findViewById(R.id.jw));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.f_));
        waitFor("Weibo share", () -> {
            Intent started = shadowOf(main).peekNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals("com.sina.weibo.sdk.share.ShareTransActivity");
        });
    }

    /** A finger pull on the refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(100);
    }

    @Test
    public void newsFeedGatesAndToggles() throws Exception {
        wechatInstalled();
        MainActivity main = launchMain();
        InfoNewsFragment news = openChannel(main, 2, InfoNewsFragment.class);
        waitFor("news", () -> news.newsList.size() == 5);
        RecyclerView list = news.getView().findViewById(R.id.wq);
        int video = indexOf(news.newsList, 305);

        // with background data off a row only explains why
        backgroundData(main, false);
        tap(row(list, indexOf(news.newsList, 302)).findViewById(R.id.i3));
        assertEquals("nn", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        backgroundData(main, true);

        // logged out: search is open, the footprint and sharing ask for a login first
        tap(news.getView().findViewById(R.id.k5));
        assertFalse(next(main, InfoSearchActivity.class).hasExtra("searchType"));
        tap(news.getView().findViewById(R.id.k4));
        next(main, LoginActivity.class);
        for (int target : new int[]{R.id.fc, R.id.f8, R.id.f_}) {
            tap(row(list, video).findViewById(R.id.is));
            tap(ShadowDialog.getLatestDialog().findViewById(target));
            next(main, LoginActivity.class);
        }
        assertTrue(wechatRequests.isEmpty());

        // logged in: the footprint opens; a second like takes the first back
        String token = logIn().access_token;
        tap(news.getView().findViewById(R.id.k4));
        next(main, MyFootprintActivity.class);
        NewsBean item = news.newsList.get(video);
        int likes = serverItem(3, 305, token).get("support_num").getAsInt();
        tap(row(list, video).findViewById(R.id.is));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fa));
        waitFor("liked", () -> item.is_support == 1);
        assertEquals(likes + 1, item.support_num.intValue());
        tap(row(list, video).findViewById(R.id.is));
        assertEquals("bh", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fa)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fa));
        waitFor("like taken back", () -> item.is_support == 0);
        assertEquals("bi", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, item.support_num.intValue());
        assertEquals(0, serverItem(3, 305, token).get("is_support").getAsInt());
        assertEquals(likes, serverItem(3, 305, token).get("support_num").getAsInt());
    }

    @Test
    public void newsFeedPagesAndKeepsItsListWhenTheServerIsDown() throws Exception {
        MainActivity main = launchMain();
        InfoNewsFragment news = openChannel(main, 2, InfoNewsFragment.class);
        waitFor("news", () -> news.newsList.size() == 5);
        View refresh = news.getView().findViewById(R.id.a32);

        // pulling up asks for page 2, which is empty: the list stays and paging stops
        pull(refresh, -600);
        waitFor("page 2", () -> !news.hasMore);
        assertEquals(2, news.pageNo);
        assertEquals(5, news.newsList.size());
        // pulling down starts over at page 1
        pull(refresh, 600);
        waitFor("page 1", () -> news.hasMore);
        assertEquals(1, news.pageNo);
        assertEquals(5, news.newsList.size());

        // the next start, with the server down, shows the cached page and a failed refresh keeps it
        List<String> titles = new ArrayList<>();
        for (NewsBean item : news.newsList) titles.add(item.title);
        closeOpened();
        server.stop();
        MainActivity again = launchMain();
        InfoNewsFragment cached = openChannel(again, 2, InfoNewsFragment.class);
        assertTrue(visibleTexts(cached.getView()).containsAll(titles));
        pull(cached.getView().findViewById(R.id.a32), 600);
        settle(1000);
        assertEquals(5, cached.newsList.size());
        assertTrue(visibleTexts(cached.getView()).containsAll(titles));
    }
}
