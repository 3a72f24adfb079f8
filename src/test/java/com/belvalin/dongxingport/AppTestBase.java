package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.belvalin.dongxingport.ui.service.RadioService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.AppServer;
import unnamed.AccountRequests;
import unnamed.CountFormatter;
import unnamed.NotificationHelper;
import unnamed.UserService;

/**
 * Base of the job tests: each test gets a fresh stand-in server (standin.AppServer) that the app's
 * server setting points at and the device the app expects (see hostDevice), and helpers to wait for
 * the app's asynchronous calls, to log a seed member in, to start and drive screens and to read what
 * they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Seed member 1 (see stubs/standin/Db.java). */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc123456";

    protected AppServer server;
    /** The application of this test (a new one for each test). */
    protected Application app;
    /** The radio service MainActivity binds, created and bound as the system would. */
    protected RadioService radioService;
    /** What the WeChat SDK was asked to send, once wechatInstalled() swapped App.wxApi for a recorder. */
    protected final List<Object> wechatRequests = new ArrayList<>();
    /** Activities this test started, closed after it as the system would (their timers stop). */
    private static final List<ActivityController<?>> launched = new ArrayList<>();
    /** What was thrown on threads other than the test's own. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * Kept so the real stdout can be restored after the test; it stays null if set-up failed
     * before replacing stdout, which the teardown checks.
     */
    private PrintStream realOut;
    /** A copy of what the process printed during the test (the stand-in server prints the SMS codes it sends). */
    private ByteArrayOutputStream serverLog;

    /**
     * The server starts first so its URL is in the system properties before any screen or request
     * made in this test reads them.
     */
    @Before
    public void setUpServerAndDevice() throws Exception {
        startServer();
        hostDevice();
    }

    private void startServer() {
        server = AppServer.start();
        // Set again for every test because the server is started anew each time; the upload
        // address is the same base with "upload" appended.
        System.setProperty("dongxingport.server", server.baseUrl());
        System.setProperty("dongxingport.upload", server.baseUrl() + "upload");
        // These singletons live for the whole run, so clearing them makes every test start logged
        // out, whatever the test before it did.
        UserService.getInstance().clearSession();
        AccountRequests.getInstance().clearUserInfo();
    }

    /** What the phone, StartActivity and MainActivity provide before any screen opens. */
    private void hostDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // App.onCreate installed CrashHandler, which ends the process (and with it the test run) on
        // a crash: a crash on another thread is recorded instead and fails the test after it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        // StartActivity and MainActivity set the language the AuthInterceptor sends on the way to
        // every screen; screens opened directly need it too.
        App.getInstance().language = CountFormatter.getLanguage(app);
        // ButterKnife ignores a click until the one before has been let through by a message on the
        // looper; a test that ends right after a click leaves that flag shut for the next test.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static and not public, so it is set through reflection with null as the
        // receiver.
        clicks.setBoolean(null, true);
        // Devices since Android 4.0 always report the background-data setting on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        // Robolectric's MediaPlayer is told the streams' length: long enough that none ends by itself
        // during a test (the tests end one when they mean to).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The notification helper is a process-wide singleton holding the previous test's context.
        Field helper = NotificationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // MainActivity binds RadioService; the service is created and bound as the system would.
        radioService = Robolectric.buildService(RadioService.class).create().bind().get();
        // Binding by component name to this binder hands MainActivity the same service instance
        // the test holds in radioService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), radioService.getBinder());
        // The tests read the SMS codes the stand-in server prints as the user reads the SMS.
        realOut = System.out;
        serverLog = new ByteArrayOutputStream();
        // Autoflush pushes each println into the copy at once, so smsCode can see a code while the
        // server thread is still printing.
        System.setOut(new PrintStream(new TeeStream(realOut, serverLog), true));
    }

    @After
    public void stopServerAndCheckThreads() {
        // Stdout is restored first, so anything the remaining teardown prints reaches the real
        // stream.
        if (realOut != null) System.setOut(realOut);
        closeActivities();
        UserService.getInstance().clearSession();
        if (server != null) server.stop();
        // Checked last, so a failure here still leaves activities, session and server reset for
        // the next test. Only the first crash becomes the cause; the message lists all of them.
        if (!crashes.isEmpty()) {
            AssertionError failure = new AssertionError(crashes.size() + " exception(s) thrown on other threads: " + crashes);
            failure.initCause(crashes.get(0));
            throw failure;
        }
    }

    /** Closes the activities the test started, the last first, as the system would. */
    protected static void closeActivities() {
        // Closed in reverse start order, as a back stack unwinds.
        for (int i = launched.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = launched.get(i);
            try {
                // An activity the app or test already finished is skipped; one that throws while
                // closing is taken as closed.
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // the app or the test closed it itself
            }
        }
        // The list is static, so without clearing it the next test would close this test's
        // controllers again.
        launched.clear();
    }

    /**
     * Runs the main looper until the condition holds; the app's calls run on Rx io threads. The
     * looper's clock moves on with the real time spent, so delayed messages come due.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // A 15 second wall-clock limit, independent of the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // idleFor moves the looper clock 10 ms and runs whatever came due; the sleep then
                // gives the Rx io threads real time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) return;
                // The deadline is checked after the condition, so a condition that holds at the
                // deadline still passes.
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which is not an Exception, so a timeout keeps its own
            // message; only exceptions from the condition or the sleep are wrapped.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, its clock moving on (lets pending calls and delayed work finish). */
    protected static void settle(long millis) {
        // Counts real time. For example, settle(300) runs at most about 30 rounds of idle plus 10
        // ms sleep, moving the looper clock forward by up to about 300 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seed member in the way LoginActivity leaves the app: account, token and user info stored. */
    protected Account logIn() throws Exception {
        // The anonymous subclass keeps the generic argument for Gson; a plain class literal would
        // lose the Account type of data.
        Type accountType = new TypeToken<BaseSingleResult<Account>>() { }.getType();
        BaseSingleResult<Account> login = new Gson().fromJson(
                http("POST", "api/auth/login", "phone=" + PHONE + "&password=" + PASSWORD + "&locale=zh-CN", null),
                accountType);
        UserService.getInstance().saveAccount(login.data);
        Type infoType = new TypeToken<BaseSingleResult<UserInfo>>() { }.getType();
        BaseSingleResult<UserInfo> info = new Gson().fromJson(
                http("GET", "api/member/memberInfo?locale=zh-CN", null, "Bearer " + login.data.access_token),
                infoType);
        AccountRequests.getInstance().saveUserInfo(info.data);
        return login.data;
    }

    /** A plain request to the stand-in server (for test set-up and checks of what it stored). */
    protected String http(String method, String path, String form, String authorization) throws Exception {
        // Paths are passed without a leading slash and appended to baseUrl as they are.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // For status 400 and above getInputStream throws, so the error body is read instead.
        // Callers get it as a string just like a success body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream. It returns 0 only for an empty buffer, which
        // this 4096-byte one never is.
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    /** Starts an activity as its caller would, and waits for its first loads. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return launchController(type, intent).get();
    }

    /** As launch, giving the activity's controller (for a test that pauses or closes it itself). */
    protected static <T extends Activity> ActivityController<T> launchController(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so an activity whose setup throws is still closed after the test.
        launched.add(controller);
        controller.setup();
        // 300 ms only covers quick first loads; anything slower needs a waitFor by the caller.
        settle(300);
        return controller;
    }

    /** Starts MainActivity as the launcher does. */
    protected static MainActivity launchMain() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The next activity the given one started, created and shown. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(from).getNextStartedActivity(); // system UI
        if (next == null) fail(from.getClass().getSimpleName() + " started no activity");
        Class<? extends Activity> type =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, next);
    }

    /** The texts the user sees on a screen: every shown TextView with text. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree. Only each view's own flag is
        // checked.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are left out; kept texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The next activity the given one asked to start. */
    protected static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    /** The next activity the given one asked to start, which must be of the type. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The uiType of each login screen the screen started, in order. */
    protected static List<String> startedLogins(Activity from) {
        List<String> out = new ArrayList<>();
        // Drains every started intent, including ones that are not logins, so a later nextStarted
        // on this activity finds none of them.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) out.add(next.getStringExtra("uiType"));
        }
        return out;
    }

    /** The fragment of the type that shows its view, in the activity or in a fragment within it; waits for it. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The fragment of the type that shows its view, in the manager or in a fragment within it; waits for it. */
    protected static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        waitFor(type.getSimpleName(), () -> findShown(manager, type) != null);
        return findShown(manager, type);
    }

    private static <F extends Fragment> F findShown(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            // Only a fragment that already has a view counts, so an added one still being created
            // is passed over and waitFor retries. isInstance is false for null.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            // The null check skips empty slots in the list. Children are searched depth first, so
            // an outer match wins over an inner one.
            if (f != null && f.isAdded()) {
                F inner = findShown(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The row of the list at the position, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling alone binds no row until a layout pass. Each try measures at an exact 1080 x
        // 1920 and lays out, so the row at the position gets a holder.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A user's tap, and the app's reaction to it (ButterKnife lets the next tap through only a moment later). */
    protected static void tap(View view) {
        // performClick returns false when the view has no click listener, so tapping an inert view
        // fails the test.
        assertTrue(view.performClick());
        settle(100);
    }

    /** A tap on a view of the dialog shown last. */
    protected static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        tap(dialog.findViewById(id));
    }

    /** Types the text into the comment sheet that is showing and taps send. */
    protected static void sendComment(String content) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.f1)).setText(content);
        // Clicked without tap's assert and settle, so the caller checks the outcome at once or
        // waits for it itself.
        sheet.findViewById(R.id.f2).performClick();
    }

    /** Swaps App.wxApi for a recorder of what the app sends to WeChat, as if WeChat were installed. */
    protected void wechatInstalled() {
        // The real SDK is kept so handleIntent can still parse answers delivered by wechatAnswers.
        IWXAPI sdk = App.wxApi;
        App.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("handleIntent")) return method.invoke(sdk, args);
                    if (method.getName().equals("sendReq")) wechatRequests.add(args[0]);
                    // Methods returning primitives need a non-null value from the proxy: boolean
                    // ones answer true, so checks such as isWXAppInstalled pass, and int ones
                    // answer 0. Other methods return null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? 0 : null;
                });
    }

    /** WeChat's answer, sent as the WeChat app sends it to the app's entry activity of that name. */
    protected void wechatAnswers(String entryActivity, BaseResp answer) throws Exception {
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // For example, "WXEntryActivity" gives "<package>.wxapi.WXEntryActivity".
        args.targetClassName = app.getPackageName() + ".wxapi." + entryActivity;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent entry = shadowOf(app).getNextStartedActivity();
        // The entry activity must finish itself once it has handled the answer.
        assertTrue(launch(Class.forName(entry.getComponent().getClassName()).asSubclass(Activity.class), entry).isFinishing());
    }

    /** The items of a channel's feed (page 1) as the server lists them to the given Authorization (null: logged out). */
    protected JsonArray feedItems(int channel, String authorization) throws Exception {
        // Only page 1 is read, so feedItem cannot find an item listed further down the feed.
        return new JsonParser().parse(http("POST", "api/info/information",
                "locale=zh-CN&category_id=" + channel + "&page=1", authorization))
                .getAsJsonObject().getAsJsonArray("data");
    }

    /** A table of the stand-in server's data, e.g. "channels" or "broadcasts", to change for a test. */
    @SuppressWarnings("unchecked")
    protected List<JsonObject> serverTable(String name) throws Exception {
        Field dbField = server.getClass().getDeclaredField("db");
        dbField.setAccessible(true);
        Object db = dbField.get(server);
        Field table = db.getClass().getDeclaredField(name);
        table.setAccessible(true);
        // This is the list object held in the server's db field, so changes to it show in the
        // server's later answers. The cast checks no elements.
        return (List<JsonObject>) table.get(db);
    }

    /** An item of a channel's feed as the server lists it (reading it changes no counter). */
    protected JsonObject feedItem(int channel, int id, String authorization) throws Exception {
        for (JsonElement e : feedItems(channel, authorization)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no item " + id);
    }

    protected static int indexOf(List<NewsBean> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        throw new AssertionError("no item " + id);
    }

    /** Writes a small PNG picture (40 x 30) to the file, as a gallery or the camera leaves one. */
    protected static File writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The last SMS code the stand-in server sent to the phone for the code type. */
    protected String smsCode(String phone, int type) {
        // The phone number goes into the pattern unquoted, which only works for a number made of
        // digits alone.
        Pattern p = Pattern.compile("SMS code (\\d{6}) for " + phone + " \\(type " + type + "\\)");
        // A one-element array, because the lambda cannot assign a local variable.
        String[] code = new String[1];
        waitFor("the SMS code", () -> {
            Matcher m = p.matcher(serverLog.toString("UTF-8"));
            while (m.find()) code[0] = m.group(1);
            return code[0] != null;
        });
        return code[0];
    }

    /** Writes to the real stdout and keeps a copy. */
    private static class TeeStream extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        TeeStream(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        /**
         * Synchronized because server threads and the test thread print at the same time. Each
         * write reaches both copies before another write starts.
         */
        @Override
        public synchronized void write(int c) throws IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
