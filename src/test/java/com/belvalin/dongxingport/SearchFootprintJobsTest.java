/*
 * Drives the search screen and the browsing-footprint screen end to end under Robolectric. Each
 * test logs in, records footprints through the track endpoint, launches a screen, feeds it input
 * and then checks both its list and the server's answers. The helpers share the bearer token in
 * auth, so logInMember must run before visit, tracks or any authenticated http call. The type and
 * pullUp helpers drive input through the main looper and through touch events, then wait until the
 * list reaches an expected size before the tests read rows or started intents.
 */
package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.ui.activity.AnnouncerRadioActivity;
import com.belvalin.dongxingport.ui.activity.InfoNewsDetailsActivity;
import com.belvalin.dongxingport.ui.activity.InfoSearchActivity;
import com.belvalin.dongxingport.ui.activity.MyFocusDetailsListActivity;
import com.belvalin.dongxingport.ui.activity.MyFootprintActivity;
import com.belvalin.dongxingport.ui.activity.PeopleCommentsNotesFocusActivity;
import com.belvalin.dongxingport.ui.activity.PublicOpinionQuestionnaireActivity;
import com.belvalin.dongxingport.ui.activity.PublicOpinionVoteActivity;
import com.belvalin.dongxingport.ui.activity.PublishImageNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.PublishVideoNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J13 (search, every searchType its callers pass) and J14 (my browsing footprint), against the
 * stand-in server.
 */
public class SearchFootprintJobsTest extends AppTestBase {

    /**
     * Holds null until logInMember sets it, and is reused by every authenticated request in a
     * test.
     */
    private String auth;

    private void logInMember() throws Exception {
        Account account = logIn();
        // Prefixes the access token with the Bearer scheme; this is the form every authenticated
        // http call in this class passes as its last argument.
        auth = "Bearer " + account.access_token;
    }

    /** A footprint as opening the item leaves it. */
    private void visit(int id) throws Exception {
        // The body is form-encoded with type fixed at 1 and the id appended, so visit(204) posts
        // locale=zh-CN&type=1&id=204.
        http("POST", "api/info/track", "locale=zh-CN&type=1&id=" + id, auth);
    }

    private static InfoSearchActivity openSearch(int searchType) {
        Intent intent = new Intent(RuntimeEnvironment.application, InfoSearchActivity.class);
        // A searchType of 0 adds no extra at all, which is how the news and video tabs open the
        // screen; any other value, such as 1003 for footprints, is put on the intent as an int.
        if (searchType != 0) intent.putExtra("searchType", searchType);
        return launch(InfoSearchActivity.class, intent);
    }

    /** Types the keyword; the screen searches once the typing pauses for 500 ms. */
    private static void type(InfoSearchActivity s, String keyword, int results) {
        ((EditText) s.findViewById(R.id.og)).setText(keyword);
        // Advancing the main looper by 600 ms passes the 500 ms typing pause, so the delayed
        // search gets posted; without this step the search would not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits until newsList holds exactly the expected number of rows; the message names what
        // was awaited.
        waitFor(results + " results for " + keyword, () -> s.newsList.size() == results);
        settle(100);
    }

    /** Taps a view of a row of the result list. */
    private static void tap(Activity screen, int position, int viewId) {
        // Looks up the row at the given position in the result list, then the child view with the
        // given id inside that row.
        tap(row((RecyclerView) screen.findViewById(R.id.wq), position).findViewById(viewId));
    }

    /** Opens a video row's more sheet and taps one of its options. */
    private static void moreSheet(Activity screen, int position, int optionId) {
        // Resetting the toast shadow first means a later check of the latest toast only sees what
        // this sheet action showed.
        ShadowToast.reset();
        tap(screen, position, R.id.is);
        tapInDialog(optionId);
    }

    @Test
    public void searchInfoFromNewsAndRadioTabsOpensArticlesAndVideos() throws Exception {
        logInMember();
        // from the news and video tabs (no searchType): articles and videos whose title has the keyword
        InfoSearchActivity s = openSearch(0);
        // The keyword matches two items, so the helper waits for exactly two rows.
        type(s, "口岸", 2);
        // Positions are looked up by id because the order of the two results is not asserted.
        int article = indexOf(s.newsList, 301);
        int video = indexOf(s.newsList, 305);
        assertTrue(visibleTexts(s.findViewById(R.id.wq)).contains("东兴口岸旅客通关量创新高"));
        tap(s, article, R.id.ik);
        Intent next = started(s, InfoNewsDetailsActivity.class);
        assertEquals("301", next.getStringExtra("news_id"));
        // The article detail screen receives both the item id and its source id as strings.
        assertEquals("1", next.getStringExtra("originID"));
        tap(s, video, R.id.it);
        next = started(s, VideoDetailActivity.class);
        assertEquals("305", next.getStringExtra("informationID"));
        // Only the file name at the end of the video URL is checked, not the whole address.
        assertTrue(next.getStringExtra("video_url").endsWith("portnight.mp4"));
        assertEquals("from_search_list", next.getStringExtra("uiType"));

        // a video row's more sheet: like, follow its source, share
        moreSheet(s, video, R.id.fa);
        // The like is awaited through its toast text, after which both the row's is_support flag
        // and the server's detail for item 305 must show 1, so local and remote state have to
        // agree.
        waitFor("liked", () -> s.getString(R.string.na).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, s.newsList.get(video).is_support);
        assertTrue(http("POST", "api/info/informationDetail", "locale=zh-CN&id=305", auth).contains("\"is_support\":1"));
        moreSheet(s, video, R.id.f6);
        waitFor("followed", () -> s.newsList.get(video).is_follow == 1);
        // Following the video's source must make origin 3 appear in the member's follow list on
        // the server.
        assertTrue(http("GET", "api/member/myFollows?locale=zh-CN&type=1&page=1", null, auth).contains("\"origin_id\":3"));
        moreSheet(s, video, R.id.fc);
        // The share option's toast is checked immediately, with no wait, since it needs no server
        // answer.
        assertEquals(s.getString(R.string.ob), ShadowToast.getTextOfLatestToast());

        // from the radio tab (1000) the programmes are searched; a programme opens its announcer's page
        InfoSearchActivity radio = openSearch(1000);
        type(radio, "问路", 1);
        tap(radio, 0, R.id.hr);
        next = started(radio, AnnouncerRadioActivity.class);
        // The programme row passes its ids as ints and the typed keyword along to the announcer
        // page.
        assertEquals(2, next.getIntExtra("broadcastID", 0));
        assertEquals(2, next.getIntExtra("announcerID", 0));
        assertEquals("阮氏兰", next.getStringExtra("author"));
        assertEquals("问路", next.getStringExtra("keyword"));
    }

    @Test
    public void searchMyFollowsAndFootprints() throws Exception {
        logInMember();
        // 1002: the sources I follow (seed member 1 follows 东兴日报)
        InfoSearchActivity follows = openSearch(1002);
        type(follows, "东兴", 1);
        tap(follows, 0, R.id.hl);
        Intent next = started(follows, MyFocusDetailsListActivity.class);
        assertEquals(1, next.getIntExtra("origin_id", 0));
        assertEquals("东兴日报", next.getStringExtra("title"));

        // 1003: my footprints
        visit(204);
        visit(401);
        InfoSearchActivity footprints = openSearch(1003);
        type(footprints, "下龙湾", 1);
        tap(footprints, 0, R.id.ik);
        assertEquals("204", started(footprints, InfoNewsDetailsActivity.class).getStringExtra("news_id"));
    }

    @Test
    public void searchPeopleNotesAndOpinions() throws Exception {
        logInMember();
        // 1004: notes of the members I follow (member 1 follows member 2)
        InfoSearchActivity focus = openSearch(1004);
        type(focus, "越南", 1);
        // The same row leads to two screens depending on the child view tapped: this one opens the
        // author's page with user 2.
        tap(focus, 0, R.id.xg);
        assertEquals(2, started(focus, PeopleCommentsNotesFocusActivity.class).getIntExtra("user_id", 0));
        tap(focus, 0, R.id.xc);
        assertEquals(2, started(focus, PublishImageNotesDetailsActivity.class).getIntExtra("note_id", 0));

        // 1005: the square
        InfoSearchActivity square = openSearch(1005);
        type(square, "早市", 1);
        tap(square, 0, R.id.xc);
        assertEquals(3, started(square, PublishVideoNotesDetailsActivity.class).getIntExtra("note_id", 0));

        // 1006: public opinion, a running vote and a running questionnaire
        InfoSearchActivity opinion = openSearch(1006);
        type(opinion, "便民服务", 1);
        // the vote is open and not yet joined: its label calls to take part
        View vote = row((RecyclerView) opinion.findViewById(R.id.wq), 0);
        assertEquals(opinion.getString(R.string.ms), ((TextView) vote.findViewById(R.id.mg)).getText().toString());
        tap(opinion, 0, R.id.mf);
        assertEquals(1, started(opinion, PublicOpinionVoteActivity.class).getIntExtra("opinion_id", 0));
        // A fresh screen is opened rather than retyping, so the second search starts from an empty
        // list.
        InfoSearchActivity survey = openSearch(1006);
        type(survey, "出行", 1);
        tap(survey, 0, R.id.mf);
        assertEquals(2, started(survey, PublicOpinionQuestionnaireActivity.class).getIntExtra("opinion_id", 0));
    }

    @Test
    public void searchHistoryNoResultsAndNoBackgroundData() throws Exception {
        // a search is kept in the history when the screen is left, and a history chip searches again
        ActivityController<InfoSearchActivity> first = Robolectric.buildActivity(InfoSearchActivity.class,
                new Intent(RuntimeEnvironment.application, InfoSearchActivity.class)).setup();
        tap(first.get().findViewById(R.id.of)); // clearing an empty history does nothing
        type(first.get(), "夜市", 1);
        // Running the lifecycle through to destroy is what lets the next screen find the keyword
        // saved.
        first.pause().stop().destroy();
        ActivityController<InfoSearchActivity> againScreen = launchController(InfoSearchActivity.class,
                new Intent(RuntimeEnvironment.application, InfoSearchActivity.class));
        InfoSearchActivity again = againScreen.get();
        View history = again.findViewById(R.id.oi);
        assertEquals(View.VISIBLE, history.getVisibility());
        RecyclerView chips = (RecyclerView) again.findViewById(R.id.ok);
        // Exactly one chip is expected, matching the single keyword searched before the screen was
        // left.
        assertEquals(1, chips.getAdapter().getItemCount());
        // The chip's child view is clicked directly, then the test waits for its search to return
        // the one item with id 201.
        chips.getLayoutManager().findViewByPosition(0).findViewById(R.id.oh).performClick();
        waitFor("the history search", () -> again.newsList.size() == 1 && again.newsList.get(0).id == 201);
        // a search typed after a chip search is added to the saved history, which keeps the chip
        type(again, "口岸", 2);
        againScreen.pause().stop().destroy();
        // A new screen reads the saved history; a count of two means both keywords were kept.
        assertEquals(2, ((RecyclerView) openSearch(0).findViewById(R.id.ok)).getAdapter().getItemCount());

        // nothing found: the no-result page shows
        InfoSearchActivity none = openSearch(0);
        ((EditText) none.findViewById(R.id.og)).setText("没有这个词");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The no-result view is awaited instead of a row count, because zero rows alone would not
        // show that the search finished.
        waitFor("the no-result page", () -> none.findViewById(R.id.ol).getVisibility() == View.VISIBLE);

        // background data off: only a toast, no search
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Turning off the background data setting makes the screen refuse to search.
        shadowOf(cm).setBackgroundDataSetting(false);
        InfoSearchActivity offline = openSearch(0);
        ((EditText) offline.findViewById(R.id.og)).setText("口岸");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Extra time is given so any search that did start would have filled the list before the
        // checks.
        settle(300);
        assertEquals(offline.getString(R.string.nn), ShadowToast.getTextOfLatestToast());
        // An empty list proves no request result reached the screen.
        assertTrue(offline.newsList.isEmpty());
    }

    private String tracks() throws Exception {
        // Returns the first page of the member's footprints as raw JSON text; callers only search
        // it for substrings, so it is fetched again after each change.
        return http("GET", "api/member/myTracks?locale=zh-CN&type=1&page=1", null, auth);
    }

    @Test
    public void browseDeleteAndClearMyFootprints() throws Exception {
        logInMember();
        // Visits are made in the order 302, 401, 204, so newest first gives 204 at index 0, 401 at
        // index 1 and 302 at index 2.
        visit(302);
        visit(401);
        visit(204);
        MyFootprintActivity f = launch(MyFootprintActivity.class, new Intent(RuntimeEnvironment.application, MyFootprintActivity.class));
        waitFor("my footprints", () -> f.newsList.size() == 3);
        settle(100);
        // newest first
        assertEquals(204, f.newsList.get(0).id);
        assertTrue(visibleTexts(f.findViewById(R.id.wq)).contains("金滩日出延时摄影"));

        // a row opens its detail screen
        tap(f, 1, R.id.it);
        Intent next = started(f, VideoDetailActivity.class);
        // Row 1 is item 401, the video, which opens the video screen with a footprint-list origin
        // marker.
        assertEquals("401", next.getStringExtra("informationID"));
        assertEquals("from_my_footprint_list", next.getStringExtra("uiType"));
        tap(f, 0, R.id.ik);
        assertEquals("204", started(f, InfoNewsDetailsActivity.class).getStringExtra("news_id"));

        // the video row's more sheet: like, follow its source, share
        moreSheet(f, 1, R.id.fa);
        waitFor("liked", () -> f.newsList.get(1).is_support == 1);
        assertTrue(http("POST", "api/info/informationDetail", "locale=zh-CN&id=401", auth).contains("\"is_support\":1"));
        moreSheet(f, 1, R.id.f6);
        waitFor("followed", () -> f.newsList.get(1).is_follow == 1);
        assertTrue(http("GET", "api/member/myFollows?locale=zh-CN&type=1&page=1", null, auth).contains("\"origin_id\":3"));
        moreSheet(f, 1, R.id.f_);
        assertEquals(f.getString(R.string.oa), ShadowToast.getTextOfLatestToast());

        // the search icon opens the footprint search
        tap(f.findViewById(R.id.s3));
        // The search icon opens the search screen with searchType 1003, the same value the
        // footprint search in the tests above uses.
        assertEquals(1003, started(f, InfoSearchActivity.class).getIntExtra("searchType", 0));

        // edit, select the video and delete it
        tap(f.findViewById(R.id.s1));
        settle(100);
        // In edit mode tapping the row selects it instead of opening a screen.
        tap(f, 1, R.id.it);
        assertTrue(f.newsList.get(1).isSelect);
        tap(f.findViewById(R.id.rz));
        // The delete only happens after the dialog's confirm option is tapped.
        tapInDialog(R.id.g0);
        waitFor("the footprint deleted", () -> f.newsList.size() == 2);
        // Re-reading the tracks shows 401 gone while 302 remains, so only the selected footprint
        // was deleted.
        assertFalse(tracks().contains("\"information_id\":401"));
        assertTrue(tracks().contains("\"information_id\":302"));

        // clear all
        tap(f.findViewById(R.id.ry));
        tapInDialog(R.id.g0);
        waitFor("the empty page", () -> f.findViewById(R.id.s2).getVisibility() == View.VISIBLE);
        // After clearing, no information_id is left in the server's list at all.
        assertFalse(tracks().contains("information_id"));
    }

    /** The user drags the list up past its end. */
    private static void pullUp(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.wq);
        // Scrolling to the last adapter position first puts the list at its end, so the drag goes
        // past it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(100);
        View layout = screen.findViewById(R.id.a32);
        // Every event shares this down time t, and each later event's time is offset from it.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        // Moves run from y 850 up to 300 in 50 px steps, twelve events stamped 900 - y ms after
        // the down, so y 850 lands at 50 ms and y 300 at 600 ms; the up follows at 700 ms at y
        // 300.
        for (int y = 850; y >= 300; y -= 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void myFootprintsPageOnPullUp() throws Exception {
        logInMember();
        // Eleven footprints are recorded; the first load is awaited at ten rows, so the pull must
        // bring exactly one more.
        for (int id : new int[]{201, 202, 203, 204, 205, 301, 302, 303, 304, 305, 401}) visit(id);
        MyFootprintActivity f = launch(MyFootprintActivity.class, new Intent(RuntimeEnvironment.application, MyFootprintActivity.class));
        waitFor("the first page", () -> f.newsList.size() == 10);
        settle(100);
        pullUp(f);
        waitFor("the second page", () -> f.newsList.size() == 11);
        // Newest-first order puts the first visit, 201, last at index 10 once the second page
        // arrives.
        assertEquals(201, f.newsList.get(10).id);
    }

    @Test
    public void footprintRulesAndFailures() throws Exception {
        logInMember();
        visit(302);
        MyFootprintActivity f = launch(MyFootprintActivity.class, new Intent(RuntimeEnvironment.application, MyFootprintActivity.class));
        waitFor("my footprints", () -> f.newsList.size() == 1);
        // deleting with nothing selected only tells the user
        tap(f.findViewById(R.id.s1));
        // Delete is tapped in edit mode with no row selected; only a toast appears and the
        // footprint stays on the server.
        tap(f.findViewById(R.id.rz));
        assertEquals(f.getString(R.string.hb), ShadowToast.getTextOfLatestToast());
        assertTrue(tracks().contains("\"information_id\":302"));
        // leaving edit mode clears the selection
        tap(f, 0, R.id.i3);
        tap(f.findViewById(R.id.s1));
        assertFalse(f.newsList.get(0).isSelect);

        // no footprints: editing is refused
        http("DELETE", "api/member/deleteAllTracks?locale=zh-CN", null, auth);
        MyFootprintActivity empty = launch(MyFootprintActivity.class, new Intent(RuntimeEnvironment.application, MyFootprintActivity.class));
        waitFor("the empty page", () -> empty.findViewById(R.id.s2).getVisibility() == View.VISIBLE);
        tap(empty.findViewById(R.id.s1));
        assertEquals(empty.getString(R.string.hc), ShadowToast.getTextOfLatestToast());

        // the server is gone: the user is told
        server.stop();
        MyFootprintActivity offline = launch(MyFootprintActivity.class, new Intent(RuntimeEnvironment.application, MyFootprintActivity.class));
        waitFor("the failure toast", () -> offline.getString(R.string.nl).equals(ShadowToast.getTextOfLatestToast()));
        // A failed load leaves the list empty rather than showing stale rows.
        assertTrue(offline.newsList.isEmpty());
    }
}
