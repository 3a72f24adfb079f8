package com.belvalin.dongxingport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AppServer;
import unnamed.AccountRequests;
import unnamed.UserService;

/**
 * Base of the job tests: each test gets a fresh stand-in server (standin.AppServer) that the app's
 * server setting points at, and helpers to wait for the app's asynchronous calls, to log a seed
 * member in, and to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Seed member 1 (see stubs/standin/Db.java). */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc123456";

    protected AppServer server;
    /** Activities this test started, closed after it as the system would (their timers stop). */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        server = AppServer.start();
        System.setProperty("dongxingport.server", server.baseUrl());
        System.setProperty("dongxingport.upload", server.baseUrl() + "upload");
        UserService.getInstance().clearSession();
        AccountRequests.getInstance().clearUserInfo();
    }

    @After
    public void stopServer() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // the test closed it itself
            }
        }
        started.clear();
        UserService.getInstance().clearSession();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; the app's calls run on Rx io threads. The
     * looper's clock moves on with the real time spent, so delayed messages come due.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, its clock moving on (lets pending calls and delayed work finish). */
    protected static void settle(long millis) {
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
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    protected static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** Starts an activity as its caller would, and waits for its first loads. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        settle(300);
        return controller.get();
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
