/*
 * Drives the article and video detail screens end to end under Robolectric: each test builds the
 * same extras the lists would, launches the activity, acts on its views and then checks both the
 * screen and the server's JSON. The article tests cover loading, footprints, follow and unfollow,
 * liking, paged comments, commenting, sharing and opening a related item, then the logged-out and
 * server-down paths. The video tests check play counting, liking, commenting and sharing, and
 * record the EventBus events the video screen posts for the video list. The auth field holds the
 * bearer header for direct server queries and is filled only after logIn.
 */
package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.ui.activity.InfoNewsDetailsActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.VideoDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * J11 (read an article) and J12 (watch a video and comment): the detail screens opened with the
 * intents the news and video lists build, against the stand-in server.
 */
public class ArticleVideoJobsTest extends AppTestBase {

    /**
     * Bearer header for direct server queries; JUnit builds a new instance for each test, so it is
     * null in any test that never sets it.
     */
    private String auth;

    /** The intent InfoNewsFragment builds for an article row. */
    private static Intent articleIntent(int id, int originId) {
        // Both ids travel as strings, the form the detail screen reads them in, and the cover URL
        // is left empty.
        return new Intent(RuntimeEnvironment.application, InfoNewsDetailsActivity.class)
                .putExtra("news_id", id + "")
                .putExtra("originID", originId + "")
                .putExtra("news_item_cover_img_url", "");
    }

    /** The intent InfoVideoFragment builds for a video row. */
    private static Intent videoIntent(JsonObject item) {
        // Copies the feed item's counters and links into extras; a key missing from the JSON makes
        // get return null, so the getAs call on it throws and fails the test.
        return new Intent(RuntimeEnvironment.application, VideoDetailActivity.class)
                .putExtra("informationID", "" + item.get("id").getAsInt())
                .putExtra("readNum", item.get("read_num").getAsInt())
                .putExtra("commentNum", item.get("commentNum").getAsInt())
                .putExtra("supportNum", item.get("support_num").getAsInt())
                .putExtra("isSupport", item.get("is_support").getAsInt())
                .putExtra("video_thumb", item.get("video_cover_img").getAsString())
                .putExtra("video_url", item.get("link").getAsString())
                .putExtra("share_link", item.get("share_link").getAsString())
                .putExtra("title", item.get("title").getAsString())
                .putExtra("video_H", 400)
                .putExtra("uiType", "from_video_list");
    }

    private JsonObject get(String path) throws Exception {
        // Parses the whole response body as one JSON object; a body that is not an object throws.
        return new JsonParser().parse(http("GET", path, null, auth)).getAsJsonObject();
    }

    private JsonObject article(int id) throws Exception {
        // Reads the article through the detail API as a form POST and returns only its data
        // object, used as the baseline counts are compared with.
        return new JsonParser().parse(http("POST", "api/info/informationDetail", "locale=zh-CN&id=" + id, auth))
                .getAsJsonObject().getAsJsonObject("data");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gathers the texts of the children currently attached, so rows not yet laid out are missing
     * and callers settle the list first.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.addAll(visibleTexts(list.getChildAt(i)));
        return texts;
    }

    @Test
    public void readArticleFollowLikeCommentShareAndOpenRelated() throws Exception {
        Account account = logIn();
        auth = "Bearer " + account.access_token;
        // Taken before the screen opens, so every later count is this baseline plus one, e.g. 5
        // likes before means "6" shown after.
        JsonObject before = article(204);
        final InfoNewsDetailsActivity a = launch(InfoNewsDetailsActivity.class, articleIntent(204, 1));
        waitFor("the article", () -> a.findViewById(R.id.bp) != null);
        // The title view and the HTML handed to the WebView must match what the server returned
        // for the same article.
        assertEquals(before.get("title").getAsString(), text(a, R.id.bp));
        assertEquals(before.get("content").getAsString(),
                shadowOf((WebView) a.findViewById(R.id.b7)).getLastLoadDataWithBaseURL().data);
        // opening it while logged in leaves a footprint
        waitFor("the footprint", () -> get("api/member/myTracks?locale=zh-CN&type=1&page=1").toString()
                .contains("\"information_id\":204"));

        // follow: the seed member follows origin 1 already, so the first tap unfollows, the second follows again
        assertEquals("follow_button", text(a, R.id.ba));
        // Each tap is checked on the button label and then on the server's follow list, so the
        // screen and the stored state have to agree.
        tap(a.findViewById(R.id.ba));
        waitFor("unfollowed", () -> text(a, R.id.ba).equals(a.getString(R.string.eb)));
        assertFalse(get("api/member/myFollows?locale=zh-CN&type=1&page=1").toString().contains("\"origin_id\":1"));
        tap(a.findViewById(R.id.ba));
        waitFor("followed", () -> text(a, R.id.ba).equals(a.getString(R.string.d0)));
        assertTrue(get("api/member/myFollows?locale=zh-CN&type=1&page=1").toString().contains("\"origin_id\":1"));

        // like
        tap(a.findViewById(R.id.bg));
        // The toast confirms the tap; is_support then reads 1 from the server and the count shown
        // is the baseline plus one.
        waitFor("liked", () -> a.getString(R.string.na).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, article(204).get("is_support").getAsInt());
        assertEquals("" + (before.get("support_num").getAsInt() + 1), text(a, R.id.bh));

        // the comments load when the reader scrolls to the end of the page; reaching it again
        // before they arrive asks for no further page
        NestedScrollView page = (NestedScrollView) a.findViewById(R.id.bo);
        // 100000 overshoots any content height; NestedScrollView clamps scrollTo to the bottom, so
        // each call lands at the end.
        page.scrollTo(0, 100000);
        page.scrollTo(0, 0);
        page.scrollTo(0, 100000);
        waitFor("the comments", () -> a.commentList.size() == 1 && "周末就去！".equals(a.commentList.get(0).content));
        // Gives any extra page request time to run before the page number is checked.
        settle(200);
        assertEquals(1, a.page);

        // comment: the sheet sends the text, the list reloads with it on top
        tap(a.findViewById(R.id.b2));
        sendComment("周末带家人去");
        waitFor("the comment listed", () -> a.commentList.size() == 2 && "周末带家人去".equals(a.commentList.get(0).content));
        assertTrue(get("api/info/comments?locale=zh-CN&information_id=204&type=1&page=1").toString().contains("周末带家人去"));
        settle(100);
        // The adapter data was checked first; the rendered row is only read after settling, once
        // the list has laid it out.
        assertTrue(rowTexts((RecyclerView) a.findViewById(R.id.wq)).contains("周末带家人去"));
        // The comment count shown must be the baseline plus one.
        assertEquals("" + (before.get("commentNum").getAsInt() + 1), text(a, R.id.b5));

        // Share×3 runs to the WeChat SDK, which finds no WeChat on the device
        for (int option : new int[]{R.id.fc, R.id.f8, R.id.f_}) {
            // Reset so the toast read after each option can only come from that option; the third
            // option expects a different message from the first two.
            ShadowToast.reset();
            tap(a.findViewById(R.id.bn));
            tapInDialog(option);
            assertEquals(a.getString(option == R.id.f_ ? R.string.oa : R.string.ob), ShadowToast.getTextOfLatestToast());
        }

        // a related item reopens the screen with its id
        RecyclerView related = (RecyclerView) a.findViewById(R.id.bm);
        // Lets the related list lay out so row 0 exists before it is clicked.
        settle(100);
        row(related, 0).findViewById(R.id.bd).performClick();
        Intent next = started(a, InfoNewsDetailsActivity.class);
        // The new screen must open with the first recommended item's id, while the origin id stays
        // "1".
        assertEquals(before.getAsJsonArray("recommend").get(0).getAsJsonObject().get("id").getAsString(),
                next.getStringExtra("news_id"));
        assertEquals("1", next.getStringExtra("originID"));
    }

    @Test
    public void articleGatesAndFailures() throws Exception {
        // No logIn here, so the screen opens logged out.
        final InfoNewsDetailsActivity a = launch(InfoNewsDetailsActivity.class, articleIntent(301, 1));
        waitFor("the article", () -> a.findViewById(R.id.bp) != null);
        // logged out: sharing goes to the login screen
        tap(a.findViewById(R.id.bn));
        tapInDialog(R.id.fc);
        started(a, LoginActivity.class);

        // an empty comment is refused on the device; the sheet stays open
        tap(a.findViewById(R.id.b2));
        sendComment("");
        assertEquals(a.getString(R.string.bz), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the server is gone: the detail cannot load, the user is told and no article is shown
        server.stop();
        // Reset so the toast awaited next can only come from the failed load.
        ShadowToast.reset();
        final InfoNewsDetailsActivity b = launch(InfoNewsDetailsActivity.class, articleIntent(302, 1));
        waitFor("the failure toast", () -> b.getString(R.string.nl).equals(ShadowToast.getTextOfLatestToast()));
        // The title view never appearing shows the article layout was not shown.
        assertNull(b.findViewById(R.id.bp));
    }

    /** Collects what the video screen posts back to the video list. */
    public static class ListFlushes {
        /**
         * Keys in arrival order, so a test can check which event came first.
         */
        final List<String> posted = new ArrayList<>();

        /**
         * Only events posted with this tag reach onFlush; each key is stored as its toString.
         */
        @Subscriber(tag = "flush_video_list_item")
        public void onFlush(Object key) {
            posted.add(key.toString());
        }
    }

    @Test
    public void watchVideoLikeCommentAndShare() throws Exception {
        Account account = logIn();
        auth = "Bearer " + account.access_token;
        // The item as the feed reports it, used both to build the intent and as the baseline for
        // the play and like counts.
        JsonObject item = feedItem(4, 401, auth);
        ListFlushes flushes = new ListFlushes();
        // Registered before launch so no post is missed; unregistered in the finally block so the
        // shared default bus keeps no subscriber from this test.
        EventBus.getDefault().register(flushes);
        try {
            final VideoDetailActivity a = launch(VideoDetailActivity.class, videoIntent(item));
            // opening counts a play and leaves a footprint
            waitFor("the play counted", () -> feedItem(4, 401, auth).get("read_num").getAsInt() == item.get("read_num").getAsInt() + 1);
            waitFor("the footprint", () -> get("api/member/myTracks?locale=zh-CN&type=1&page=1").toString()
                    .contains("\"information_id\":401"));

            // like
            tap(a.findViewById(R.id.a28));
            waitFor("liked", () -> a.getString(R.string.na).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, feedItem(4, 401, auth).get("is_support").getAsInt());
            assertEquals("" + (item.get("support_num").getAsInt() + 1), text(a, R.id.a29));

            // comment
            tap(a.findViewById(R.id.a21));
            sendComment("日出真美");
            waitFor("the comment listed", () -> !a.comments.isEmpty() && "日出真美".equals(a.comments.get(0).content));
            assertTrue(get("api/info/comments?locale=zh-CN&information_id=401&type=1&page=1").toString().contains("日出真美"));
            settle(100);
            assertTrue(rowTexts((RecyclerView) a.findViewById(R.id.wq)).contains("日出真美"));
            assertEquals("" + (item.get("commentNum").getAsInt() + 1), text(a, R.id.a22));
            // Exactly two posts, the thumb-up key before the comment key; a third post or the
            // other order fails.
            assertEquals(2, flushes.posted.size());
            assertEquals("key_video_comment_thumb_up_OK", flushes.posted.get(0));
            assertEquals("key_video_comment", flushes.posted.get(1));

            // Share×3 runs to the WeChat SDK check
            for (int option : new int[]{R.id.fc, R.id.f8, R.id.f_}) {
                ShadowToast.reset();
                tap(a.findViewById(R.id.a2_));
                tapInDialog(option);
                assertEquals(a.getString(option == R.id.f_ ? R.string.oa : R.string.ob), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Runs even when an assertion fails, so later tests see no leftover subscriber.
            EventBus.getDefault().unregister(flushes);
        }
    }

    @Test
    public void videoGatesAndEmptyComment() throws Exception {
        // auth is still null, so the feed is read without a login.
        JsonObject item = feedItem(4, 402, auth);
        final VideoDetailActivity a = launch(VideoDetailActivity.class, videoIntent(item));
        // logged out: the play is still counted; sharing opens the login screen
        waitFor("the play counted", () -> feedItem(4, 402, auth).get("read_num").getAsInt() == item.get("read_num").getAsInt() + 1);
        tap(a.findViewById(R.id.a2_));
        tapInDialog(R.id.f_);
        started(a, LoginActivity.class);

        // Logs in only after the share check, which needed the logged-out state.
        logIn();
        tap(a.findViewById(R.id.a23));
        sendComment("");
        assertEquals(a.getString(R.string.bz), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
