/*
 * Robolectric tests that drive the radio list on the home screen, an announcer's programme page
 * and the notification's buttons against a local server, then check what the playing service
 * reports. Each test opens MainActivity, waits until the list loads and its first row starts on
 * its own, and only then taps, seeks, changes language or shuts the page. Every check on playback
 * goes through the service binder shared by the base class: whether it plays, its current index
 * and the shadow media player's data source. Tests that alter the server's table or restart the
 * server do so before the page is opened, because the list is fetched when the page loads.
 */
package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.ui.activity.AnnouncerRadioActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.belvalin.dongxingport.ui.fragment.InfoRadioFragment;
import com.belvalin.dongxingport.ui.receiver.RadioNoticeBarBroadcast;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * J3 background radio and notification controls, J7 listening to radio programmes (Home channel 1),
 * J8 an announcer's programme page.
 */
public class RadioJobsTest extends AppTestBase {

    @Test
    public void tappingARowPlaysThatProgrammeAndCountsThePlay() throws Exception {
        // The seed data on the server gives six programmes, and the assertions below depend on
        // that count.
        InfoRadioFragment radio = openRadio();
        List<RadioBean> list = radio.adapter.getData();
        assertEquals(6, list.size());
        // Grouped by day, the first programme of each day carries the day as its header.
        assertEquals(list.get(0).date, list.get(0).dateClassification);
        // An empty header, rather than null, marks a row that shares the day of the row above it.
        assertEquals("", list.get(1).dateClassification);
        // The newest programme starts on its own.
        waitForPlaying(0, list.get(0));

        RadioBean chosen = list.get(2);
        // The row's view comes from the RecyclerView's holder at position 2, so the tap reaches
        // the adapter's own listener.
        tap(row(radio, 2).findViewById(R.id.j6));

        waitForPlaying(2, chosen);
        // The play count is read back from the server's detail endpoint, so this waits for the
        // app's request to arrive rather than for any local counter.
        waitFor("the play counted on the server", () -> playCount(chosen.id) == 1);
        waitFor("the panel showing the programme",
                () -> chosen.title.equals(text(radio.getView(), R.id.jk)));
        // The programme that started by itself was counted too, so each of the two programmes
        // played so far has a count of exactly 1.
        assertEquals(1, playCount(list.get(0).id));

        // The list came from the server (no cache yet): dragging the seek bar moves the programme.
        SeekBar bar = radio.getView().findViewById(R.id.jm);
        // Half of the bar's maximum is used so the seek target does not depend on the scale the
        // app picked for the bar.
        bar.setProgress(bar.getMax() / 2);
        // Setting progress in code does not fire the stop-tracking callback, so the test calls the
        // registered listener itself as a finished drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The media player reports its position in milliseconds, so 30000 means the seek moved
        // playback at least 30 seconds in.
        waitFor("the seek", () -> radioService.getBinder().getMediaPlayer().getCurrentPosition() >= 30000);

        // When a programme ends, the next one starts.
        shadowOf(radioService.getBinder().getMediaPlayer()).invokeCompletionListener();
        // Row 2 was playing, so completion should move the service to index 3, the row after it.
        waitForPlaying(3, list.get(3));
    }

    @Test
    public void announcerPageListsAndPlaysThatAnnouncersProgrammes() throws Exception {
        InfoRadioFragment radio = openRadio();
        RadioBean first = radio.adapter.getData().get(0);
        waitForPlaying(0, first);

        // The tap is made inside row 0, which is the row that is playing, so the intent should
        // carry that programme's ids and announcer.
        tap(row(radio, 0).findViewById(R.id.j3));
        Intent intent = shadowOf(radio.getActivity()).getNextStartedActivity();
        assertEquals(AnnouncerRadioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.id, intent.getIntExtra("broadcastID", 0));
        assertEquals(first.announcer_id, intent.getIntExtra("announcerID", 0));
        assertEquals(first.announcer.full_name, intent.getStringExtra("author"));
        assertEquals("radio_fragment", intent.getStringExtra("from"));

        // The activity is launched with the intent that was captured rather than a new one, so it
        // gets exactly the extras asserted above.
        ActivityController<AnnouncerRadioActivity> page = launchController(AnnouncerRadioActivity.class, intent);
        AnnouncerRadioActivity announcer = page.get();
        // Three of the six seed programmes belong to this announcer; the loop then checks that no
        // programme by another announcer got in.
        waitFor("the announcer's programmes", () -> announcer.adapter.getItemCount() == 3);
        for (RadioBean item : announcer.adapter.getData()) {
            assertEquals(first.announcer_id, item.announcer_id);
        }
        waitFor("the broadcast detail", () -> first.title.equals(text(announcer.getWindow().getDecorView(), R.id.cy)));
        // The header text only has to end with the announcer's name, which leaves room for any
        // text placed before it.
        assertTrue(text(announcer.getWindow().getDecorView(), R.id.cv).endsWith(first.announcer.full_name));

        RadioBean chosen = announcer.adapter.getData().get(1);
        // The index here is a position in the announcer page's own list, so waitForPlaying expects
        // the service's current index to be 1 in that list as well.
        tap(row((RecyclerView) announcer.findViewById(R.id.wq), 1).findViewById(R.id.j6));
        waitForPlaying(1, chosen);
        waitFor("the play counted on the server", () -> playCount(chosen.id) == 1);

        // Leaving the page hands the radio list back to the Home channel.
        page.pause().stop();
        // The hand-back happens after the page stops, so the test gives it a short pause before it
        // reads the playlist.
        settle(200);
        // The service's playlist is the home list of six again, not the announcer's three, and its
        // first entry matches the fragment's first row.
        assertEquals(6, radioService.getBinder().getPlaylist().size());
        assertEquals(radio.adapter.getData().get(0).id, radioService.getBinder().getPlaylist().get(0).id);
        assertEquals("from_radio_fragment", RadioNoticeBarBroadcast.sourceTag);
    }

    @Test
    public void notificationButtonsDriveTheRadioPage() throws Exception {
        InfoRadioFragment radio = openRadio();
        List<RadioBean> list = radio.adapter.getData();
        waitForPlaying(0, list.get(0));
        // The notification is looked up under id 10086, so this waits until the service posts it.
        waitFor("notification 10086", () -> notification() != null);
        // The title and announcer are read from the notification's own inflated layout, not from
        // the page.
        assertEquals(list.get(0).title, text(notificationView(), R.id.wb));
        assertEquals(list.get(0).announcer.full_name, text(notificationView(), R.id.w6));

        tapNotification(R.id.w9); // next
        waitForPlaying(1, list.get(1));
        tapNotification(R.id.w_); // pause
        waitFor("paused", () -> !radioService.getBinder().isPlaying());
        // After a pause that came from the notification, the page's play control is no longer
        // selected, so page and service agree.
        assertFalse(radio.getView().findViewById(R.id.jo).isSelected());
        tapNotification(R.id.wa); // previous
        waitForPlaying(0, list.get(0));
        tapNotification(R.id.w7); // close
        // Close removes notification 10086 and also stops playback, as the next assertion checks.
        waitFor("the notification gone", () -> notification() == null);
        assertFalse(radioService.getBinder().isPlaying());
    }

    @Test
    public void notificationButtonsDriveTheServiceInTheBackground() throws Exception {
        ActivityController<MainActivity> main = openMain();
        List<RadioBean> list = fragment(main.get(), InfoRadioFragment.class).adapter.getData();
        waitForPlaying(0, list.get(0));
        waitFor("notification 10086", () -> notification() != null);

        // With the radio page gone the service plays on by itself.
        main.pause().stop().destroy();
        tapNotification(R.id.w_); // pause
        waitFor("paused", () -> !radioService.getBinder().isPlaying());
        // The same button toggles, so a second tap resumes index 0.
        tapNotification(R.id.w_); // play
        waitForPlaying(0, list.get(0));
        tapNotification(R.id.w9); // next
        waitForPlaying(1, list.get(1));
        tapNotification(R.id.wa); // previous
        waitForPlaying(0, list.get(0));
        tapNotification(R.id.w7); // close
        waitFor("the notification gone", () -> notification() == null);
        assertFalse(radioService.getBinder().isPlaying());
    }

    @Test
    public void losingAudioFocusPausesTheRadio() throws Exception {
        InfoRadioFragment radio = openRadio();
        waitForPlaying(0, radio.adapter.getData().get(0));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the last focus request is called with a permanent loss, just as the
        // system would call it.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitFor("paused", () -> !radioService.getBinder().isPlaying());
        assertFalse(radio.getView().findViewById(R.id.jo).isSelected());
    }

    @Test
    public void withNotificationsOffADialogLeadsToTheSettings() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off before the page opens so the app meets this state on its
        // first attempt to post one.
        shadowOf(manager).setNotificationsEnabled(false);
        InfoRadioFragment radio = openRadio();
        waitForPlaying(0, radio.adapter.getData().get(0));
        // No notification is stored under 10086 at all, even though playback runs.
        assertEquals(null, notification());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.g0));
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The settings intent must use the per-app notification action and carry this package's
        // name so the right settings screen opens.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void languageButtonsAskForTheirProgrammes() throws Exception {
        InfoRadioFragment radio = openRadio();
        waitForPlaying(0, radio.adapter.getData().get(0));
        tap(row(radio, 2).findViewById(R.id.j6));
        waitForPlaying(2, radio.adapter.getData().get(2));

        tap(radio.getView().findViewById(R.id.ja)); // Chinese: the seed programmes are all Chinese
        // The count stays at six because the seed programmes are all Chinese; this list is fetched
        // again, though, so none of its rows counts as loaded.
        waitFor("the Chinese programmes", () -> radio.adapter.getItemCount() == 6);
        // No row of the new list is loaded: its first row plays.
        tap(row(radio, 0).findViewById(R.id.j6));
        waitForPlaying(0, radio.adapter.getData().get(0));
        tap(radio.getView().findViewById(R.id.jd)); // Vietnamese: none
        waitFor("the empty list notice", () -> app.getString(R.string.hf).equals(ShadowToast.getTextOfLatestToast()));
        // An empty result keeps the button that was tapped selected and shows the notice from
        // R.string.hf as a toast.
        assertEquals(0, radio.adapter.getItemCount());
        assertTrue(radio.getView().findViewById(R.id.jd).isSelected());
        assertFalse(radio.getView().findViewById(R.id.j_).isSelected());
        // With no list the player buttons do nothing.
        tap(radio.getView().findViewById(R.id.jq));
        // The player has no list to act on, so the index stays at 0, where the last tap left it.
        assertEquals(0, radioService.getBinder().getCurrentIndex());
    }

    @Test
    public void afterALanguageSwitchToAShorterListTheNotificationStillPausesAndPlays() throws Exception {
        ActivityController<MainActivity> main = openMain();
        InfoRadioFragment radio = fragment(main.get(), InfoRadioFragment.class);
        waitFor("the radio list", () -> radio.adapter.getItemCount() == 6);
        // Row 5 is the oldest of the six because the list is newest first.
        RadioBean vietnamese = radio.adapter.getData().get(5);
        for (JsonObject b : serverTable("broadcasts")) {
            // Only the server's row is changed; the list already loaded still holds its old value,
            // so the change shows up only on the next fetch.
            if (b.get("id").getAsInt() == vietnamese.id) b.addProperty("type", 2);
        }
        RadioBean chosen = radio.adapter.getData().get(3);
        tap(row(radio, 3).findViewById(R.id.j6));
        // Row 3 is what the service is playing when the language changes, and it is not in the
        // one-row list that follows.
        waitForPlaying(3, chosen);

        tap(radio.getView().findViewById(R.id.jd)); // Vietnamese: one programme
        waitFor("the Vietnamese programme", () -> radio.adapter.getItemCount() == 1);
        // None of the new list is loaded: the announcer name opens nothing.
        tap(radio.getView().findViewById(R.id.j0));
        // No activity starts because nothing in the new list has been loaded into the player yet.
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());

        main.pause().stop().destroy();
        tapNotification(R.id.w_); // pause
        waitFor("paused", () -> !radioService.getBinder().isPlaying());
        tapNotification(R.id.w_); // play: the paused programme goes on
        // An index of -1 is expected because the resumed programme belongs to the old list and has
        // no position in the list shown now.
        waitForPlaying(-1, chosen);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitFor("paused by the call", () -> !radioService.getBinder().isPlaying());
        // After a pause from lost focus, play does not resume the old programme; it loads the
        // current list and starts at its row 0.
        tapNotification(R.id.w_); // play: the new list's first row
        waitForPlaying(0, radio.adapter.getData().get(0));
        assertEquals(vietnamese.id, radio.adapter.getData().get(0).id);
    }

    @Test
    public void anAnnouncersPageHandsThePlayerItsListWithNoneLoaded() throws Exception {
        // Announcer 1 gets ten more programmes: 16 on the radio page, 13 (two pages) on theirs.
        List<JsonObject> broadcasts = serverTable("broadcasts");
        // Index 4 holds the announcer's oldest seed programme; the ten copies below keep its
        // announcer and so land on both pages.
        JsonObject oldest = broadcasts.get(4);
        for (int k = 1; k <= 10; k++) {
            JsonObject more = oldest.deepCopy();
            more.addProperty("id", 100 + k);
            // Each copy's _t is 60 times k lower than the original's: copy 1 is 60 lower and copy
            // 10 is 600 lower, so all ten sort after it, and six plus ten gives 16 rows.
            more.addProperty("_t", oldest.get("_t").getAsLong() - 60 * k);
            broadcasts.add(more);
        }
        logIn();
        wechatInstalled();
        InfoRadioFragment radio = openRadio();
        assertEquals(16, radio.adapter.getItemCount());
        // Row 12 is the sixth copy: six seed rows at 0 to 5, with the ten copies at 6 to 15.
        RadioBean chosen = radio.adapter.getData().get(12);
        assertEquals(oldest.get("announcer_id").getAsInt(), chosen.announcer_id);
        tap(row(radio, 12).findViewById(R.id.j6));
        waitForPlaying(12, chosen);

        tap(row(radio, 12).findViewById(R.id.j3));
        AnnouncerRadioActivity announcer = launchController(AnnouncerRadioActivity.class,
                shadowOf(radio.getActivity()).getNextStartedActivity()).get();
        // The announcer page loads ten rows first; its 13 programmes (three seed and ten copies)
        // need a second page.
        waitFor("the first page", () -> announcer.adapter.getItemCount() == 10);
        // None of the page's list is loaded: a share does nothing.
        tap(announcer.findViewById(R.id.d5));
        tap(shareDialogButton(R.id.fc));
        // WeChat was set up as installed and the user is logged in, so an empty list of requests
        // can only mean the share was skipped because nothing was loaded.
        assertTrue(wechatRequests.isEmpty());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Playback is paused through lost focus so the later play tap has to start the page's own
        // list.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        settle(100);

        // Dragging that view by -600 asks for the next page of the announcer's list.
        MainHomeJobsTest.pull(announcer.findViewById(R.id.a32), -600);
        waitFor("the second page", () -> announcer.adapter.getItemCount() >= 13);
        settle(200);
        Set<Integer> ids = new HashSet<>();
        // A HashSet's add returns false for an id it already holds, so a row repeated across the
        // two pages fails here.
        for (RadioBean item : announcer.adapter.getData()) assertTrue(ids.add(item.id));
        assertEquals(13, ids.size());

        RadioBean first = announcer.adapter.getData().get(0);
        tap(announcer.findViewById(R.id.d6));
        // After that tap the service plays row 0 of the announcer's list, which now counts as
        // loaded.
        waitForPlaying(0, first);
        tap(announcer.findViewById(R.id.d5));
        tap(shareDialogButton(R.id.fc));
        // The share now goes through, and the title of the request sent to WeChat is the title of
        // the programme that is playing.
        waitFor("the WeChat share", () -> wechatRequests.size() == 1);
        assertEquals(first.title, ((SendMessageToWX.Req) wechatRequests.get(0)).message.title);
    }

    @Test
    public void theDateFilterFindsTheProgrammesOfADayWithOneDigit() throws Exception {
        // The server's day is the 5th of a month; the seed has two programmes on that day.
        Calendar day = Calendar.getInstance();
        // The offset counts seconds, 86400 for each day the calendar is moved.
        long offset = 0;
        // The loop moves forward from today to the next 5th: on the 28th of a 30-day month it
        // takes 7 steps (29, 30, 1 to 5), so the offset becomes 604800.
        while (day.get(Calendar.DAY_OF_MONTH) != 5) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            offset += 86400;
        }
        server.stop();
        // A new server is started with the offset, and the property points the app at its base URL
        // before the page opens.
        server = standin.AppServer.start(offset);
        System.setProperty("dongxingport.server", server.baseUrl());
        InfoRadioFragment radio = openRadio();
        waitForPlaying(0, radio.adapter.getData().get(0));

        tap(radio.getView().findViewById(R.id.jf));
        Dialog filter = ShadowDialog.getLatestDialog();
        ((DatePicker) filter.findViewById(R.id.gi)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 5);
        tap(filter.findViewById(R.id.ep));
        waitFor("the programmes of the 5th", () -> radio.adapter.getItemCount() == 2);
        // Within the day the list runs newest first: id 2, then id 1.
        assertEquals(2, radio.adapter.getData().get(0).id);
        assertEquals(1, radio.adapter.getData().get(1).id);
    }

    @Test
    public void offlineTheListComesFromTheCacheAndRowsDoNotPlay() throws Exception {
        ActivityController<MainActivity> online = openMain();
        InfoRadioFragment loaded = fragment(online.get(), InfoRadioFragment.class);
        waitFor("the radio list", () -> loaded.adapter.getItemCount() == 6);
        waitForPlaying(0, loaded.adapter.getData().get(0));
        tap(loaded.getView().findViewById(R.id.jo)); // pause
        waitFor("paused", () -> !radioService.getBinder().isPlaying());
        // The first activity is destroyed after it loaded the list online, so the second launch
        // finds a list already stored.
        online.pause().stop().destroy();

        server.stop();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself offline.
        shadowOf(network).setActiveNetworkInfo(null);
        InfoRadioFragment cached = fragment(openMain().get(), InfoRadioFragment.class);
        waitFor("the cached radio list", () -> cached.adapter.getItemCount() == 6);
        tap(row(cached, 1).findViewById(R.id.j6));
        // A tap on a row while offline shows the network message and does not start playback.
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        settle(200);
        assertFalse(radioService.getBinder().isPlaying());
        assertEquals(0, radioService.getBinder().getCurrentIndex());
        // The server is started again after being stopped above, so a server is running once more
        // when the test ends.
        server = standin.AppServer.start();
    }

    @Test
    public void sharingAProgrammeNeedsALogIn() throws Exception {
        InfoRadioFragment radio = openRadio();
        waitForPlaying(0, radio.adapter.getData().get(0));
        FragmentActivity main = radio.getActivity();

        tap(radio.getView().findViewById(R.id.je));
        tap(shareDialogButton(R.id.fc)); // WeChat friends
        assertEquals("com.belvalin.dongxingport.ui.activity.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();
        tap(radio.getView().findViewById(R.id.je));
        tap(shareDialogButton(R.id.fc));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The WeChat SDK reports no WeChat app on this device.
        assertEquals(app.getString(R.string.ob), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainActivity> openMain() {
        ActivityController<MainActivity> main = launchController(MainActivity.class, new Intent(app, MainActivity.class));
        // Fetching the fragment here makes sure the radio page exists before the caller goes on.
        fragment(main.get(), InfoRadioFragment.class);
        return main;
    }

    /** MainActivity's home tab on channel 1, with its list loaded. */
    private InfoRadioFragment openRadio() {
        InfoRadioFragment radio = fragment(openMain().get(), InfoRadioFragment.class);
        // Any count above zero is enough; tests that need the exact count assert it themselves.
        waitFor("the radio list", () -> radio.adapter.getItemCount() > 0);
        return radio;
    }

    private void waitForPlaying(int index, RadioBean item) {
        // All three conditions must hold at the same moment: the service plays, sits at the given
        // index, and the shadow player has the programme's audio as its data source.
        waitFor("programme " + item.id + " playing", () -> radioService.getBinder().isPlaying()
                && radioService.getBinder().getCurrentIndex() == index
                && DataSource.toDataSource(item.audio).equals(
                        shadowOf(radioService.getBinder().getMediaPlayer()).getDataSource()));
    }

    private int playCount(int id) throws Exception {
        JsonObject detail = new JsonParser().parse(
                http("GET", "api/broad/broadcastDetail?id=" + id + "&locale=zh-CN", null, null)).getAsJsonObject();
        return detail.getAsJsonObject("data").get("play_num").getAsInt();
    }

    private static View row(InfoRadioFragment radio, int position) {
        return row((RecyclerView) radio.getView().findViewById(R.id.wq), position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null while no notification is posted under id 10086.
        return shadowOf(manager).getNotification(10086);
    }

    /** The notification's custom view, as the status bar shows it. */
    private View notificationView() {
        // RemoteViews.apply inflates the layout into a new view under a fresh FrameLayout, so its
        // buttons can be found and tapped as ordinary views.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    /** A tap on one of the notification's buttons. */
    private void tapNotification(int button) {
        tap(notificationView().findViewById(button));
    }

    private static View shareDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The check fails early if the last dialog is not showing, so a closed dialog is never
        // tapped by mistake.
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }
}
