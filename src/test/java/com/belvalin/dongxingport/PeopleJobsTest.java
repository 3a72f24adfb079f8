/*
 * Robolectric tests that drive the People tab of MainActivity and the note, survey, report,
 * publish and video screens, then check the result on screen, in the intents started and in the
 * server data read back through http(). openPeople and openOpinions walk the tabs to a page. row
 * finds a list row by its text. squareList, swipe and touch stand in for taps and swipes the test
 * cannot make for real. openPeople stores the launched main screen in the main field, and tests
 * that later assert on main must call openPeople first. Tests that need an account call logIn
 * before opening a page, because without it the focus, my-notes and opinion pages ask the user to
 * log in instead.
 */
package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.CaptureVideoActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.belvalin.dongxingport.ui.activity.NoteGuideActivity;
import com.belvalin.dongxingport.ui.activity.PeopleCommentsNotesFocusActivity;
import com.belvalin.dongxingport.ui.activity.PeopleMomentsPublishFormActivity;
import com.belvalin.dongxingport.ui.activity.PictureScanActivity;
import com.belvalin.dongxingport.ui.activity.PublicOpinionQuestionnaireActivity;
import com.belvalin.dongxingport.ui.activity.PublicOpinionVoteActivity;
import com.belvalin.dongxingport.ui.activity.PublishImageNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.PublishVideoNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.SquareReportActivity;
import com.belvalin.dongxingport.ui.activity.UserInfoActivity;
import com.belvalin.dongxingport.ui.activity.VideoScanActivity;
import com.belvalin.dongxingport.ui.fragment.NotesImageCommentsDialogFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleCommentsNotesFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsFocusFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsSquareAllFragment;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsSquareFragment;
import com.belvalin.dongxingport.ui.fragment.PublicOpinionFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.iwf.photopicker.PhotoPickerActivity;
import standin.AppServer;

/**
 * Jobs of the People tab and the notes (J18–J25): the tab's pages as MainActivity shows
 * them, the note, survey and report screens as their callers start them, checked on screen and on
 * the stand-in server.
 */
public class PeopleJobsTest extends AppTestBase {

    /**
     * The main screen of the latest openPeople call; started(main, ...), nextStarted(main) and
     * startedLogins(main) read the intents it has started, so it is null in tests that never call
     * openPeople.
     */
    private MainActivity main;

    /** Opens the People tab (tab 2) of the main screen and the given sub-tab (0 focus, 1 square, 2 my notes). */
    private PeopleMomentsFragment openPeople(int subTab) {
        // Each call launches a fresh main screen and overwrites the field, so intents started by
        // an earlier screen are no longer checked.
        main = launchMain();
        ((TabLayout) main.findViewById(R.id.bu)).getTabAt(2).select();
        // The People page fragment is looked up only after this wait, so the tab switch must have
        // taken effect before fragment(...) can find it.
        settle(300);
        PeopleMomentsFragment people = fragment(main, PeopleMomentsFragment.class);
        ((TabLayout) people.getView().findViewById(R.id.tm)).getTabAt(subTab).select();
        settle(500);
        return people;
    }

    /** The row of a list that shows the given text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        // Each pass forces a layout and searches the rows bound so far. On a miss it scrolls one
        // position further and tries again, so a row far down the list is reached within one pass
        // per position. For example, a row at position 7 is bound after at most eight passes.
        for (int position = 0; position <= list.getAdapter().getItemCount(); position++) {
            // Without an explicit measure and layout the list has no bound children to search. The
            // width is fixed at 1080 and the height is allowed up to 5000, so many rows bind in
            // one pass.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
            // The scroll takes effect at the next measure and layout, which happen at the top of
            // the following pass.
            list.scrollToPosition(position);
        }
        // The message lists every text the list shows, so a failing lookup shows what was there
        // instead.
        throw new AssertionError("no row shows " + text + " in " + visibleTexts(list));
    }

    @Test
    public void notesFromPeopleIFollow() throws Exception {
        // The focus page needs an account; without one it only starts the login screen, as
        // peopleTabsAskToLogInFirst shows.
        logIn();
        PeopleMomentsFragment people = openPeople(0);
        PeopleMomentsFocusFragment focus = fragment(people.getChildFragmentManager(), PeopleMomentsFocusFragment.class);
        // The waitFor call polls until both followed notes have arrived, since they load
        // asynchronously.
        waitFor("followed notes", () -> focus.noteList.size() == 2);
        List<String> texts = visibleTexts(focus.getView());
        assertTrue(texts.containsAll(Arrays.asList("一碗地道的越南粉", "早市一角", "边城阿兰")));
        // This title belongs to the logged-in member's own note, which must not appear among the
        // notes of people followed.
        assertFalse(texts.contains("金滩的傍晚"));

        RecyclerView notes = (RecyclerView) focus.getView().findViewById(R.id.wq);
        // The lp view inside a note row opens it, and the intent carries the note id and isFollow
        // 1 because it comes from the focus list.
        row(notes, "一碗地道的越南粉").findViewById(R.id.lp).performClick();
        Intent open = started(main, PublishImageNotesDetailsActivity.class);
        assertEquals(2, open.getIntExtra("note_id", 0));
        assertEquals(1, open.getIntExtra("isFollow", 0));

        RecyclerView members = (RecyclerView) focus.getView().findViewById(R.id.lx);
        // The lz view in a row of the followed-members strip opens that member's page with their
        // user id.
        row(members, "边城阿兰").findViewById(R.id.lz).performClick();
        Intent member = started(main, PeopleCommentsNotesFocusActivity.class);
        assertEquals(2, member.getIntExtra("user_id", 0));

        // once no one is followed, a refresh leaves no notes cached for the next start
        serverTable("memberFollows").clear();
        // The refresh is called directly with a null argument instead of a pull-to-refresh
        // gesture.
        focus.onRefresh(null);
        waitFor("no followed notes", () -> focus.noteList.isEmpty());
        // An empty answer must also remove the cached list, so the next start does not show stale
        // notes.
        assertNull(focus.dataCache.getObject("people_comments_focus_list"));
    }

    @Test
    public void aVideoCheckAnsweringAfterTheTabIsGoneIsDropped() throws Exception {
        PeopleMomentsFragment people = openPeople(0);
        // The handler is read before the fragment is removed, so a message can still reach it
        // afterwards.
        Handler answers = ReflectionHelpers.getField(people, "messageHandler");
        // commitNow removes the fragment at once, so the message below is handled by a detached
        // fragment.
        people.getFragmentManager().beginTransaction().remove(people).commitNow();
        // the check found no file: there is no screen left to tell
        answers.sendMessage(answers.obtainMessage(10087, 0, 100));
        settle(100);
        assertFalse(people.isAdded());
    }

    /**
     * The square's child manager can hold several list pages at once. Matching the type id and the
     * user-visible hint picks the page actually shown, and the lookup fails the test if there is
     * none.
     */
    private static PeopleMomentsSquareAllFragment squareList(PeopleMomentsSquareFragment square, int typeId) {
        for (Fragment f : square.getChildFragmentManager().getFragments()) {
            if (f instanceof PeopleMomentsSquareAllFragment && ((PeopleMomentsSquareAllFragment) f).typeId == typeId
                    && f.getUserVisibleHint()) {
                return (PeopleMomentsSquareAllFragment) f;
            }
        }
        throw new AssertionError("no square list of type " + typeId);
    }

    @Test
    public void browseTheSquareByCategory() throws Exception {
        PeopleMomentsFragment people = openPeople(1);
        PeopleMomentsSquareFragment square = fragment(people.getChildFragmentManager(), PeopleMomentsSquareFragment.class);
        TabLayout types = (TabLayout) square.getView().findViewById(R.id.mk);
        // The category tabs load from the server; the five tabs are one first tab, three note
        // types and one last tab, which is the opinion page.
        waitFor("note types", () -> types.getTabCount() == 5);
        assertEquals(Arrays.asList("az", "风景", "美食", "生活", "iv"), visibleTexts(types));
        // Type id 0 is the all-notes list under the first tab, which holds four seeded notes.
        PeopleMomentsSquareAllFragment all = squareList(square, 0);
        waitFor("all notes", () -> all.notes.size() == 4);
        // a refresh that finds no notes leaves none cached for the next start
        List<JsonObject> notes = serverTable("notes");
        // The copy is taken before clear() because clear() empties the very list the server serves
        // from.
        List<JsonObject> kept = new ArrayList<>(notes);
        notes.clear();
        all.onRefresh(null);
        waitFor("no notes", () -> all.notes.isEmpty());
        assertNull(all.cache.getAsObject("people_comments_square_list"));
        // The seeded notes are put back so the category steps below still find them.
        notes.addAll(kept);

        // Tab index 2 shows the list with type id 2, and the note it opens carries typeId 2.
        types.getTabAt(2).select();
        settle(300);
        PeopleMomentsSquareAllFragment food = squareList(square, 2);
        waitFor("food notes", () -> food.notes.size() == 1);
        RecyclerView list = (RecyclerView) food.getView().findViewById(R.id.wq);
        row(list, "一碗地道的越南粉").findViewById(R.id.lp).performClick();
        Intent open = started(main, PublishImageNotesDetailsActivity.class);
        assertEquals(2, open.getIntExtra("note_id", 0));
        assertEquals(2, open.getIntExtra("typeId", 0));

        // Within the same row, lt opens the author's page instead of the note.
        row(list, "一碗地道的越南粉").findViewById(R.id.lt).performClick();
        Intent member = started(main, PeopleCommentsNotesFocusActivity.class);
        assertEquals(2, member.getIntExtra("user_id", 0));
    }

    /** The public opinion page: the last tab of the square. */
    private PublicOpinionFragment openOpinions() {
        // Opening the square does not need an account, but the opinion tab it ends on does.
        PeopleMomentsFragment people = openPeople(1);
        PeopleMomentsSquareFragment square = fragment(people.getChildFragmentManager(), PeopleMomentsSquareFragment.class);
        TabLayout types = (TabLayout) square.getView().findViewById(R.id.mk);
        waitFor("note types", () -> types.getTabCount() == 5);
        // Tab index 4 is the last of the five, the public opinion page.
        types.getTabAt(4).select();
        settle(300);
        return fragment(square.getChildFragmentManager(), PublicOpinionFragment.class);
    }

    @Test
    public void publicOpinionList() throws Exception {
        // The opinion tab needs an account; without one it starts the login screen.
        logIn();
        PublicOpinionFragment opinions = openOpinions();
        waitFor("opinions", () -> opinions.opinionList.size() == 2);
        RecyclerView list = (RecyclerView) opinions.getView().findViewById(R.id.wq);
        row(list, "市民出行习惯调查");
        // The poll opens the vote screen with end_status 1 and is_participate 0. Using -1 as the
        // default proves the extra was really sent as 0.
        row(list, "您最希望口岸增加哪项便民服务？").performClick();
        Intent vote = started(main, PublicOpinionVoteActivity.class);
        assertEquals(1, vote.getIntExtra("opinion_id", 0));
        assertEquals(1, vote.getIntExtra("end_status", 0));
        assertEquals(0, vote.getIntExtra("is_participate", -1));

        // A questionnaire opens a different screen from a poll, keyed by the same opinion_id
        // extra.
        row(list, "市民出行习惯调查").performClick();
        Intent questionnaire = started(main, PublicOpinionQuestionnaireActivity.class);
        assertEquals(2, questionnaire.getIntExtra("opinion_id", 0));
    }

    @Test
    public void voteInAPoll() throws Exception {
        Account me = logIn();
        // The extras are the ones the opinion list sends for an open poll the member has not
        // joined.
        PublicOpinionVoteActivity vote = launch(PublicOpinionVoteActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublicOpinionVoteActivity.class)
                .putExtra("opinion_id", 1).putExtra("end_status", 1).putExtra("is_participate", 0));
        RecyclerView options = (RecyclerView) vote.findViewById(R.id.ca);
        waitFor("vote options", () -> options.getAdapter().getItemCount() == 3);
        assertTrue(visibleTexts(vote.getWindow().getDecorView()).contains("您最希望口岸增加哪项便民服务？"));
        row(options, "免费饮水点").performClick();
        // ce submits the choice and oa confirms it in the dialog that follows, so both taps are
        // needed before anything is sent.
        vote.findViewById(R.id.ce).performClick();
        tapInDialog(R.id.oa);
        // The test waits for both the submitted flag and the percentage, because the result is
        // shown only after the server answers.
        waitFor("vote result", () -> vote.submitted && visibleTexts(row(options, "免费饮水点")).contains("50%"));
        assertTrue(((CheckBox) row(options, "免费饮水点").findViewById(R.id.cb_vote_option)).isChecked());

        String result = http("GET", "api/survey/myVoteResult?locale=zh-CN&id=1", null, "Bearer " + me.access_token);
        // The chosen option now has 2 votes of the 4 participants, which is the 50% the row shows:
        // 2 / 4 = 50%.
        assertTrue(result, result.contains("\"option_id\":2,\"option_text\":\"免费饮水点\",\"poll\":2,\"is_checked\":1"));
        assertTrue(result, result.contains("\"participate_num\":4"));
    }

    @Test
    public void answerAQuestionnaire() throws Exception {
        Account me = logIn();
        PublicOpinionQuestionnaireActivity form = launch(PublicOpinionQuestionnaireActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublicOpinionQuestionnaireActivity.class)
                .putExtra("opinion_id", 2).putExtra("end_status", 1).putExtra("is_participate", 0));
        RecyclerView questions = (RecyclerView) form.findViewById(R.id.ug);
        waitFor("questions", () -> questions.getAdapter().getItemCount() == 2);
        // Each question row holds its own option list under c7, so options are found inside that
        // nested list.
        RecyclerView first = (RecyclerView) row(questions, "1. 您平时主要的出行方式是？").findViewById(R.id.c7);
        row(first, "电动车").performClick();
        // The first question takes one answer: tapping bus after e-bike unticks e-bike, as checked
        // below.
        row(first, "公交").performClick();
        RecyclerView second = (RecyclerView) row(questions, "2. 您希望改善哪些方面？（可多选）").findViewById(R.id.c7);
        // The second question takes several answers, so both taps stay ticked.
        row(second, "停车位").performClick();
        row(second, "非机动车道").performClick();
        assertFalse(((CheckBox) row(first, "电动车").findViewById(R.id.cb_questionnaire_option)).isChecked());

        form.findViewById(R.id.uh).performClick();
        // The screen finishes only once the server has accepted the answers.
        waitFor("questionnaire sent", form::isFinishing);
        String mine = http("GET", "api/survey/myQuestionnaire?locale=zh-CN&id=2", null, "Bearer " + me.access_token);
        assertTrue(mine, mine.contains("\"id\":211,\"vote_id\":21,\"option_text\":\"公交\",\"is_checked\":1"));
        // The stored answers confirm that the earlier tick on option 212 was replaced, not added
        // to.
        assertTrue(mine, mine.contains("\"id\":212,\"vote_id\":21,\"option_text\":\"电动车\",\"is_checked\":0"));
        assertTrue(mine, mine.contains("\"id\":222,\"vote_id\":22,\"option_text\":\"停车位\",\"is_checked\":1"));
        assertTrue(mine, mine.contains("\"id\":223,\"vote_id\":22,\"option_text\":\"非机动车道\",\"is_checked\":1"));
    }

    /**
     * Returns the whole response object; callers read its "data" member for the note or its
     * "status" member for whether the note exists.
     */
    private JsonObject noteOnServer(int id, String token) throws Exception {
        return JsonParser.parseString(http("GET", "api/note/noteDetail?locale=zh-CN&id=" + id, null, "Bearer " + token)).getAsJsonObject();
    }

    @Test
    public void openAnImageNote() throws Exception {
        Account me = logIn();
        // Marking WeChat as installed before launch makes the share menu send to WeChat and not
        // fall back to a toast.
        wechatInstalled();
        PublishImageNotesDetailsActivity note = launch(PublishImageNotesDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishImageNotesDetailsActivity.class)
                .putExtra("note_id", 2).putExtra("typeId", 0).putExtra("squareTabType", 0).putExtra("userID", 0));
        // the first visit shows the guide once
        NoteGuideActivity guide = launch(NoteGuideActivity.class, nextStarted(note));
        assertTrue(visibleTexts(guide.getWindow().getDecorView()).contains("h7"));
        // Closing the guide stores the preference flag checked below, so the guide is not shown
        // again.
        guide.findViewById(R.id.c0).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("note_image_details_guide", 0).getBoolean("note_image_details_guide_key", false));
        // The note screen holds the note with one neighbour on each side, three in all.
        waitFor("note and its neighbours", () -> note.notes.size() == 3);
        assertTrue(visibleTexts(note.getWindow().getDecorView()).containsAll(Arrays.asList("一碗地道的越南粉", "边城阿兰")));

        // a tap on the picture opens the viewer on it
        View picture = row((RecyclerView) note.findViewById(R.id.va), "一碗地道的越南粉").findViewById(R.id.s_);
        // The picture reacts to a tap only after the double-tap wait, so touch is used instead of
        // performClick.
        touch(picture);
        Intent viewer = started(note, PictureScanActivity.class);
        assertEquals(server.baseUrl() + "files/seed/note2_800x600.png", viewer.getStringExtra("imgURL"));

        note.findViewById(R.id.v8).performClick();
        waitFor("like", () -> note.findViewById(R.id.v8).isSelected());
        note.findViewById(R.id.us).performClick();
        // The opened note sits at index 1, between its neighbours. The seeded note was a
        // favourite, so the tap removes it.
        waitFor("favourite removed", () -> note.notes.get(1).is_favorite == 0);
        note.findViewById(R.id.v6).performClick();
        waitFor("unfollowed", () -> note.notes.get(1).is_follow == 0);
        // uv opens the comment input that sendComment fills and sends, which raises the count from
        // one to two.
        note.findViewById(R.id.uv).performClick();
        sendComment("汤真鲜");
        waitFor("comment", () -> note.notes.get(1).comment_num == 2);
        JsonObject stored = noteOnServer(2, me.access_token).getAsJsonObject("data");
        assertEquals(1, stored.get("is_support").getAsInt());
        // The seeded count is 5, as the like-toggle test shows after undoing its like, so one like
        // gives 5 + 1 = 6.
        assertEquals(6, stored.get("support_num").getAsInt());
        assertEquals(0, stored.get("is_favorite").getAsInt());
        assertEquals(0, stored.get("is_follow").getAsInt());
        assertTrue(http("GET", "api/note/comments?locale=zh-CN&id=2&page=1", null, null).contains("汤真鲜"));

        note.findViewById(R.id.v_).performClick();
        // fx is the WeChat-chat choice of the share dialog, so the request goes to a chat
        // (WXSceneSession) and not to the timeline.
        tapInDialog(R.id.fx);
        waitFor("wechat share", () -> wechatRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) wechatRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("一碗地道的越南粉", req.message.title);
        // The shared page is the note's share_link from the server, with the note title as the
        // message title.
        assertEquals(stored.get("share_link").getAsString(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /** A finger tap on the view (down, up, and the wait that tells it from a double tap). */
    private static void touch(View view) {
        // Both events use the same down time, so the view sees them as one gesture. The up event
        // comes 50 ms later at the same point (10, 10).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling the main looper for 500 ms lets the delayed single-tap callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void deleteMyNoteShieldOrReportAnother() throws Exception {
        Account me = logIn();
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), PublishImageNotesDetailsActivity.class)
                .putExtra("note_id", 1).putExtra("squareTabType", 0).putExtra("userID", 1);
        PublishImageNotesDetailsActivity own = launch(PublishImageNotesDetailsActivity.class, mine);
        waitFor("my note", () -> own.notes.size() == 2);
        own.findViewById(R.id.v_).performClick();
        // On the member's own note, ft in the menu dialog deletes the note and closes the screen.
        tapInDialog(R.id.ft);
        waitFor("deleted", own::isFinishing);
        // A deleted note answers with a false status.
        assertFalse(noteOnServer(1, me.access_token).get("status").getAsBoolean());

        Intent others = new Intent(RuntimeEnvironment.getApplication(), PublishImageNotesDetailsActivity.class)
                .putExtra("note_id", 2).putExtra("typeId", 0).putExtra("userID", 0);
        PublishImageNotesDetailsActivity note = launch(PublishImageNotesDetailsActivity.class, others);
        waitFor("note", () -> note.notes.size() == 2);
        note.findViewById(R.id.v_).performClick();
        // On another member's note the same ft choice starts the report screen instead.
        tapInDialog(R.id.ft);
        Intent report = shadowOf(note).getNextStartedActivity();
        // Other activities such as the guide may have been started first, so started intents are
        // drained until the report screen turns up.
        while (report != null && !report.getComponent().getClassName().equals(SquareReportActivity.class.getName())) {
            report = shadowOf(note).getNextStartedActivity();
        }
        assertNotNull(report);
        assertEquals(2, report.getIntExtra("note_id", 0));

        note.findViewById(R.id.v_).performClick();
        // fu shields the author; the screen closes, and the author's notes leave the square for
        // this account.
        tapInDialog(R.id.fu);
        waitFor("shielded", note::isFinishing);
        String square = http("GET", "api/note/notes?locale=zh-CN&page=1&type_id=0&keyword=", null, "Bearer " + me.access_token);
        assertFalse(square, square.contains("边城阿兰"));
    }

    @Test
    public void openAVideoNote() throws Exception {
        Account me = logIn();
        PublishVideoNotesDetailsActivity video = launch(PublishVideoNotesDetailsActivity.class, videoNote(3));
        // This consumes the guide start, so it cannot be mistaken for a later started intent.
        started(video, NoteGuideActivity.class);
        // Note 3 is the only video note in the seed, so the screen has no neighbour to load.
        waitFor("video note", () -> video.noteList.size() == 1);
        RecyclerView pages = (RecyclerView) video.findViewById(R.id.vs);
        View page = row(pages, "早市一角");
        assertTrue(visibleTexts(page).contains("边城阿兰"));

        video.findViewById(R.id.vm).performClick();
        waitFor("like", () -> video.findViewById(R.id.vm).isSelected());
        video.findViewById(R.id.vf).performClick();
        waitFor("favourite", () -> video.findViewById(R.id.vf).isSelected());
        // The follow button sits on the note's page and not on the screen's toolbar, so it is
        // found under the page view.
        page.findViewById(R.id.vl).performClick();
        waitFor("unfollowed", () -> video.noteList.get(0).is_follow == 0);
        JsonObject stored = noteOnServer(3, me.access_token).getAsJsonObject("data");
        assertEquals(1, stored.get("is_support").getAsInt());
        assertEquals(1, stored.get("is_favorite").getAsInt());
        assertEquals(0, stored.get("is_follow").getAsInt());

        // the share goes to WeChat only where it is installed
        video.findViewById(R.id.vo).performClick();
        // WeChat is not marked installed here, so the fv choice shows a toast instead of sending.
        tapInDialog(R.id.fv);
        assertEquals("ob", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageVideoNotesForwardBackAndForwardAgain() throws Exception {
        logIn();
        // newest first, the video notes are 12, 11 and 3; the screen opens 12 and loads 11 after it
        addVideoCopies(11, 12);
        PublishVideoNotesDetailsActivity video = launch(PublishVideoNotesDetailsActivity.class, videoNote(12));
        waitFor("the next note", () -> video.noteList.size() == 2);
        RecyclerView pages = (RecyclerView) video.findViewById(R.id.vs);
        // forward onto 11, the last page, loads 3; back to 12 and forward onto 11 again loads nothing
        swipe(pages, true);
        waitFor("the note after it", () -> video.noteList.size() == 3);
        swipe(pages, false);
        // Coming back onto a page that was already last must not load the same note twice, so the
        // list stays at three.
        swipe(pages, true);
        settle(500);
        assertEquals(3, video.noteList.size());
    }

    @Test
    public void pageBackToEarlierVideoNotes() throws Exception {
        Account me = logIn();
        // newest first, the video notes are 13, 12, 11 and 3; the screen opens 11 between 12 and 3
        addVideoCopies(11, 12, 13);
        PublishVideoNotesDetailsActivity video = launch(PublishVideoNotesDetailsActivity.class, videoNote(11));
        waitFor("both neighbours", () -> video.noteList.size() == 3);
        RecyclerView pages = (RecyclerView) video.findViewById(R.id.vs);
        // back onto 12, the first page, loads 13 before it: 12 stays shown, played, counted and liked
        swipe(pages, false);
        waitFor("the note before it", () -> video.noteList.size() == 4);
        settle(200);
        assertEquals(12, video.noteId);
        // The vn view shows the like count, which for note 12 is 12 because of addVideoCopies.
        assertEquals("12", ((TextView) video.findViewById(R.id.vn)).getText().toString());
        // After the insert, note 12 sits at position 1. The view on that page must be the one the
        // screen plays and controls.
        VideoView shown = (VideoView) pages.getLayoutManager().findViewByPosition(1).findViewById(R.id.w1);
        assertSame(shown, ReflectionHelpers.getField(video, "videoView"));
        assertTrue(shown.isPlaying());
        video.findViewById(R.id.vm).performClick();
        waitFor("liked", () -> video.findViewById(R.id.vm).isSelected());
        // The like lands on the shown note 12 and not on 13, which the insert moved into position
        // 0.
        assertEquals(1, noteOnServer(12, me.access_token).getAsJsonObject("data").get("is_support").getAsInt());
        assertEquals(0, noteOnServer(13, me.access_token).getAsJsonObject("data").get("is_support").getAsInt());
        // back once more onto 13, the newest
        swipe(pages, false);
        assertEquals(13, video.noteId);
        assertEquals("13", ((TextView) video.findViewById(R.id.vn)).getText().toString());
    }

    @Test
    public void leaveTheVideoScreenBeforeItShowsOrWithTheVideoPaused() throws Exception {
        logIn();
        addVideoCopies(11);
        Intent open = videoNote(3);
        // started but not yet shown, and paused when note 3 has come but 11 before it has not: no page is laid out
        ActivityController<PublishVideoNotesDetailsActivity> early = Robolectric.buildActivity(PublishVideoNotesDetailsActivity.class, open).create().start().resume();
        // one main-thread task at a time, so the answer for 11 is not handled before the pause
        for (int i = 0; i < 1500 && early.get().noteList.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, early.get().noteList.size());
        // The screen is torn down before the answer for note 11 arrives and before any page is
        // laid out.
        early.pause().stop().destroy();
        settle(300);

        // paused, played and paused again on its page: the progress updates end with the screen
        ActivityController<PublishVideoNotesDetailsActivity> paused = launchController(PublishVideoNotesDetailsActivity.class, open);
        RecyclerView pages = (RecyclerView) paused.get().findViewById(R.id.vs);
        waitFor("the page", () -> pages.getLayoutManager().findViewByPosition(1) != null);
        // The threads alive before the taps are recorded, so only threads started by the screen
        // are checked afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        View mark = pages.getLayoutManager().findViewByPosition(1).findViewById(R.id.vt);
        // The three taps on vt pause, play and pause the video on its page again.
        mark.performClick();
        mark.performClick();
        mark.performClick();
        paused.pause().stop().destroy();
        settle(1500);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Any new thread whose class is nested in the screen's class and still runs after
            // destroy fails the test with that class name.
            assertFalse(thread.getClass().getName(), !before.contains(thread)
                    && thread.getClass().getName().startsWith(PublishVideoNotesDetailsActivity.class.getName()));
        }
    }

    /** Adds copies of video note 3 on the server under the given ids, each liked as many times as its id. */
    private void addVideoCopies(int... ids) throws Exception {
        List<JsonObject> notes = serverTable("notes");
        for (int id : ids) {
            // Index 2 must be seeded video note 3; deepCopy keeps the seed row unchanged when the
            // id and count are set.
            JsonObject copy = notes.get(2).deepCopy();
            copy.addProperty("id", id);
            // The like count is set equal to the id, which the video tests use to tell the pages
            // apart.
            copy.addProperty("support_num", id);
            notes.add(copy);
        }
    }

    /** The intent that opens a video note among the square's notes (no type, member or favourites list). */
    private static Intent videoNote(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), PublishVideoNotesDetailsActivity.class)
                .putExtra("note_id", id).putExtra("typeId", 0).putExtra("squareTabType", 0).putExtra("userID", 0);
    }

    private static void swipe(RecyclerView pages, boolean forward) {
        // One full list height forward or back moves exactly one page.
        pages.scrollBy(0, forward ? pages.getHeight() : -pages.getHeight());
        settle(200);
        // scrollBy alone never reports the end of a scroll, so the idle state is passed on as
        // after a real swipe.
        pages.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void readAndPostNoteComments() throws Exception {
        logIn();
        PublishImageNotesDetailsActivity note = launch(PublishImageNotesDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishImageNotesDetailsActivity.class)
                .putExtra("note_id", 1).putExtra("squareTabType", 0).putExtra("userID", 1));
        waitFor("my note", () -> note.notes.size() == 2);
        assertEquals("1", ((TextView) note.findViewById(R.id.uw)).getText().toString());
        // v5 opens the comment sheet as a dialog fragment under the tag looked up below.
        note.findViewById(R.id.v5).performClick();
        settle(300);
        NotesImageCommentsDialogFragment sheet = (NotesImageCommentsDialogFragment) note.getSupportFragmentManager().findFragmentByTag("CustomFragmentDialog");
        waitFor("comments", () -> sheet.commentList.size() == 1);
        RecyclerView comments = (RecyclerView) sheet.getView().findViewById(R.id.wq);
        assertTrue(visibleTexts(row(comments, "好美的晚霞！")).contains("边城阿兰"));

        // uy inside the sheet opens the input that sendComment fills.
        sheet.getView().findViewById(R.id.uy).performClick();
        sendComment("谢谢！");
        waitFor("my comment listed", () -> sheet.commentList.size() == 2);
        row(comments, "谢谢！");
        // Posting in the sheet also updates the comment count on the note screen behind it, from 1
        // to 2.
        assertEquals("2", ((TextView) note.findViewById(R.id.uw)).getText().toString());
        assertTrue(http("GET", "api/note/comments?locale=zh-CN&id=1&page=1", null, null).contains("谢谢！"));
    }

    @Test
    public void reportANote() throws Exception {
        Account me = logIn();
        SquareReportActivity report = launch(SquareReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareReportActivity.class)
                .putExtra("note_id", 2));
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.yc);
        // The reason is read from the same string array the screen lists, so the match holds in
        // any language.
        String reason = report.getResources().getStringArray(R.array.e)[1];
        row(reasons, reason).findViewById(R.id.cm).performClick();
        ((EditText) report.findViewById(R.id.n1)).setText("广告");

        // the add tile opens the picker; the gallery answers with a picture
        RecyclerView files = (RecyclerView) report.findViewById(R.id.y_);
        // The picture grid must be laid out by hand before its first child, the add tile, exists
        // to be clicked.
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        files.layout(0, 0, 1080, files.getMeasuredHeight());
        files.getChildAt(0).findViewById(R.id.td).performClick();
        tapInDialog(R.id.photo_album);
        Intent gallery = nextStarted(report);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery's answer is delivered as a result holding a file Uri to a freshly written
        // PNG.
        shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng(new File(app.getCacheDir(), "report.png")))));
        waitFor("picture added", () -> report.uploadFiles.size() == 2);
        // One picture has been added, so the counter reads 1 of at most 3.
        assertEquals("1/3", ((TextView) report.findViewById(R.id.y9)).getText().toString());

        report.findViewById(R.id.ya).performClick();
        waitFor("report sent", report::isFinishing);
        // imageUrls holds the server address of the uploaded picture; fetching it must return 200.
        assertTrue(report.imageUrls.startsWith(server.baseUrl() + "files/report/image/"));
        assertEquals(200, ((HttpURLConnection) new URL(report.imageUrls).openConnection()).getResponseCode());
        // Sending the report raises the note's report count from 0 to 1.
        assertEquals(1, noteOnServer(2, me.access_token).getAsJsonObject("data").get("report_num").getAsInt());
    }

    @Test
    public void myNotesAndProfileHeader() throws Exception {
        Account me = logIn();
        // Sub-tab 2 is the member's own notes, which need an account.
        PeopleMomentsFragment people = openPeople(2);
        PeopleCommentsNotesFragment mine = fragment(people.getChildFragmentManager(), PeopleCommentsNotesFragment.class);
        waitFor("my notes", () -> mine.noteList.size() == 2);
        // The profile header loads apart from the notes, so the test waits for the nickname and
        // signature separately.
        waitFor("my profile", () -> visibleTexts(mine.getView()).containsAll(Arrays.asList("东兴小陈", "住在口岸边")));
        RecyclerView notes = (RecyclerView) mine.getView().findViewById(R.id.wq);
        row(notes, "金滩的傍晚");

        // m6 in a row likes the note; the server is polled until the like is stored.
        row(notes, "口岸排队攻略").findViewById(R.id.m6).performClick();
        waitFor("liked", () -> noteOnServer(4, me.access_token).getAsJsonObject("data").get("is_support").getAsInt() == 1);

        // m5 opens the note; userID 1 marks it as opened from the member's own list.
        row(notes, "口岸排队攻略").findViewById(R.id.m5).performClick();
        Intent open = started(main, PublishImageNotesDetailsActivity.class);
        assertEquals(4, open.getIntExtra("note_id", 0));
        assertEquals(1, open.getIntExtra("userID", 0));

        // mb opens the profile screen and passes the loaded UserInfo as a serializable extra.
        mine.getView().findViewById(R.id.mb).performClick();
        Intent profile = started(main, UserInfoActivity.class);
        assertEquals("东兴小陈", ((UserInfo) profile.getSerializableExtra("userInfo")).nickname);
    }

    @Test
    public void anotherMembersPage() throws Exception {
        Account me = logIn();
        PeopleCommentsNotesFocusActivity page = launch(PeopleCommentsNotesFocusActivity.class, new Intent(RuntimeEnvironment.getApplication(), PeopleCommentsNotesFocusActivity.class)
                .putExtra("user_id", 2));
        // The notes and the member header load separately, so the test waits for both.
        waitFor("member and notes", () -> page.dataList.size() == 2 && ((TextView) page.findViewById(R.id.t6)).getText().toString().equals("边城阿兰"));
        RecyclerView notes = (RecyclerView) page.findViewById(R.id.wq);
        row(notes, "早市一角").findViewById(R.id.m6).performClick();
        waitFor("liked", () -> noteOnServer(3, me.access_token).getAsJsonObject("data").get("is_support").getAsInt() == 1);
        row(notes, "早市一角").findViewById(R.id.m5).performClick();
        // A video note opens the video screen, not the image one.
        Intent open = started(page, PublishVideoNotesDetailsActivity.class);
        assertEquals(3, open.getIntExtra("note_id", 0));

        // followed at the start: a tap unfollows, a second follows again
        page.findViewById(R.id.sy).performClick();
        // The button text switches between two string resources; the server's list of followed
        // members is checked after each tap.
        waitFor("unfollowed", () -> ((TextView) page.findViewById(R.id.sy)).getText().toString().equals("eb"));
        assertFalse(http("GET", "api/note/beingFollowedMembers?locale=zh-CN", null, "Bearer " + me.access_token).contains("边城阿兰"));
        page.findViewById(R.id.sy).performClick();
        waitFor("followed", () -> ((TextView) page.findViewById(R.id.sy)).getText().toString().equals("d0"));
        assertTrue(http("GET", "api/note/beingFollowedMembers?locale=zh-CN", null, "Bearer " + me.access_token).contains("边城阿兰"));

        page.findViewById(R.id.t1).performClick();
        // t1 opens the member menu and fz shields the member; the square is polled until their
        // notes are gone.
        tapInDialog(R.id.fz);
        waitFor("shielded", () -> !http("GET", "api/note/notes?locale=zh-CN&page=1&type_id=0&keyword=", null, "Bearer " + me.access_token).contains("边城阿兰"));
    }

    /** The device's picture gallery (MediaStore images): the paths in {@link #paths}. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the paths before Robolectric creates the provider.
         */
        static List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void publishANote() throws Exception {
        Account me = logIn();
        Gallery.paths = Arrays.asList(writePng(new File(app.getCacheDir(), "market.png")).getPath());
        // Registered under the MediaStore authority, so the picker's gallery query reaches this
        // provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        PeopleMomentsFragment people = openPeople(1);
        // t7 on the People page opens the picker, telling it through come_from that it was started
        // from the home page.
        people.getView().findViewById(R.id.t7).performClick();
        settle(300);
        Intent pick = started(main, PhotoPickerActivity.class);
        assertEquals("from_people_moments_home", pick.getStringExtra("come_from"));

        // the picker lists the gallery; the user ticks the picture and is done
        PhotoPickerActivity picker = launch(PhotoPickerActivity.class, pick);
        ListView photos = (ListView) picker.findViewById(R.id.photopicker_list);
        // Item 0 is the only gallery picture; the click ticks it, and done starts the publish
        // form.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        picker.findViewById(R.id.photopicker_done).performClick();
        settle(100);
        Intent form = started(main, PeopleMomentsPublishFormActivity.class);

        PeopleMomentsPublishFormActivity publish = launch(PeopleMomentsPublishFormActivity.class, form);
        RecyclerView types = (RecyclerView) publish.findViewById(R.id.tg);
        waitFor("note types", () -> types.getAdapter().getItemCount() == 3);
        // The form offers three note types; tk in the food row picks type 2, which the stored note
        // carries as type_id.
        row(types, "美食").findViewById(R.id.tk).performClick();
        ((EditText) publish.findViewById(R.id.tj)).setText("互市早餐");
        ((EditText) publish.findViewById(R.id.ta)).setText("一碗粉开启新的一天。");
        publish.findViewById(R.id.th).performClick();
        waitFor("published", publish::isFinishing);

        JsonObject note = null;
        for (JsonElement e : JsonParser.parseString(http("GET", "api/note/myNotes?locale=zh-CN&page=1", null, "Bearer " + me.access_token))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("title").getAsString().equals("互市早餐")) note = e.getAsJsonObject();
        }
        assertNotNull("the note is not among mine", note);
        assertEquals("一碗粉开启新的一天。", note.get("content").getAsString());
        assertEquals(2, note.get("type_id").getAsInt());
        // note_type 1 marks a picture note, and size holds the picture's dimensions as two numbers
        // joined by a comma.
        assertEquals(1, note.get("note_type").getAsInt());
        assertEquals("40,30", note.get("size").getAsString());
        String file = note.getAsJsonArray("file").get(0).getAsString();
        assertTrue(file, file.startsWith(server.baseUrl() + "files/note/image/"));
        assertEquals(200, ((HttpURLConnection) new URL(file).openConnection()).getResponseCode());
        // After publishing, a picture preview is started with the note's share link.
        Intent preview = started(publish, PictureScanActivity.class);
        assertEquals(note.get("share_link").getAsString(), preview.getStringExtra("shareLink"));
    }

    @Test
    public void previewAVideoSeekUnderACommaDecimalLocaleAndComeBack() throws Exception {
        Locale before = Locale.getDefault();
        // Vietnamese uses a comma as decimal separator, so number formatting that depends on the
        // default locale is exercised. The finally block restores the old locale so later tests
        // are not affected.
        Locale.setDefault(new Locale("vi", "VN"));
        try {
            ActivityController<VideoScanActivity> screen = launchController(VideoScanActivity.class, new Intent()
                    .putExtra("videoURL", server.baseUrl() + "files/seed/clip.mp4").putExtra("videoTime", "60000"));
            VideoScanActivity preview = screen.get();
            SurfaceHolder surface = ((SurfaceView) preview.findViewById(R.id.a1x)).getHolder();
            // No real surface is created in the test, so the surface callbacks are called by hand.
            preview.surfaceCreated(surface);
            MediaPlayer player = ReflectionHelpers.getField(preview, "mediaPlayer");
            waitFor("playing", player::isPlaying);
            SeekBar seekBar = (SeekBar) preview.findViewById(R.id.a2d);
            SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
            // The drag is replayed through the bar's listener: start, move to 37, stop; the video
            // must keep playing.
            drag.onStartTrackingTouch(seekBar);
            seekBar.setProgress(37);
            drag.onStopTrackingTouch(seekBar);
            assertTrue(player.isPlaying());

            // leaving the app and coming back plays the video again once the surface is back
            screen.pause().stop();
            // Leaving the app destroys the surface; coming back creates it again, as on a device.
            preview.surfaceDestroyed(surface);
            screen.restart().start().resume();
            preview.surfaceCreated(surface);
            // The player is read again because the screen may have made a new one once the surface
            // returned.
            MediaPlayer again = ReflectionHelpers.getField(preview, "mediaPlayer");
            waitFor("playing again", () -> again != null && again.isPlaying());
        } finally {
            Locale.setDefault(before);
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void peopleTabsAskToLogInFirst() throws Exception {
        // Without logIn, my notes only starts the login screen, and its list stays empty.
        PeopleMomentsFragment people = openPeople(2);
        assertEquals(Arrays.asList("from_people_comments_notes_fragment"), startedLogins(main));
        assertTrue(fragment(people.getChildFragmentManager(), PeopleCommentsNotesFragment.class).noteList.isEmpty());

        // the square is open to all, its opinion tab is not
        TabLayout tabs = (TabLayout) people.getView().findViewById(R.id.tm);
        tabs.getTabAt(1).select();
        settle(300);
        PeopleMomentsSquareFragment square = fragment(people.getChildFragmentManager(), PeopleMomentsSquareFragment.class);
        TabLayout types = (TabLayout) square.getView().findViewById(R.id.mk);
        waitFor("note types", () -> types.getTabCount() == 5);
        // The square lists all notes without an account.
        waitFor("all notes", () -> squareList(square, 0).notes.size() == 4);
        types.getTabAt(4).select();
        settle(300);
        // Only the opinion tab starts a login, and the list checked shows one new start per page
        // reached.
        assertEquals(Arrays.asList("from_people_comments_opinion_fragment"), startedLogins(main));

        tabs.getTabAt(0).select();
        settle(300);
        assertEquals(Arrays.asList("from_people_comments_focus_fragment"), startedLogins(main));
    }

    /** The text of the toast shown last, also for toasts with an icon. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built with a custom view has no plain text, so the texts inside its view are
        // joined with spaces instead.
        return text != null ? text : String.join(" ", visibleTexts(toast.getView()));
    }

    @Test
    public void endedSurveysOpenOnlyWhenJoined() throws Exception {
        Account before = logIn();
        // The vote is cast on option 3 before the clock moves, so the member has joined the poll.
        http("POST", "api/survey/submitVote", "locale=zh-CN&id=1&option_ids=3", "Bearer " + before.access_token);
        // 31 days pass on the server, so both surveys have ended; the member then logs in again.
        server.advanceClock(31L * 24 * 3600);
        logIn(); // a month later
        PublicOpinionFragment opinions = openOpinions();
        waitFor("opinions", () -> opinions.opinionList.size() == 2);
        RecyclerView list = (RecyclerView) opinions.getView().findViewById(R.id.wq);
        row(list, "市民出行习惯调查").performClick();
        // An ended questionnaire the member never joined only shows a toast and opens nothing.
        assertEquals("dr", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        row(list, "您最希望口岸增加哪项便民服务？").performClick();
        Intent vote = nextStarted(main);
        // An ended poll the member joined opens with end_status 2 and is_participate 1, showing
        // results.
        assertEquals(2, vote.getIntExtra("end_status", 0));
        assertEquals(1, vote.getIntExtra("is_participate", 0));
        PublicOpinionVoteActivity result = launch(PublicOpinionVoteActivity.class, vote);
        RecyclerView options = (RecyclerView) result.findViewById(R.id.ca);
        waitFor("results", () -> options.getAdapter().getItemCount() == 3);
        // One vote of four participants: 1 / 4 = 25%.
        assertTrue(visibleTexts(row(options, "外币兑换点")).contains("1 (25%)"));
        result.findViewById(R.id.ce).performClick();
        // A second submit on an ended poll is refused with a toast.
        assertEquals("b0", lastToast());
    }

    @Test
    public void formsCheckTheirInput() throws Exception {
        logIn();
        PublicOpinionVoteActivity vote = launch(PublicOpinionVoteActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublicOpinionVoteActivity.class)
                .putExtra("opinion_id", 1).putExtra("end_status", 1).putExtra("is_participate", 0));
        waitFor("vote options", () -> ((RecyclerView) vote.findViewById(R.id.ca)).getAdapter().getItemCount() == 3);
        vote.findViewById(R.id.ce).performClick();
        // Submitting a poll with no option picked is refused with a toast.
        assertEquals("ix", lastToast());

        PublicOpinionQuestionnaireActivity form = launch(PublicOpinionQuestionnaireActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublicOpinionQuestionnaireActivity.class)
                .putExtra("opinion_id", 2).putExtra("end_status", 1).putExtra("is_participate", 0));
        RecyclerView questions = (RecyclerView) form.findViewById(R.id.ug);
        waitFor("questions", () -> questions.getAdapter().getItemCount() == 2);
        // Only the first question is answered, so the form is refused and stays open.
        row((RecyclerView) row(questions, "1. 您平时主要的出行方式是？").findViewById(R.id.c7), "自驾").performClick();
        form.findViewById(R.id.uh).performClick();
        assertEquals("is2it", lastToast());
        assertFalse(form.isFinishing());

        SquareReportActivity report = launch(SquareReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareReportActivity.class)
                .putExtra("note_id", 2));
        // A report with no reason picked is refused and the screen stays open.
        report.findViewById(R.id.ya).performClick();
        assertEquals("la", lastToast());
        assertFalse(report.isFinishing());
    }

    @Test
    public void likeTogglesBackAndMissingNotesShowNoData() throws Exception {
        Account me = logIn();
        PublishImageNotesDetailsActivity note = launch(PublishImageNotesDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishImageNotesDetailsActivity.class)
                .putExtra("note_id", 2));
        waitFor("note", () -> note.notes.size() == 3);
        note.findViewById(R.id.v8).performClick();
        waitFor("liked", () -> note.findViewById(R.id.v8).isSelected());
        // The short wait lets the first like's answer land before the second tap takes it back.
        settle(100);
        note.findViewById(R.id.v8).performClick();
        waitFor("like taken back", () -> !note.findViewById(R.id.v8).isSelected());
        // Like and unlike leave the count at the seeded 5.
        assertEquals("5", ((TextView) note.findViewById(R.id.v9)).getText().toString());
        JsonObject stored = noteOnServer(2, me.access_token).getAsJsonObject("data");
        assertEquals(0, stored.get("is_support").getAsInt());
        assertEquals(5, stored.get("support_num").getAsInt());

        PublishImageNotesDetailsActivity gone = launch(PublishImageNotesDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishImageNotesDetailsActivity.class)
                .putExtra("note_id", 99));
        // An unknown note id shows the no-data view with its text, and uu is hidden.
        waitFor("no data page", () -> gone.findViewById(R.id.bj) != null);
        assertEquals("hp", ((TextView) gone.findViewById(R.id.bj)).getText().toString());
        assertEquals(View.GONE, gone.findViewById(R.id.uu).getVisibility());

        // with the server down the note cannot load: the user is told the connection failed
        server.stop();
        PublishImageNotesDetailsActivity offline = launch(PublishImageNotesDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishImageNotesDetailsActivity.class)
                .putExtra("note_id", 2));
        waitFor("connection error", () -> "nl".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(offline.notes.isEmpty());
        server = AppServer.start(); // for the shared tear-down
    }

    @Test
    public void recordAVideoFromThePicker() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        PeopleMomentsFragment people = openPeople(1);
        people.getView().findViewById(R.id.t7).performClick();
        settle(300);
        // The picker started from the People page offers video capture.
        PhotoPickerActivity picker = launch(PhotoPickerActivity.class, nextStarted(main));
        picker.findViewById(R.id.photopicker_take_video).performClick();
        settle(100);
        Intent capture = started(main, CaptureVideoActivity.class);
        // The capture screen is told to record video (use type 200) and where it was started from,
        // and gets an .mp4 file name.
        assertEquals(200, capture.getIntExtra(CaptureVideoActivity.CAMERA_USE_TYPE, 0));
        assertEquals("capture_come_from_people_moments_home", capture.getStringExtra("capture_come_from"));
        assertTrue(capture.getStringExtra(CaptureVideoActivity.EXTRA_DATA_FILE_NAME).endsWith(".mp4"));

        CaptureVideoActivity camera = launch(CaptureVideoActivity.class, capture);
        // a2e closes the capture screen.
        camera.findViewById(R.id.a2e).performClick();
        assertTrue(camera.isFinishing());
    }
}
