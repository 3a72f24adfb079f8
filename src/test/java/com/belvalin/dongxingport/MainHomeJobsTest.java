/*
 * Drives the main screen and the home feeds against a server started fresh for each test, checking
 * both what the screens show and what the server stores afterwards. Each test opens MainActivity
 * through openHome, which waits until the home fragment holds its four channels. A channel's
 * fragment is reached with openChannel, which selects the tab and picks the visible child fragment
 * of that type. Rows are reached through row, and the results of actions are polled with waitFor,
 * either on the app's NewsBean objects or on the server's lists. Tests that need a member call
 * logIn before openHome, so the screens start logged in; newsFeedGatesAndToggles logs in midway to
 * see both states on the same screens.
 */
package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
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
import com.belvalin.dongxingport.widget.IndexedVideoPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shizhefei.view.viewpager.SViewPager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CacheManager;

/**
 * Jobs of the main screen and the home feeds: J2 (switch main tabs and exit), J6 (browse and arrange
 * channels), J9 (read news, channels 2 and 3) and J10 (watch videos, channel 4).
 */
@Config(qualifiers = "w360dp-h1600dp")
public class MainHomeJobsTest extends AppTestBase {

    /** What is under way lands before the screens close (a pending load). */
    @After
    public void letPendingWorkLand() {
        // JUnit runs a subclass's @After before the base class's, so this wait lets an in-flight
        // load reach its screen before AppTestBase closes the activities and stops the server.
        settle(300);
    }

    /** Starts MainActivity as the launcher does and waits for the home channels. */
    MainActivity openHome() {
        // launchMain already settles 300 ms, but the channels come from the server later, so the
        // wait polls until the home fragment holds exactly four; a fifth channel added on the
        // server is not counted, because the home keeps only the fixed four until the user adds
        // one.
        MainActivity main = launchMain();
        waitFor("home channels", () -> home(main).channels.size() == 4);
        return main;
    }

    /**
     * Looked up afresh on every call through fragment(), which polls until a MainHomeFragment with
     * a view is found, in the activity or in a nested fragment manager.
     */
    static MainHomeFragment home(MainActivity main) {
        return fragment(main, MainHomeFragment.class);
    }

    /** Throws instead of ending the JVM when the app calls System.exit. */
    static class ExitCalled extends SecurityException {
        /**
         * The status the app passed to System.exit. The class extends SecurityException because
         * that is what checkExit may throw, so the exception leaves System.exit and
         * main.onBackPressed and reaches the test's catch.
         */
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void switchMainTabsAndExitWithTwoBacks() throws Exception {
        MainActivity main = openHome();
        TabLayout tabs = main.findViewById(R.id.bu);
        SViewPager pager = main.findViewById(R.id.z1);
        assertEquals(4, tabs.getTabCount());
        // visibleTexts gathers the trimmed text of every visible TextView, so containsAll checks
        // that each of the eight labels is shown somewhere in the tab bar, in any order.
        assertTrue(visibleTexts(tabs).containsAll(Arrays.asList("g_", "p8", "g9", "p7", "gb", "p_", "ga", "p9")));

        tabs.getTabAt(3).select();
        // settle runs the looper so the selection's effects land before the pager is read; for tab
        // 1 this includes the login screen being started.
        settle(200);
        assertEquals(3, pager.getCurrentItem());

        // the mall tab hides the tab bar; without a login it sends the user to log in first
        tabs.getTabAt(1).select();
        settle(200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, tabs.getVisibility());
        // started takes the next started intent off the queue and checks its class, so later
        // checks do not see this login intent again.
        Intent login = started(main, LoginActivity.class);
        assertEquals("from_mall_fragment", login.getStringExtra("uiType"));

        // Back from the mall returns to home with the tab bar
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tabs.getVisibility());

        // the first Back only warns; a second one more than 2 s later (the app reads the wall clock)
        // warns again
        main.onBackPressed();
        assertEquals("b5", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast makes the next assertion prove that a second toast was
        // shown, rather than reading the first one again.
        ShadowToast.reset();
        // The sleep is 2100 ms, just over the 2 s window. It uses real time because the app
        // compares wall-clock times, which idling the looper does not move.
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals("b5", ShadowToast.getTextOfLatestToast());

        // the radio notification is up; a second Back within 2 s cancels it, unbinds and exits
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted under id 10086, so that getNotification(10086) returning null
        // afterwards shows the exit path cancelled it.
        nm.notify(10086, new Notification());
        // The current manager is kept so that the finally block can put it back; otherwise exit
        // would stay turned into an exception for every later test in the JVM.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission lets every other permission check pass, including the one
            // setSecurityManager makes when the finally block restores the previous manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit calls checkExit before stopping the JVM, so throwing here cancels
                // the exit and carries the status to the catch below.
                throw new ExitCalled(status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only if onBackPressed returned without calling System.exit.
            fail("no exit");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
        // These checks show what the app did before calling System.exit. The posted notification
        // is gone, and a non-empty list of unbound connections means unbindService was called on
        // the application.
        assertNull(shadowOf(nm).getNotification(10086));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
        assertTrue(main.isFinishing());
    }

    /** A fifth channel on the server (the seed has the four fixed ones). */
    void serverAddsChannel(int id, String name) throws Exception {
        // The row goes straight into the server's channels table through serverTable. It is added
        // before openHome, so every later channel request lists it.
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("name", name);
        serverTable("channels").add(channel);
    }

    static List<String> tabTexts(MainHomeFragment home) {
        // Reads each home tab's label from its custom view, in tab order; every tab is expected to
        // carry a custom view with that text.
        TabLayout tabs = home.getView().findViewById(R.id.k6);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.yz)).getText().toString());
        }
        return texts;
    }

    /** Taps the channel shown with this name in one of the editor's two lists. */
    static void tapChannel(ChannelActivity editor, int listId, String name) {
        // Only the list's current child views are searched, so the channel must be one of the rows
        // laid out at the moment.
        RecyclerView list = editor.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.o6);
            if (name.equals(item.getText().toString())) {
                tap(item);
                return;
            }
        }
        // The failure lists the visible texts, so a missing or renamed channel shows in the
        // message.
        throw new AssertionError(name + " not in the list: " + visibleTexts(list));
    }

    @Test
    public void browseAndArrangeChannels() throws Exception {
        // Id 5 follows the four seed channels, so it becomes the fifth entry wherever the channels
        // are listed in id order.
        serverAddsChannel(5, "报刊");
        MainActivity main = openHome();
        MainHomeFragment home = home(main);
        SViewPager channelPager = home.getView().findViewById(R.id.k8);
        // the home keeps the four fixed channels only
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频"), tabTexts(home));
        TabLayout tabs = home.getView().findViewById(R.id.k6);
        // Tab 1 is selected so the editor can be checked to receive it as currentChannelCode 1.
        tabs.getTabAt(1).select();
        settle(100);

        // the channel button opens the editor on the current channel
        tap(home.getView().findViewById(R.id.k3));
        Intent intent = started(main, ChannelActivity.class);
        // -1 as the default makes a missing extra fail the comparison.
        assertEquals(1, intent.getIntExtra("currentChannelCode", -1));

        ChannelActivity editor = launch(ChannelActivity.class, intent);
        // The editor's second list is filled from the server, so it is polled until the added
        // channel shows up there.
        waitFor("more channels", () -> visibleTexts(editor.findViewById(R.id.channel_more_list)).contains("报刊"));
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频"), visibleTexts(editor.findViewById(R.id.channel_define_list)));

        // edit: a fixed channel stays; the new one moves into my channels and back out, then in again
        tap(editor.findViewById(R.id.channel_edit));
        // The edit button's label switches to channel_done, which shows that edit mode is on.
        assertEquals("channel_done", ((TextView) editor.findViewById(R.id.channel_edit)).getText().toString());
        // A fixed channel tapped in edit mode stays put; the assertion after the next tap confirms
        // this, because my channels still start with the same four.
        tapChannel(editor, R.id.channel_define_list, "新闻");
        tapChannel(editor, R.id.channel_more_list, "报刊");
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频", "报刊"), visibleTexts(editor.findViewById(R.id.channel_define_list)));
        // Tapped again in my channels, the added channel moves back out and is then the only entry
        // of the other list.
        tapChannel(editor, R.id.channel_define_list, "报刊");
        assertEquals(Arrays.asList("报刊"), visibleTexts(editor.findViewById(R.id.channel_more_list)));
        tapChannel(editor, R.id.channel_more_list, "报刊");

        // leaving hands my channels to the home screen, which shows and caches them
        editor.onBackPressed();
        // Back hands the edited list to the home screen: five tabs show, the cache under
        // info_news_channel_tab holds five entries, and the pager is at 0 even though tab 1 was
        // selected before the editor opened.
        settle(200);
        assertTrue(editor.isFinishing());
        assertEquals(Arrays.asList("电台", "越南资讯", "新闻", "视频", "报刊"), tabTexts(home));
        assertEquals(5, ((List<?>) CacheManager.getInstance(main).get("info_news_channel_tab")).size());
        assertEquals(0, channelPager.getCurrentItem());

        // leaving without a change leaves the home screen where it was
        tabs.getTabAt(2).select();
        settle(100);
        // An editor opened on channel 2 and left at once, with no change made.
        launch(ChannelActivity.class, new Intent(main, ChannelActivity.class).putExtra("currentChannelCode", 2)).onBackPressed();
        settle(100);
        // The pager stays on 2, unlike the reset to 0 after the edited exit above.
        assertEquals(2, channelPager.getCurrentItem());

        // outside edit mode a tap on a channel goes to it on the home screen
        ChannelActivity again = launch(ChannelActivity.class, new Intent(main, ChannelActivity.class).putExtra("currentChannelCode", 0));
        // The added channel is the fifth, at index 4, so the tap finishes the editor and moves the
        // home pager to 4; the tab count stays at five.
        tapChannel(again, R.id.channel_define_list, "报刊");
        assertTrue(again.isFinishing());
        assertEquals(4, channelPager.getCurrentItem());
        assertEquals(5, tabTexts(home).size());
    }

    static void backgroundData(Context context, boolean on) {
        // AppTestBase turns background data on before each test; a test that turns it off here
        // switches it back itself.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(on);
    }

    /** The home screen's channel at this tab, selected as the user taps it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openChannel(MainActivity main, int tab, Class<T> type) {
        MainHomeFragment home = home(main);
        ((TabLayout) home.getView().findViewById(R.id.k6)).getTabAt(tab).select();
        // settle lets the pager create or show the channel's fragment before the search below.
        settle(200);
        // Only the home fragment's direct children are searched. The user-visible hint picks the
        // selected page, because a pager also keeps neighbouring pages' fragments alive.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    String serverList(String path, String auth) throws Exception {
        // Reads a member list with the logged-in token; callers look for substrings such as
        // "information_id":305 in the raw JSON.
        return http("GET", path + "?locale=zh-CN", null, auth);
    }

    @Test
    public void readTheNewsChannel() throws Exception {
        // logIn stores the session before openHome, so the feeds load as this member; the same
        // token is used for the server-side checks.
        String auth = "Bearer " + logIn().access_token;
        // The recorder is swapped in before any screen starts, so every WeChat share the app makes
        // lands in wechatRequests.
        wechatInstalled();
        MainActivity main = openHome();
        InfoNewsFragment news = openChannel(main, 2, InfoNewsFragment.class);
        // Home tab 2 shows server channel 3, whose page 1 has five items; the loop checks that the
        // list keeps the server's order.
        waitFor("news", () -> news.newsList.size() == 5);
        JsonArray items = feedItems(3, auth);
        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getAsJsonObject().get("title").getAsString(), news.newsList.get(i).title);
        }
        RecyclerView list = news.getView().findViewById(R.id.wq);

        // an article opens the article screen
        int article = indexOf(news.newsList, 302);
        tap(row(list, article).findViewById(R.id.i3));
        Intent details = started(main, InfoNewsDetailsActivity.class);
        assertEquals("302", details.getStringExtra("news_id"));
        assertEquals("1", details.getStringExtra("originID"));
        // The intent carries the item's first picture URL as the article's cover.
        assertEquals(news.newsList.get(article).picUrl[0], details.getStringExtra("news_item_cover_img_url"));

        // a video row opens the video screen
        int video = indexOf(news.newsList, 305);
        NewsBean videoItem = news.newsList.get(video);
        tap(row(list, video).findViewById(R.id.it));
        Intent watch = started(main, VideoDetailActivity.class);
        assertEquals("305", watch.getStringExtra("informationID"));
        assertEquals(videoItem.link, watch.getStringExtra("video_url"));
        assertEquals("from_news_list", watch.getStringExtra("uiType"));

        // starting the video inline counts a play and leaves a footprint
        int reads = feedItem(3, 305, auth).get("read_num").getAsInt();
        ((IndexedVideoPlayer) row(list, video).findViewById(R.id.ix)).startButton.performClick();
        // The footprint is written by a call on an io thread, so its appearance in myTracks is
        // polled.
        waitFor("footprint", () -> serverList("api/member/myTracks", auth).contains("\"information_id\":305"));
        assertEquals(reads + 1, feedItem(3, 305, auth).get("read_num").getAsInt());

        // the More dialog: follow the source, like the item, share to WeChat friends
        tap(row(list, video).findViewById(R.id.is));
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("cq", ((TextView) more.findViewById(R.id.f6)).getText().toString());
        tap(more.findViewById(R.id.f6));
        // The app updates the same NewsBean object the test holds, so polling its field shows when
        // the server's answer has landed.
        waitFor("followed", () -> videoItem.is_follow == 1);
        assertTrue(serverList("api/member/myFollows", auth).contains("\"origin_id\":3"));

        tap(row(list, video).findViewById(R.id.is));
        // tapInDialog acts on the latest dialog, so the More dialog is opened again before each
        // action.
        tapInDialog(R.id.fa);
        waitFor("liked", () -> videoItem.is_support == 1);
        assertEquals("na", ShadowToast.getTextOfLatestToast());
        // is_support is read with the same token, so it shows the like stored for this member.
        assertEquals(1, feedItem(3, 305, auth).get("is_support").getAsInt());

        tap(row(list, video).findViewById(R.id.is));
        tapInDialog(R.id.fc);
        // Taken right after the share tap, the latest dialog is now the share's loading dialog.
        Dialog sharing = ShadowDialog.getLatestDialog();
        waitFor("WeChat share", () -> wechatRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechatRequests.get(0);
        // The friends action sends to WXSceneSession; the Vietnam test expects WXSceneTimeline
        // from the Moments action.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(videoItem.share_link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(videoItem.title, req.message.title);
        // WeChat's answer closes the share's loading dialog.
        assertTrue(sharing.isShowing());
        // wechatAnswers passes the response through the SDK's real handleIntent into the app's
        // WXEntryActivity, and asserts that the activity finishes.
        wechatAnswers("WXEntryActivity", new SendMessageToWX.Resp());
        assertFalse(sharing.isShowing());

        // the carousel shows the channel's slides; a slide opens its article
        SViewPager carousel = news.getView().findViewById(R.id.k2);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        // Carousel pages are the pager's child views; the loop taps the page whose title matches
        // the first feed item.
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if (((TextView) page.findViewById(R.id.hu)).getText().toString().equals(items.get(0).getAsJsonObject().get("title").getAsString())) {
                tap(page.findViewById(R.id.ht));
                break;
            }
        }
        // Item 0 of channel 3's feed is article 301. If no page matched, nothing was started, and
        // nextStarted fails on the missing intent.
        assertEquals("301", started(main, InfoNewsDetailsActivity.class).getStringExtra("news_id"));
    }

    @Test
    public void readTheVietnamChannel() throws Exception {
        String auth = "Bearer " + logIn().access_token;
        wechatInstalled();
        MainActivity main = openHome();
        InfoVietnameseFragment news = openChannel(main, 1, InfoVietnameseFragment.class);
        waitFor("news", () -> news.newsList.size() == 5);
        assertTrue(visibleTexts(news.getView()).contains(feedItem(2, 203, auth).get("title").getAsString()));
        RecyclerView list = news.getView().findViewById(R.id.wq);

        int article = indexOf(news.newsList, 201);
        tap(row(list, article).findViewById(R.id.hw));
        Intent details = started(main, InfoNewsDetailsActivity.class);
        assertEquals("201", details.getStringExtra("news_id"));
        assertEquals("", details.getStringExtra("news_item_cover_img_url"));

        int video = indexOf(news.newsList, 205);
        NewsBean videoItem = news.newsList.get(video);
        tap(row(list, video).findViewById(R.id.it));
        // The uiType names the list the video came from: from_vinan_list here, from_news_list and
        // from_video_list in the other two feed tests.
        assertEquals("from_vinan_list", started(main, VideoDetailActivity.class).getStringExtra("uiType"));
        ((IndexedVideoPlayer) row(list, video).findViewById(R.id.ix)).startButton.performClick();
        waitFor("footprint", () -> serverList("api/member/myTracks", auth).contains("\"information_id\":205"));

        tap(row(list, video).findViewById(R.id.is));
        tapInDialog(R.id.f6);
        waitFor("followed", () -> videoItem.is_follow == 1);
        assertTrue(serverList("api/member/myFollows", auth).contains("\"origin_id\":3"));
        tap(row(list, video).findViewById(R.id.is));
        tapInDialog(R.id.fa);
        waitFor("liked", () -> videoItem.is_support == 1);
        assertEquals(1, feedItem(2, 205, auth).get("is_support").getAsInt());

        // the carousel's slide opens its article
        SViewPager carousel = news.getView().findViewById(R.id.k1);
        // getChildAt(0) is the first page the carousel has laid out, and it is expected to show
        // item 204.
        assertTrue(visibleTexts(carousel).contains(feedItem(2, 204, auth).get("title").getAsString()));
        tap(carousel.getChildAt(0).findViewById(R.id.ht));
        assertEquals("204", started(main, InfoNewsDetailsActivity.class).getStringExtra("news_id"));

        // WeChat Moments
        tap(row(list, video).findViewById(R.id.is));
        tapInDialog(R.id.f8);
        // wechatRequests is still empty at this point, because this test made no earlier share, so
        // the Moments request is the first entry.
        waitFor("WeChat share", () -> wechatRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechatRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(videoItem.share_link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void watchTheVideoChannel() throws Exception {
        String auth = "Bearer " + logIn().access_token;
        wechatInstalled();
        MainActivity main = openHome();
        // the user passes the news channel (its neighbour, the video channel, is made unseen) and goes back
        openChannel(main, 2, InfoNewsFragment.class);
        // Fragment.class matches whatever fragment tab 0 shows, so this step only selects the tab.
        openChannel(main, 0, Fragment.class);
        InfoVideoFragment videos = openChannel(main, 3, InfoVideoFragment.class);
        // choosing the video channel pauses the radio
        boolean pauseSent = false;
        // getBroadcastIntents lists every broadcast the application has sent so far; the flag is
        // set if any of them has the action with key value -2.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            pauseSent |= "audio_listener_action".equals(sent.getAction()) && sent.getIntExtra("audio_action_key", 0) == -2;
        }
        assertTrue(pauseSent);
        // Channel 4's page 1 holds three videos.
        waitFor("videos", () -> videos.dataList.size() == 3);
        JsonArray items = feedItems(4, auth);
        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getAsJsonObject().get("title").getAsString(), videos.dataList.get(i).title);
        }
        RecyclerView list = videos.getView().findViewById(R.id.wq);

        // playing a video counts it and leaves a footprint
        int reads = feedItem(4, 402, auth).get("read_num").getAsInt();
        ((IndexedVideoPlayer) row(list, 1).findViewById(R.id.jz)).startButton.performClick();
        waitFor("footprint", () -> serverList("api/member/myTracks", auth).contains("\"information_id\":402"));
        assertEquals(reads + 1, feedItem(4, 402, auth).get("read_num").getAsInt());

        // the comment bar opens the video screen
        tap(row(list, 1).findViewById(R.id.js));
        Intent watch = started(main, VideoDetailActivity.class);
        assertEquals("402", watch.getStringExtra("informationID"));
        assertEquals(videos.dataList.get(1).link, watch.getStringExtra("video_url"));
        assertEquals("from_video_list", watch.getStringExtra("uiType"));

        // More: follow the source and like the video
        NewsBean item = (NewsBean) videos.adapter.getItem(1);
        tap(row(list, 1).findViewById(R.id.jw));
        tapInDialog(R.id.f6);
        waitFor("followed", () -> item.is_follow == 1);
        assertTrue(serverList("api/member/myFollows", auth).contains("\"origin_id\":3"));
        tap(row(list, 1).findViewById(R.id.jw));
        tapInDialog(R.id.fa);
        waitFor("liked", () -> item.is_support == 1);
        assertEquals(1, feedItem(4, 402, auth).get("is_support").getAsInt());

        // Weibo: the served SDK's share screen is started
        tap(row(list, 1).findViewById(R.id.jw));
        tapInDialog(R.id.f_);
        waitFor("Weibo share", () -> {
            // peekNextStartedActivity leaves the intent in the queue; it is polled because the
            // share screen starts only after the asynchronous share work.
            Intent started = shadowOf(main).peekNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals("com.sina.weibo.sdk.share.ShareTransActivity");
        });
    }

    /** A finger pull on the refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    static void pull(View layout, float dy) {
        // Builds a gesture from the centre of the layout: a down, four moves each a further
        // quarter of dy 10 ms apart, and an up at the full dy 50 ms after the down. For dy = -600
        // the moves reach y-150, y-300, y-450 and y-600.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        // settle lets the layout react to the release and start its load.
        settle(100);
    }

    @Test
    public void newsFeedGatesAndToggles() throws Exception {
        // AppTestBase clears the session before each test, so this test begins logged out.
        wechatInstalled();
        MainActivity main = openHome();
        InfoNewsFragment news = openChannel(main, 2, InfoNewsFragment.class);
        waitFor("news", () -> news.newsList.size() == 5);
        RecyclerView list = news.getView().findViewById(R.id.wq);
        int video = indexOf(news.newsList, 305);

        // with background data off a row only explains why
        backgroundData(main, false);
        tap(row(list, indexOf(news.newsList, 302)).findViewById(R.id.i3));
        assertEquals("nn", ShadowToast.getTextOfLatestToast());
        // A null here means the tap with background data off started no screen at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        backgroundData(main, true);

        // logged out: search is open, the footprint and sharing ask for a login first
        tap(news.getView().findViewById(R.id.k5));
        assertFalse(started(main, InfoSearchActivity.class).hasExtra("searchType"));
        tap(news.getView().findViewById(R.id.k4));
        started(main, LoginActivity.class);
        // Each of the three share actions asks for a login; the More dialog is reopened every time
        // because each tap replaces the latest dialog.
        for (int target : new int[]{R.id.fc, R.id.f8, R.id.f_}) {
            tap(row(list, video).findViewById(R.id.is));
            tapInDialog(target);
            started(main, LoginActivity.class);
        }
        // The empty recorder shows that none of the logged-out shares reached WeChat.
        assertTrue(wechatRequests.isEmpty());

        // logged in: the footprint opens; a second like takes the first back
        String auth = "Bearer " + logIn().access_token;
        tap(news.getView().findViewById(R.id.k4));
        started(main, MyFootprintActivity.class);
        NewsBean item = news.newsList.get(video);
        // The like count is read before liking so the item can be checked at one more, then back
        // at the start after the like is taken back.
        int likes = feedItem(3, 305, auth).get("support_num").getAsInt();
        tap(row(list, video).findViewById(R.id.is));
        tapInDialog(R.id.fa);
        waitFor("liked", () -> item.is_support == 1);
        assertEquals(likes + 1, item.support_num.intValue());
        tap(row(list, video).findViewById(R.id.is));
        // Once the item is liked, the like action's label changes to bh.
        assertEquals("bh", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fa)).getText().toString());
        tapInDialog(R.id.fa);
        waitFor("like taken back", () -> item.is_support == 0);
        assertEquals("bi", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, item.support_num.intValue());
        assertEquals(0, feedItem(3, 305, auth).get("is_support").getAsInt());
        // The server's count returns to its starting value, so the take-back is stored and not
        // only shown.
        assertEquals(likes, feedItem(3, 305, auth).get("support_num").getAsInt());
    }

    @Test
    public void newsFeedPagesAndKeepsItsListWhenTheServerIsDown() throws Exception {
        MainActivity main = openHome();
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
        // The titles are kept so the cached screen after the restart can be compared with them.
        for (NewsBean item : news.newsList) titles.add(item.title);
        // Pending work lands first; then the screens close and the server stops, so the next start
        // cannot load anything from it.
        settle(300);
        closeActivities();
        server.stop();
        // openHome's wait for four channels still passes with the server stopped.
        MainActivity again = openHome();
        InfoNewsFragment cached = openChannel(again, 2, InfoNewsFragment.class);
        assertTrue(visibleTexts(cached.getView()).containsAll(titles));
        pull(cached.getView().findViewById(R.id.a32), 600);
        // 1000 ms gives the failed request time to come back before the list is checked.
        settle(1000);
        assertEquals(5, cached.newsList.size());
        assertTrue(visibleTexts(cached.getView()).containsAll(titles));
    }
}
