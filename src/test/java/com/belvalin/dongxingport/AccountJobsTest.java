/*
 * Runs the start chain and account flows end to end under Robolectric. Each test launches real
 * activities, finds views by id and clicks them, advances the main looper with idleFor, then
 * checks started intents, toasts, shared preferences and the session state in UserService,
 * AccountRequests and AuthInterceptor.authToken. Many steps depend on asynchronous server calls,
 * so the tests wait with waitFor on a condition instead of assuming a fixed timing. The helpers at
 * the end type into fields, press the login screen's main button and check whether a view is on
 * screen.
 */
package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.ui.StartActivity;
import com.belvalin.dongxingport.ui.activity.CouponActivity;
import com.belvalin.dongxingport.ui.activity.GuideAppActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.belvalin.dongxingport.ui.activity.MyCollectionActivity;
import com.belvalin.dongxingport.ui.activity.MyVotesActivity;
import com.belvalin.dongxingport.widget.VerifyCodeView;
import com.shizhefei.view.viewpager.SViewPager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.UserService;

/**
 * Start chain and account jobs: first launch (J1), automatic upgrade (J4), session keeping (J5)
 * and logging in or recovering the password (J26).
 */
public class AccountJobsTest extends AppTestBase {

    /**
     * The preferences file and key where the guide-seen flag is expected; both must match what the
     * app writes.
     */
    private static final String GUIDE_PREFS = "note_image_details_guide";
    private static final String GUIDE_KEY = "note_image_details_guide_key";

    // ------------------------------------------------------------------ J1 first launch

    @Test
    public void firstLaunchShowsTheGuideStoresTheFlagAndOpensMain() throws Exception {
        // Granting the start permissions first lets StartActivity go on without waiting for a
        // permission answer.
        grantStartPermissions();
        StartActivity start = launch(StartActivity.class, new Intent());
        // idleFor runs the main looper's tasks across two seconds of simulated time, covering
        // delayed steps before the start screen moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the guide screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent toGuide = started(start, GuideAppActivity.class);
        // On a first launch with the server reachable, the start screen passes the fetched guide
        // pages along as the guide_list extra.
        assertNotNull(toGuide.getSerializableExtra("guide_list"));

        GuideAppActivity guide = launch(GuideAppActivity.class, toGuide);
        SViewPager pager = (SViewPager) guide.findViewById(R.id.as);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 1);
        // Moving to the last page is what makes the enter button visible, as the next assertion
        // checks.
        pager.setCurrentItem(pages - 1);
        View enter = guide.findViewById(R.id.ar);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();

        // The single click both records the guide as seen and starts MainActivity.
        assertTrue(guidePrefs().getBoolean(GUIDE_KEY, false));
        started(guide, MainActivity.class);

        // The next launch skips the guide.
        StartActivity again = launch(StartActivity.class, new Intent());
        // The flag stored by the first run sends this launch straight to Main; settle gives the
        // start chain a little more time after the looper has idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(100);
        started(again, MainActivity.class);
    }

    @Test
    public void guidePagesThatFailToLoadStillLeadToMain() throws Exception {
        grantStartPermissions();
        // With the server stopped, the start screen cannot fetch the guide pages, so it opens the
        // guide without a list.
        server.stop();
        StartActivity start = launch(StartActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the guide screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent toGuide = started(start, GuideAppActivity.class);
        assertNull(toGuide.getSerializableExtra("guide_list"));

        // Without a list the guide loads the pages itself; that fails too, so it goes on to Main
        // as if the guide had been seen.
        GuideAppActivity guide = launch(GuideAppActivity.class, toGuide);
        waitFor("main", () -> shadowOf(guide).peekNextStartedActivity() != null);
        started(guide, MainActivity.class);
        // The flag is set even though no page was shown, so the next launch skips the guide.
        assertTrue(guidePrefs().getBoolean(GUIDE_KEY, false));
    }

    @Test
    public void permissionsRefusedForGoodStillLeadToTheGuide() throws Exception {
        // No permissions are granted before this launch, so StartActivity asks for them and the
        // shadow records the request.
        StartActivity start = launch(StartActivity.class, new Intent());
        // The user denies with "don't ask again": the system answers denied and offers no rationale.
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        // Every requested permission is answered denied, in an array built to the request's length
        // so the two arrays line up.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The wait needs a started intent that names a component, so an intent with no explicit
        // target does not satisfy it.
        waitFor("the guide screen", () -> shadowOf(start).peekNextStartedActivity() != null
                && shadowOf(start).peekNextStartedActivity().getComponent() != null);
        started(start, GuideAppActivity.class);
    }

    // ------------------------------------------------------------------ J4 automatic upgrade

    @Test
    public void startingTheAppHandsTheUpgradeSettingsToBugly() {
        // App.onCreate ran for this test: BuglyHelper configured Beta and called Bugly.init.
        assertNotNull(Bugly.applicationContext);
        // Beta's settings are static fields, so the values set at start-up can be read back
        // directly: checking on start, downloading on Wi-Fi, an initDelay of 1000, MainActivity
        // allowed to show the upgrade screen, and the public Download folder for storage.
        assertTrue(Beta.autoCheckUpgrade);
        assertTrue(Beta.autoDownloadOnWifi);
        assertEquals(1000, Beta.initDelay);
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Beta.storageDir);
    }

    // ------------------------------------------------------------------ J26 log in

    @Test
    public void passwordLoginStoresTheAccountAndItsToken() throws Exception {
        // The login is opened with the uiType extra from_mine_fragment; the coupon screen checked
        // at the end follows this first login.
        LoginActivity login = launch(LoginActivity.class,
                new Intent().putExtra("uiType", "from_mine_fragment"));
        // enterPhone types the number and presses the main button; for this known number the
        // screen moves on to the password view.
        enterPhone(login, PHONE);
        waitFor("the password view", () -> shown(login, R.id.q9));
        type(login, R.id.q9, PASSWORD);
        // The same button, qe, moves every step of the login screen forward: phone, password and
        // new password.
        login.findViewById(R.id.qe).performClick();
        waitFor("login to finish", login::isFinishing);

        Account account = UserService.getInstance().getAccount();
        assertNotNull(account.access_token);
        // The interceptor's value is the token with a Bearer prefix, so the requests that follow
        // carry the new session.
        assertEquals("Bearer " + account.access_token, AuthInterceptor.authToken);
        assertEquals(PHONE, AccountRequests.getInstance().getUserInfo().phone);
        // A direct call with that header shows the server accepts the token, not just that the app
        // stored it.
        assertTrue(http("GET", "api/member/memberInfo?locale=zh-CN", null, AuthInterceptor.authToken)
                .contains("\"code\":200"));
        // The first login of the member brings the coupon pop-up (J17).
        Intent coupon = started(login, CouponActivity.class);
        assertNotNull(coupon.getStringExtra("link"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        enterPhone(login, PHONE);
        waitFor("the password view", () -> shown(login, R.id.q9));
        type(login, R.id.q9, "wrong-password");
        login.findViewById(R.id.qe).performClick();
        // The refusal is detected through the latest toast, whose text must equal the server's
        // message exactly.
        waitFor("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        // A refused login leaves no account, and the header value stays an empty string.
        assertNull(UserService.getInstance().getAccount());
        assertEquals("", AuthInterceptor.authToken);
    }

    @Test
    public void loginChecksThePhoneAndThePasswordBeforeAsking() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // A seven-digit number fails the phone check before any request; string ih is shown and
        // the password view never appears.
        enterPhone(login, "1380000");
        settle(200);
        assertEquals(login.getString(R.string.ih), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(login, R.id.q9));

        enterPhone(login, PHONE);
        waitFor("the password view", () -> shown(login, R.id.q9));
        // Clearing the toasts makes sure the next check sees a new toast, not the earlier phone
        // message.
        ShadowToast.reset();
        // Pressing the button with the password field left empty must show string j6 and must not
        // log in.
        login.findViewById(R.id.qe).performClick();
        settle(200);
        assertEquals(login.getString(R.string.j6), ShadowToast.getTextOfLatestToast());
        assertNull(UserService.getInstance().getAccount());
    }

    @Test
    public void aNewPhoneLogsInWithAnSmsCode() throws Exception {
        // A number not used elsewhere in these tests, for which the login screen goes to the SMS
        // code view instead of the password view.
        String phone = "13700000001";
        LoginActivity login = launch(LoginActivity.class, new Intent());
        enterPhone(login, phone);
        waitFor("the code view", () -> shown(login, R.id.pv));
        // smsCode reads the code sent for this phone; the reset flow below passes 2 where this
        // login passes 1.
        String code = smsCode(phone, 1);
        ((VerifyCodeView) login.findViewById(R.id.pv)).setText(code);
        waitFor("login to finish", login::isFinishing);

        assertNotNull(UserService.getInstance().getAccount());
        assertEquals(phone, AccountRequests.getInstance().getUserInfo().phone);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        enterPhone(login, PHONE);
        waitFor("the password view", () -> shown(login, R.id.q9));
        // The two links under the password field carry these texts, which tie the clicks below to
        // the right actions.
        assertEquals("forgot_password_link", ((TextView) login.findViewById(R.id.qa)).getText().toString());
        assertEquals("code_login_link", ((TextView) login.findViewById(R.id.qd)).getText().toString());
        login.findViewById(R.id.qa).performClick();
        String code = smsCode(PHONE, 2);
        ((VerifyCodeView) login.findViewById(R.id.pv)).setText(code);
        // A correct reset code moves the screen on to the new-password field, pz.
        waitFor("the new password view", () -> shown(login, R.id.pz));
        type(login, R.id.pz, "newpass123");
        login.findViewById(R.id.qe).performClick();
        // After the reset the screen returns to the phone field, q4, instead of logging in.
        waitFor("back at the phone step", () -> shown(login, R.id.q4));

        // Logging in directly at the server works with the new password and fails with the old
        // one, which shows the reset reached the server.
        assertTrue(http("POST", "api/auth/login", "phone=" + PHONE + "&password=newpass123&locale=zh-CN", null)
                .contains("\"status\":true"));
        assertTrue(http("POST", "api/auth/login", "phone=" + PHONE + "&password=" + PASSWORD + "&locale=zh-CN", null)
                .contains("\"status\":false"));

        // after the reset, the code-login link logs in with its code
        enterPhone(login, PHONE);
        waitFor("the password view", () -> shown(login, R.id.q9));
        // The code-login link on the password view switches to the code field, and a fresh code
        // then finishes the login.
        login.findViewById(R.id.qd).performClick();
        ((VerifyCodeView) login.findViewById(R.id.pv)).setText(smsCode(PHONE, 1));
        waitFor("login to finish", login::isFinishing);
    }

    // ------------------------------------------------------------------ J5 session keeping

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        Account old = logIn();
        // Two hours ahead expires the access token while it can still be refreshed; the fifteen
        // days used in the next test are past that window.
        server.advanceClock(2 * 3600);
        // My favourite notes need the session: the first call answers 401, the app refreshes the
        // token and the call is sent again.
        MyCollectionActivity favourites = launch(MyCollectionActivity.class, new Intent());
        // dataList fills only once the retried call succeeds, so this wait covers the 401, the
        // refresh and the retry.
        waitFor("the favourites", () -> favourites.dataList.size() > 0);

        Account now = UserService.getInstance().getAccount();
        // The refresh must issue a different token, and the interceptor must carry that new token.
        assertNotEquals(old.access_token, now.access_token);
        assertEquals("Bearer " + now.access_token, AuthInterceptor.authToken);
    }

    @Test
    public void aRevokedTokenOrNoTokenOpensLogin() throws Exception {
        Account account = logIn();
        MainActivity main = launchMain();
        // Logging out directly at the server revokes the token without the app knowing, so the app
        // still sends it.
        http("GET", "api/auth/logout?locale=zh-CN", null, "Bearer " + account.access_token);
        // The server now answers 402 for the token, and the app sends the user to login.
        launch(MyVotesActivity.class, new Intent());
        // Each of the three cases passes once a login start shows up in startedLogins(main).
        waitFor("login", () -> !startedLogins(main).isEmpty());

        // Without a token a protected call answers 401, which also opens login.
        UserService.getInstance().clearSession();
        // clearSession drops the stored token, so the protected call goes out without one.
        launch(MyVotesActivity.class, new Intent());
        waitFor("login", () -> !startedLogins(main).isEmpty());

        // A token past the time it can be refreshed: the refresh answers 401, which opens login too.
        logIn();
        server.advanceClock(15 * 86400);
        launch(MyVotesActivity.class, new Intent());
        waitFor("login", () -> !startedLogins(main).isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    private static void grantStartPermissions() {
        // The three permissions granted to the application before launch, so the start screen has
        // nothing left to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static android.content.SharedPreferences guidePrefs() {
        // Reads the same private preferences file the app writes the guide flag to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(GUIDE_PREFS, Context.MODE_PRIVATE);
    }

    private static void enterPhone(LoginActivity login, String phone) {
        // Types into the phone field q4, then presses the main button, which checks the number and
        // moves to the next step if it passes.
        type(login, R.id.q4, phone);
        login.findViewById(R.id.qe).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity activity, int id) {
        // isShown needs the view and all its ancestors to be visible, so a field of a hidden step
        // reads false, and so does an id that is not found.
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
