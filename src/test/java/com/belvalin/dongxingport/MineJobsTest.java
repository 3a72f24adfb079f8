/*
 * Exercises the Mine tab, the mall web pages and the profile and account screens under
 * Robolectric: tests log in where needed, launch a screen, drive its views and then check both the
 * screen and what the server stores, read back over HTTP. Mall pages are checked for the
 * access-token cookie and for the WeChat payment bridge, whose JavaScript interface is called by
 * reflection and answered through the WeChat entry activity. The helpers at the end fake a page's
 * payment request, read member info from the server, click a view by its text and change the
 * installed version name. Some tests stop the server or change the package info partway through,
 * so their later steps run against that changed state.
 */
package com.belvalin.dongxingport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.AgreementProtocolActivity;
import com.belvalin.dongxingport.ui.activity.AppSettingsActivity;
import com.belvalin.dongxingport.ui.activity.BusinessSettlementActivity;
import com.belvalin.dongxingport.ui.activity.ChangePhoneActivity;
import com.belvalin.dongxingport.ui.activity.ChangePwdActivity;
import com.belvalin.dongxingport.ui.activity.ContactActivity;
import com.belvalin.dongxingport.ui.activity.CouponActivity;
import com.belvalin.dongxingport.ui.activity.HelpCenterActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.belvalin.dongxingport.ui.activity.MallOrderActivity;
import com.belvalin.dongxingport.ui.activity.MineNotesActivity;
import com.belvalin.dongxingport.ui.activity.MyCollectionActivity;
import com.belvalin.dongxingport.ui.activity.MyFocusActivity;
import com.belvalin.dongxingport.ui.activity.MyFocusDetailsListActivity;
import com.belvalin.dongxingport.ui.activity.MyVotesActivity;
import com.belvalin.dongxingport.ui.activity.PublicOpinionVoteActivity;
import com.belvalin.dongxingport.ui.activity.PublishImageNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.SecuritySettingActivity;
import com.belvalin.dongxingport.ui.activity.ThirdServicesActivity;
import com.belvalin.dongxingport.ui.activity.UpdateNickNameActivity;
import com.belvalin.dongxingport.ui.activity.UpdateSignActivity;
import com.belvalin.dongxingport.ui.activity.UserInfoActivity;
import com.belvalin.dongxingport.ui.fragment.MainMallFragment;
import com.belvalin.dongxingport.ui.fragment.MineFragment;
import com.belvalin.dongxingport.widget.VerifyCodeView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.UserService;

/**
 * The Mine tab and the mall: Mine dashboard and partner services (J27), web mall (J15), profile (J28), favourite notes (J29), followed sources
 * (J30), my votes (J31), settings (J32), phone and password (J33), help centre (J34), my notes
 * (J35), mall orders (J16) and the coupon page (J17).
 */
public class MineJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ J27 / J15 main tabs

    @Test
    public void theMineTabAsksForLoginFirst() throws Exception {
        MainActivity main = launchMain();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.bu);
        // Index 3 is the tab that holds MineFragment; while logged out, selecting it starts
        // LoginActivity instead.
        tabs.getTabAt(3).select();
        // Lets the tab switch run before the started intent is read.
        settle(300);
        Intent login = started(main, LoginActivity.class);
        // uiType tells the login screen it was opened from the Mine fragment.
        assertEquals("from_mine_fragment", login.getStringExtra("uiType"));
    }

    @Test
    public void theMineTabShowsMyProfileAndOpensAPartnerService() throws Exception {
        logIn();
        MainActivity main = launchMain();
        ((TabLayout) main.findViewById(R.id.bu)).getTabAt(3).select();
        MineFragment mine = fragment(main, MineFragment.class);
        GridView services = (GridView) mine.getView().findViewById(R.id.l_);
        // The grid is filled from the server, and two entries is what the seeded member gets.
        waitFor("the services", () -> services.getAdapter().getCount() == 2);
        assertEquals("东兴小陈", ((TextView) mine.getView().findViewById(R.id.le)).getText().toString());
        assertEquals("1", ((TextView) mine.getView().findViewById(R.id.kh)).getText().toString());

        // Clicks position 0 through the grid's item-click path, with a fresh view built by the
        // adapter for that position.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        Intent opened = started(main, ThirdServicesActivity.class);
        // Robolectric records started activities without creating them, so the captured intent is
        // launched by hand to check the page it loads.
        ThirdServicesActivity service = launch(ThirdServicesActivity.class, opened);
        assertEquals("https://port.example/clearance",
                shadowOf((WebView) service.findViewById(R.id.third_services_web)).getLastLoadedUrl());

        // An order shortcut opens that order list.
        mine.getView().findViewById(R.id.l1).performClick();
        // This order shortcut passes uiType 102 to the screen it starts.
        assertEquals(102, shadowOf(main).getNextStartedActivity().getIntExtra("uiType", 0));
    }

    @Test
    public void theMallTabLoadsTheMallWithTheTokenAsCookie() throws Exception {
        logIn();
        MainActivity main = launchMain();
        ((TabLayout) main.findViewById(R.id.bu)).getTabAt(1).select();
        MainMallFragment mall = fragment(main, MainMallFragment.class);
        WebView web = (WebView) mall.getView().findViewById(R.id.qj);
        waitFor("the mall", () -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("https://mall.example", shadowOf(web).getLastLoadedUrl());
        // The mall page receives the access token as a cookie named dxka_mall_access_token on the
        // mall's domain.
        assertTrue(CookieManager.getInstance().getCookie("https://mall.example")
                .contains("dxka_mall_access_token=" + UserService.getInstance().getAccount().access_token));

        // The page pays through WeChat; WeChat's answer loads the page's redirect, or tells of a failure.
        payThroughWeChat(web);
        // ERR_OK makes the screen load the redirect URL that came with the payment request.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        wechatAnswers("WXPayEntryActivity", paid);
        assertEquals("https://mall.example/paid", shadowOf(web).getLastLoadedUrl());
        // A cancel that follows must only toast; the page stays on the paid redirect.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers("WXPayEntryActivity", cancelled);
        // Lets the toast post before it is read.
        settle(100);
        assertEquals(main.getString(R.string.pn), ShadowToast.getTextOfLatestToast());
        assertEquals("https://mall.example/paid", shadowOf(web).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ J28 edit my profile

    @Test
    public void profileEditsAreStoredOnTheServer() throws Exception {
        logIn();
        // The profile screen opens with the user info the client already holds.
        UserInfoActivity profile = launch(UserInfoActivity.class,
                new Intent().putExtra("userInfo", AccountRequests.getInstance().getUserInfo()));

        // Nickname and signature go through their own screens.
        profile.findViewById(R.id.a1n).performClick();
        // The nickname screen finishes once it has saved, and the profile row shows the new value
        // without reopening.
        UpdateNickNameActivity nick = (UpdateNickNameActivity) follow(profile);
        ((EditText) nick.findViewById(R.id.update_nick_name_input)).setText("东兴小王");
        nick.findViewById(R.id.a18).performClick();
        waitFor("the nickname", nick::isFinishing);
        assertEquals("东兴小王", ((TextView) profile.findViewById(R.id.a1o)).getText().toString());

        profile.findViewById(R.id.a1s).performClick();
        UpdateSignActivity sign = (UpdateSignActivity) follow(profile);
        ((EditText) sign.findViewById(R.id.update_sign_input)).setText("边城生活");
        sign.findViewById(R.id.a18).performClick();
        waitFor("the signature", sign::isFinishing);
        assertEquals("边城生活", ((TextView) profile.findViewById(R.id.a1t)).getText().toString());

        // Gender: the picker opens on its first item (1); confirming it replaces the stored 2.
        http("PUT", "api/member/saveMemberInfo/1", "gender=2&locale=zh-CN", AuthInterceptor.authToken);
        profile.findViewById(R.id.a1p).performClick();
        Dialog genders = ShadowDialog.getLatestDialog();
        genders.findViewById(R.id.fp).performClick();
        waitFor("the gender", () -> memberInfo().gender == 1);

        // Region: the picker's first province and city.
        waitFor("the regions", () -> { profile.findViewById(R.id.a1j).performClick(); return ShadowDialog.getLatestDialog() != genders; });
        Dialog regions = ShadowDialog.getLatestDialog();
        // The picker's confirm button is found by its platform OK label, as clickText searches the
        // dialog's views by text.
        clickText(regions.getWindow().getDecorView(), profile.getString(android.R.string.ok));
        // Gives the save request time to reach the server before the stored info is read.
        settle(500);

        UserInfo stored = memberInfo();
        assertEquals("东兴小王", stored.nickname);
        assertEquals("边城生活", stored.signature);
        // Province and city are stored joined with no separator.
        assertEquals("广西壮族自治区南宁市", stored.address);
    }

    @Test
    public void aNewAvatarIsUploadedAndSaved() throws Exception {
        logIn();
        UserInfoActivity profile = launch(UserInfoActivity.class,
                new Intent().putExtra("userInfo", AccountRequests.getInstance().getUserInfo()));
        // A real PNG in the cache dir, so whatever decodes the picked file can read it.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePng(picked);
        // The gallery returns a picture, which is cropped into the head image file.
        profile.onActivityResult(357, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop intent's output extra names the file the screen expects back, so a PNG is
        // written there before the crop result arrives.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        Uri output = crop.getParcelableExtra("output");
        writePng(new File(output.getPath()));
        // The crop result carries no data; the screen reads the cropped image from the output
        // file.
        profile.onActivityResult(1000, Activity.RESULT_OK, null);

        // The avatar counts as uploaded once the server's member info points under /files/.
        waitFor("the avatar", () -> memberInfo().avatar != null && memberInfo().avatar.contains("/files/"));
        // Stripping the base URL turns the absolute avatar URL into a path for http; a nonempty
        // body shows the file is served.
        assertTrue(http("GET", memberInfo().avatar.substring(server.baseUrl().length()), null, null).length() > 0);
    }

    // ------------------------------------------------------------------ J29 favourite notes

    @Test
    public void selectedFavouritesAreRemoved() throws Exception {
        logIn();
        MyCollectionActivity favourites = launch(MyCollectionActivity.class, new Intent());
        waitFor("the favourites", () -> favourites.dataList.size() == 1);
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.wq);

        // A search that finds nothing shows the empty page; emptying the box brings the list back.
        EditText search = (EditText) favourites.findViewById(R.id.rq);
        search.setText("没有这个词");
        // Advances the main looper 600 ms so delayed work posted by the text change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("the empty page", () -> favourites.findViewById(R.id.rf).getVisibility() == View.VISIBLE);
        search.setText("");
        // Clearing the box must bring back both the list view and its single item.
        waitFor("the list again", () -> list.getVisibility() == View.VISIBLE && favourites.dataList.size() == 1);

        // Opening a note takes its id along.
        row(list, 0).findViewById(R.id.rh).performClick();
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        // Opening the row passes the favourite note's id, 2 in the seeded data.
        assertEquals(2, opened.getIntExtra("note_id", 0));

        // These three clicks and the dialog confirmation select the only favourite and delete it;
        // the server must then return an empty data array.
        favourites.findViewById(R.id.re).performClick();
        row(list, 0).findViewById(R.id.ri).performClick();
        favourites.findViewById(R.id.rc).performClick();
        tapInDialog(R.id.g0);
        waitFor("the empty list", () -> favourites.dataList.isEmpty());

        assertTrue(http("GET", "api/note/myFavoriteNotes?locale=zh-CN&page=1", null, AuthInterceptor.authToken)
                .contains("\"data\":[]"));
    }

    // ------------------------------------------------------------------ J30 sources I follow

    @Test
    public void followedSourcesListTheirNewsAndCanBeRemoved() throws Exception {
        logIn();
        MyFocusActivity focus = launch(MyFocusActivity.class, new Intent());
        RecyclerView list = (RecyclerView) focus.findViewById(R.id.wq);
        // The adapter can still be null before the first response, hence the null check.
        waitFor("the followed sources", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.qv).performClick();
        Intent toNews = shadowOf(focus).getNextStartedActivity();
        assertEquals("1", toNews.getStringExtra("origin_id"));
        MyFocusDetailsListActivity news = launch(MyFocusDetailsListActivity.class, toNews);
        waitFor("the source's news", () -> news.newsList.size() > 0);
        // Every news item listed for the source must have origin_id 1.
        for (int i = 0; i < news.newsList.size(); i++) assertEquals(1, news.newsList.get(i).origin_id);

        // Selecting the source and confirming removal must empty the server's follow list, which
        // is polled because the delete runs asynchronously.
        focus.findViewById(R.id.ki).performClick();
        row(list, 0).findViewById(R.id.qv).performClick();
        focus.findViewById(R.id.lk).performClick();
        tapInDialog(R.id.g0);
        waitFor("the follow to go", () -> http("GET", "api/member/myFollows?locale=zh-CN&type=1&page=1", null,
                AuthInterceptor.authToken).contains("\"data\":[]"));
    }

    // ------------------------------------------------------------------ J31 my votes

    @Test
    public void myVotesListTheSurveysITookAndOpenThem() throws Exception {
        logIn();
        // Voting first gives the list exactly one survey, which must open with opinion_id 1.
        http("POST", "api/survey/submitVote", "id=1&option_ids=1&locale=zh-CN", AuthInterceptor.authToken);
        MyVotesActivity votes = launch(MyVotesActivity.class, new Intent());
        waitFor("my votes", () -> votes.dataList.size() == 1);
        RecyclerView list = (RecyclerView) votes.findViewById(R.id.wq);
        row(list, 0).findViewById(R.id.ll_opinion_item).performClick();

        Intent opened = started(votes, PublicOpinionVoteActivity.class);
        assertEquals(1, opened.getIntExtra("opinion_id", 0));
    }

    // ------------------------------------------------------------------ J32 settings

    @Test
    public void settingsCheckTheVersionAndLogOut() throws Exception {
        // Kept so the old token can be shown to stop working after logout.
        String token = "Bearer " + logIn().access_token;
        // The manifest's version is the server's (1.0.0); an older one is told of the new version.
        AppSettingsActivity current = launch(AppSettingsActivity.class,
                new Intent().putExtra("userInfo", AccountRequests.getInstance().getUserInfo()));
        current.findViewById(R.id.dc).performClick();
        waitFor("the version check", () -> "当前是最新版本.......".equals(ShadowToast.getTextOfLatestToast()));
        installedVersion("0.9.0");
        // A fresh screen is launched after the version change so its check runs with 0.9.0.
        AppSettingsActivity settings = launch(AppSettingsActivity.class,
                new Intent().putExtra("userInfo", AccountRequests.getInstance().getUserInfo()));
        settings.findViewById(R.id.dc).performClick();
        waitFor("the version check", () -> "有新版本.......".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.d_).performClick();
        tapInDialog(R.id.g0);
        waitFor("logout", settings::isFinishing);
        // Logout clears the account and user info, sets the auth token to an empty string, and the
        // server then answers the old token with code 402.
        assertNull(UserService.getInstance().getAccount());
        assertNull(AccountRequests.getInstance().getUserInfo());
        assertEquals("", AuthInterceptor.authToken);
        assertTrue(http("GET", "api/member/memberInfo?locale=zh-CN", null, token).contains("\"code\":402"));
    }

    // ------------------------------------------------------------------ J33 phone and password

    @Test
    public void thePhoneNumberIsChangedWithACodeSentToTheNewOne() throws Exception {
        logIn();
        // The controller is kept so the security screen can be paused, stopped and later restarted
        // as it is covered and uncovered by the phone screen.
        ActivityController<SecuritySettingActivity> covered = launchController(SecuritySettingActivity.class,
                new Intent().putExtra("userInfo", AccountRequests.getInstance().getUserInfo()));
        SecuritySettingActivity security = covered.get();
        security.findViewById(R.id.xo).performClick();
        covered.pause().stop();
        ChangePhoneActivity change = (ChangePhoneActivity) follow(security);

        // An empty number is refused before anything is sent.
        change.findViewById(R.id.ac).performClick();
        assertEquals(change.getString(R.string.ig), ShadowToast.getTextOfLatestToast());
        // Lets the toast from the refused attempt clear before the real one.
        settle(100);

        ((EditText) change.findViewById(R.id.q4)).setText("13600000000");
        change.findViewById(R.id.ac).performClick();
        ((VerifyCodeView) change.findViewById(R.id.pv)).setText(smsCode("13600000000", 3));
        waitFor("the change", change::isFinishing);
        assertEquals("13600000000", memberInfo().phone);
        // Back on the security screen, the new number shows and the password change sends its code there.
        covered.restart().resume();
        assertEquals("13600000000", ((TextView) security.findViewById(R.id.xp)).getText().toString());
        security.findViewById(R.id.xq).performClick();
        // The user info passed on to the password screen must already carry the new number.
        assertEquals("13600000000", ((UserInfo) nextStarted(security).getSerializableExtra("userInfo")).phone);
    }

    @Test
    public void thePasswordIsChangedAfterACode() throws Exception {
        logIn();
        ActivityController<ChangePwdActivity> screen = launchController(ChangePwdActivity.class,
                new Intent().putExtra("userInfo", AccountRequests.getInstance().getUserInfo()));
        ChangePwdActivity change = screen.get();
        String first = smsCode(PHONE, 2);
        // The user reads the SMS in another app and comes back a minute later: the button asks for
        // a new code.
        screen.pause().stop().restart().start().resume();
        server.advanceClock(60);
        change.findViewById(R.id.ae).performClick();
        // The resend must produce a code different from the first one.
        waitFor("a new code", () -> !smsCode(PHONE, 2).equals(first));
        ((VerifyCodeView) change.findViewById(R.id.pv)).setText(smsCode(PHONE, 2));
        // The password field exists only after the code is accepted, so it is checked for null
        // before isShown.
        waitFor("the password step", () -> change.findViewById(R.id.q9) != null && change.findViewById(R.id.q9).isShown());
        ((EditText) change.findViewById(R.id.q9)).setText("changed789");
        change.findViewById(R.id.ae).performClick();
        waitFor("the change", change::isFinishing);

        // Logging in with the new password must succeed.
        assertTrue(http("POST", "api/auth/login", "phone=" + PHONE + "&password=changed789&locale=zh-CN", null)
                .contains("\"status\":true"));
    }

    // ------------------------------------------------------------------ J34 help centre

    @Test
    public void theHelpCentreShowsContactPrivacyAndMerchantPages() throws Exception {
        // No login is needed for the help centre.
        HelpCenterActivity help = launch(HelpCenterActivity.class, new Intent());
        help.findViewById(R.id.au).performClick();
        ContactActivity contact = (ContactActivity) follow(help);
        WebView text = (WebView) contact.findViewById(R.id.contact_content);
        waitFor("the help text", () -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("帮助与反馈"));

        // Lets the previous screen's work finish before the next entry is clicked.
        settle(100);
        help.findViewById(R.id.aw).performClick();
        AgreementProtocolActivity privacy = (AgreementProtocolActivity) follow(help);
        waitFor("the privacy policy", () -> shadowOf(privacy.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(privacy.webView).getLastLoadDataWithBaseURL().data.contains("隐私政策"));

        settle(100);
        help.findViewById(R.id.at).performClick();
        started(help, BusinessSettlementActivity.class);
    }

    // ------------------------------------------------------------------ J35 my notes

    @Test
    public void myNotesListMineAndOpenOne() throws Exception {
        logIn();
        MineNotesActivity notes = launch(MineNotesActivity.class, new Intent());
        // The member has two notes, and the first row opens note 4.
        waitFor("my notes", () -> notes.notes.size() == 2);
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.wq);
        row(list, 0).findViewById(R.id.m5).performClick();

        Intent opened = started(notes, PublishImageNotesDetailsActivity.class);
        assertEquals(4, opened.getIntExtra("note_id", 0));
    }

    // ------------------------------------------------------------------ J16 / J17 mall pages

    @Test
    public void mallOrdersLoadWithTheRefreshedTokenAsCookie() throws Exception {
        logIn();
        // uiType 101 leads to the order list URL with status=1, as asserted below.
        MallOrderActivity orders = launch(MallOrderActivity.class, new Intent().putExtra("uiType", 101));
        WebView web = (WebView) orders.findViewById(R.id.bz);
        waitFor("the orders page", () -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("https://mall.shop.example/mobile/index.php?m=user&c=order&status=1",
                shadowOf(web).getLastLoadedUrl());
        // Read after the page loads, so the cookie is compared with the token the account holds at
        // that point.
        String token = UserService.getInstance().getAccount().access_token;
        assertTrue(CookieManager.getInstance().getCookie("https://mall.shop.example")
                .contains("dxka_mall_access_token=" + token));
    }

    @Test
    public void mallOrdersThatCannotLoadOfferAReload() throws Exception {
        logIn();
        // Stopped before launch so the screen's first request fails.
        server.stop();
        MallOrderActivity orders = launch(MallOrderActivity.class, new Intent().putExtra("uiType", 100));
        // The failure view shows, the web view is hidden and no URL was ever loaded.
        waitFor("the failure", () -> orders.findViewById(R.id.by).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.bz).getVisibility());
        assertNull(shadowOf((WebView) orders.findViewById(R.id.bz)).getLastLoadedUrl());
    }

    @Test
    public void theCouponPageOpensItsLinkWhenConfirmed() throws Exception {
        logIn();
        ActivityController<CouponActivity> screen = launchController(CouponActivity.class, new Intent()
                .putExtra("link", "https://mall.example/coupons").putExtra("title", "新人专享优惠券已到账"));
        CouponActivity coupon = screen.get();
        WebView web = (WebView) coupon.findViewById(R.id.an);
        // Nothing loads until the coupon is confirmed.
        assertNull(shadowOf(web).getLastLoadedUrl());
        coupon.findViewById(R.id.ak).performClick();

        assertEquals("https://mall.example/coupons", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("https://mall.example/coupons")
                .contains("dxka_mall_access_token=" + UserService.getInstance().getAccount().access_token));

        // A page of another site, or one over plain http, cannot ask for a payment.
        wechatInstalled();
        payFrom(web, "https://other.example/coupons");
        payFrom(web, "http://mall.example/coupons");
        // Neither the other host nor plain http may produce a payment request.
        assertTrue(wechatRequests.isEmpty());

        // The page pays through WeChat, which comes to the front; its answer loads the redirect.
        payThroughWeChat(web);
        // The mall page over https gives exactly one request.
        assertEquals(1, wechatRequests.size());
        // Pausing and stopping models WeChat in front; its answer must still load the redirect in
        // this screen's web view.
        screen.pause().stop();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        wechatAnswers("WXPayEntryActivity", paid);
        assertEquals("https://mall.example/paid", shadowOf(web).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ helpers

    /** The page the screen loaded asks for a WeChat payment with https://mall.example/paid as its redirect. */
    private static void payThroughWeChat(WebView web) throws Exception {
        // Uses the page the screen actually loaded as the page asking for payment.
        payFrom(web, shadowOf(web).getLastLoadedUrl());
    }

    private static void payFrom(WebView web, String shown) throws Exception {
        // Reports the URL through the client's history callback so the bridge takes it as the page
        // on screen before the call.
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, shown, false);
        // The bridge object the screen registered under the name dongXingPortMall.
        Object page = shadowOf(web).getJavascriptInterface("dongXingPortMall");
        Method pay = page.getClass().getMethod("setMallWXPay", String.class);
        // Called by reflection because the bridge's class is not visible here; setAccessible lets
        // the call through if it is not public.
        pay.setAccessible(true);
        // The request names the payment method, the redirect to load on success and the parameters
        // passed on to WeChat.
        pay.invoke(page, "{\"method\":\"wechat\",\"payment\":\"app\",\"redirect_url\":\"https://mall.example/paid\","
                + "\"params\":{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1\",\"sign\":\"s1\"}}");
    }

    private UserInfo memberInfo() throws Exception {
        // Reads the stored member with the client's current token and maps its data field to
        // UserInfo with Gson.
        String body = http("GET", "api/member/memberInfo?locale=zh-CN", null, AuthInterceptor.authToken);
        return new com.google.gson.Gson().fromJson(
                new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("data"), UserInfo.class);
    }

    private static boolean clickText(View root, String text) {
        // contentEquals compares the whole text exactly, so a label that only contains the text
        // does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, stopping at the first match whose performClick returns true, which
                // it does only when a click listener is set.
                if (clickText(group.getChildAt(i), text)) return true;
            }
        }
        // False when no matching view handled the click.
        return false;
    }

    private static void installedVersion(String versionName) {
        // The shadow returns the PackageInfo it holds itself, so setting versionName changes what
        // later lookups of this package see.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = versionName;
    }
}
