/*
 * Wraps server calls of ApiService in methods that take the call's arguments plus an
 * ErrorSubscriber, compose the returned stream with a ResultTransformer typed to the expected
 * payload, and subscribe the caller's subscriber to it. No method returns a value; results and
 * errors reach the caller only through the subscriber it passes in. Arguments are forwarded in the
 * order received, so each method's parameter order decides which ApiService parameter a value
 * lands in. refreshToken is the one method here that acts on the result itself, saving the account
 * or toasting the server message before the subscriber sees it.
 */
package unnamed;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.BroadcastDetailBean;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.belvalin.dongxingport.model.bean.CommentsBean;
import com.belvalin.dongxingport.model.bean.CouponBean;
import com.belvalin.dongxingport.model.bean.FocusSummaryBean;
import com.belvalin.dongxingport.model.bean.FootprintSearchBean;
import com.belvalin.dongxingport.model.bean.GuideBean;
import com.belvalin.dongxingport.model.bean.HelpBean;
import com.belvalin.dongxingport.model.bean.MerchantsSettledBean;
import com.belvalin.dongxingport.model.bean.MyCommentsBean;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.model.bean.NewsDetailsBean;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.belvalin.dongxingport.model.bean.NoteMomentsBean;
import com.belvalin.dongxingport.model.bean.PeolpeMomentsType;
import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusMemberBean;
import com.belvalin.dongxingport.model.bean.PeopleMomentsNotesDetailsBean;
import com.belvalin.dongxingport.model.bean.PubilcNoteResultBean;
import com.belvalin.dongxingport.model.bean.PublicOpinionBean;
import com.belvalin.dongxingport.model.bean.PublicOpinionQuestionnaireBean;
import com.belvalin.dongxingport.model.bean.PublicVoteBean;
import com.belvalin.dongxingport.model.bean.RadioBean;
import com.belvalin.dongxingport.model.bean.RadioBean2;
import com.belvalin.dongxingport.model.bean.RadioDateBean;
import com.belvalin.dongxingport.model.bean.RegionsBean;
import com.belvalin.dongxingport.model.bean.SaveMemberInfoBean;
import com.belvalin.dongxingport.model.bean.SystemSettingBean;
import com.belvalin.dongxingport.model.bean.ThirdServicesBean;
import com.belvalin.dongxingport.model.bean.UserAgreementBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.model.bean.VerifyBean;
import com.belvalin.dongxingport.model.bean.VerifyMemberBean;
import com.belvalin.dongxingport.model.bean.VideoBean;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * Extends SessionManager, which supplies the class-keyed getInstance used below.
 */
public class ApiRequests extends SessionManager {
    /**
     * Returns whatever the inherited getInstance yields for ApiRequests.class.
     */
    public static ApiRequests getInstance() {
        return getInstance(ApiRequests.class);
    }

    /**
     * Same steps as AccountRequests.loginAccount: refreshToken with mobile and password, then a
     * doOnNext check that runs before the subscriber's onNext.
     */
    public void refreshToken(String mobile, String password, ErrorSubscriber<BaseSingleResult<Account>> errorSubscriber) {
        ApiService.getInstance()
                .refreshToken(mobile, password)
                .compose(new ResultTransformer<Account>())
                .doOnNext(new Consumer<BaseSingleResult<Account>>() {
                    @Override
                    public void accept(BaseSingleResult<Account> accountBaseSingleResult) throws Exception {
                        // Results with any code other than 200 pass through this check with
                        // nothing saved and no toast.
                        if (accountBaseSingleResult.code == 200) {
                            if (accountBaseSingleResult.status == true) {
                                Account account = accountBaseSingleResult.data;
                                if (account != null) {
                                    // Saved before errorSubscriber.onNext receives the same
                                    // result; a null account is skipped without a message.
                                    UserService.getInstance().saveAccount(account);
                                }
                            } else {
                                // The toast is shown here and the same refused result still
                                // reaches the subscriber afterwards.
                                ToastLogger.show(accountBaseSingleResult.message);
                            }
                        }
                    }
                })
                .subscribe(errorSubscriber);
    }

    /**
     * The single string parameter is forwarded as the only argument to getChannels; the subscriber
     * receives a list of ChannelBean.
     */
    public void getChannels(String langulage, ErrorSubscriber<BaseSingleResult<List<ChannelBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getChannels(langulage)
                .compose(new ResultTransformer<List<ChannelBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language then type; the payload is a list of NewsWheelsBean.
     */
    public void getChannelSlides(String language, String type, ErrorSubscriber<BaseSingleResult<List<NewsWheelsBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getChannelSlides(language, type)
                .compose(new ResultTransformer<List<NewsWheelsBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, type and timeStamp in that order, all as strings; the payload is a list
     * of NewsBean, the same type getNewsFeed delivers.
     */
    public void getNewsList(String language, String type, String timeStamp, ErrorSubscriber<BaseSingleResult<List<NewsBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getNewsList(language, type, timeStamp)
                .compose(new ResultTransformer<List<NewsBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * The item number comes first and language second, the reverse of most methods here.
     */
    public void getNewsDetail(String number, String language, ErrorSubscriber<BaseSingleResult<NewsDetailsBean>> errorSubscriber) {
        ApiService.getInstance()
                .getNewsDetail(number, language)
                .compose(new ResultTransformer<NewsDetailsBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * The int parameter is forwarded unchanged to getVideoList.
     */
    public void getVideoList(String language, int fitlterNumber, ErrorSubscriber<BaseSingleResult<VideoBean>> errorSubscriber) {
        // The payload is a single VideoBean rather than a list.
        ApiService.getInstance()
                .getVideoList(language, fitlterNumber)
                .compose(new ResultTransformer<VideoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same argument shape and NewsBean list payload as getNewsList, but sent to getNewsFeed with
     * categroy in the second position.
     */
    public void getNewsFeed(String language, String categroy, String timeStamp, ErrorSubscriber<BaseSingleResult<List<NewsBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getNewsFeed(language, categroy, timeStamp)
                .compose(new ResultTransformer<List<NewsBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and statusKey; the subscriber receives a String payload.
     */
    public void recordVideoClick(String language, String statusKey, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .recordVideoClick(language, statusKey)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and messageKey; the payload is a String.
     */
    public void supportInformation(String language, String messageKey, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .supportInformation(language, messageKey)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Both item parameters are strings, forwarded as itemsNumber then itemNumber; the payload is a
     * VideoBean.
     */
    public void searchInformation(String language, String itemsNumber, String itemNumber, ErrorSubscriber<BaseSingleResult<VideoBean>> errorSubscriber) {
        ApiService.getInstance()
                .searchInformation(language, itemsNumber, itemNumber)
                .compose(new ResultTransformer<VideoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and key; the payload is a String.
     */
    public void followInformation(String language, String key, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .followInformation(language, key)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and mobile; the payload is a VerifyMemberBean.
     */
    public void verifyMember(String language, String mobile, ErrorSubscriber<BaseSingleResult<VerifyMemberBean>> errorSubscriber) {
        ApiService.getInstance()
                .verifyMember(language, mobile)
                .compose(new ResultTransformer<VerifyMemberBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, mobile and scene in that order; the payload is a VerifyBean.
     */
    public void sendVerifyCode(String language, String mobile, String scene, ErrorSubscriber<BaseSingleResult<VerifyBean>> errorSubscriber) {
        ApiService.getInstance()
                .sendVerifyCode(language, mobile, scene)
                .compose(new ResultTransformer<VerifyBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Argument order here is rootKey, childKey, language, with language last unlike most methods
     * in this class; keep that order in line with ApiService2.modifyPassword.
     */
    public void modifyPassword(String rootKey, String childKey, String language, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        // Forwards the three strings in the order received; the payload is a String.
        ApiService.getInstance()
                .modifyPassword(rootKey, childKey, language)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * cityNumber and pageIndex are Integers and date a String, forwarded in that order; the
     * payload is a list of RadioBean.
     */
    public void getBroadcasts(String language, Integer cityNumber, Integer pageIndex, String date, ErrorSubscriber<BaseSingleResult<List<RadioBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getBroadcasts(language, cityNumber, pageIndex, date)
                .compose(new ResultTransformer<List<RadioBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same endpoint family as getBroadcasts but with a filter number in place of a page index, and
     * results are RadioBean2, not RadioBean.
     */
    public void getBroadcastList(String language, Integer cityNumber, Integer filterNumber, String date, ErrorSubscriber<BaseSingleResult<List<RadioBean2>>> errorSubscriber) {
        // The filterNumber sits in the third position where getBroadcasts takes pageIndex.
        ApiService.getInstance()
                .getBroadcastList(language, cityNumber, filterNumber, date)
                .compose(new ResultTransformer<List<RadioBean2>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Only language is forwarded; the payload is a list of RadioDateBean.
     */
    public void getBroadcastDates(String language, ErrorSubscriber<BaseSingleResult<List<RadioDateBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getBroadcastDates(language)
                .compose(new ResultTransformer<List<RadioDateBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * type is an Integer here; the count arrives as a String payload, not a number.
     */
    public void getBroadcastCount(String language, Integer type, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .getBroadcastCount(language, type)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, an Integer type and a date string; the payload is a list of RadioBean,
     * the same element type as getBroadcasts.
     */
    public void searchBroadcasts(String language, Integer type, String date, ErrorSubscriber<BaseSingleResult<List<RadioBean>>> errorSubscriber) {
        ApiService.getInstance()
                .searchBroadcasts(language, type, date)
                .compose(new ResultTransformer<List<RadioBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and an Integer channelNumber; the payload is a single BroadcastDetailBean.
     */
    public void getBroadcastDetail(String language, Integer channelNumber, ErrorSubscriber<BaseSingleResult<BroadcastDetailBean>> errorSubscriber) {
        ApiService.getInstance()
                .getBroadcastDetail(language, channelNumber)
                .compose(new ResultTransformer<BroadcastDetailBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Argument order is pageIndex then cityNumber, the reverse of getBroadcasts; mixing them up
     * still compiles because both are Integer.
     */
    public void getAnnouncerBroadcasts(String language, Integer pageIndex, Integer cityNumber, ErrorSubscriber<BaseSingleResult<List<RadioBean>>> errorSubscriber) {
        // The payload is a list of RadioBean, the same type as getBroadcasts.
        ApiService.getInstance()
                .getAnnouncerBroadcasts(language, pageIndex, cityNumber)
                .compose(new ResultTransformer<List<RadioBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * pageSize comes before pageIndex, both Integers, so swapped values would still compile; the
     * payload is a MyCommentsBean.
     */
    public void getMyComments(String language, Integer pageSize, Integer pageIndex, ErrorSubscriber<BaseSingleResult<MyCommentsBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMyComments(language, pageSize, pageIndex)
                .compose(new ResultTransformer<MyCommentsBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and the itemNumber string; the payload is a String.
     */
    public void deleteComments(String language, String itemNumber, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteComments(language, itemNumber)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * audioNumber is an Integer placed between itemNumber and txtContent; the payload is a String.
     */
    public void publishInformationComment(String language, String itemNumber, Integer audioNumber, String txtContent, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .publishInformationComment(language, itemNumber, audioNumber, txtContent)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, an Integer type, the itemNumber string and an Integer pageIndex; the
     * payload is a CommentsBean.
     */
    public void getInformationComments(String language, Integer type, String itemNumber, Integer pageIndex, ErrorSubscriber<BaseSingleResult<CommentsBean>> errorSubscriber) {
        ApiService.getInstance()
                .getInformationComments(language, type, itemNumber, pageIndex)
                .compose(new ResultTransformer<CommentsBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Takes an already built MultipartBody and forwards it as the only argument; no language is
     * added.
     */
    public void submitQuestionnaire(MultipartBody requestBody, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .submitQuestionnaire(requestBody)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a UserInfo, which this method does not store itself.
     */
    public void getMemberInfo(String language, ErrorSubscriber<BaseSingleResult<UserInfo>> errorSubscriber) {
        ApiService.getInstance()
                .getMemberInfo(language)
                .compose(new ResultTransformer<UserInfo>())
                .subscribe(errorSubscriber);
    }

    /**
     * This method and the four update methods after it share one shape, language plus one info
     * string, and all deliver a SaveMemberInfoBean.
     */
    public void updateAddress(String language, String info, ErrorSubscriber<BaseSingleResult<SaveMemberInfoBean>> errorSubscriber) {
        ApiService.getInstance()
                .updateAddress(language, info)
                .compose(new ResultTransformer<SaveMemberInfoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same shape as updateAddress, sent to updateNickname.
     */
    public void updateNickname(String language, String info, ErrorSubscriber<BaseSingleResult<SaveMemberInfoBean>> errorSubscriber) {
        ApiService.getInstance()
                .updateNickname(language, info)
                .compose(new ResultTransformer<SaveMemberInfoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same shape as updateAddress, sent to updateAvatar; the avatar is passed as the info string.
     */
    public void updateAvatar(String language, String info, ErrorSubscriber<BaseSingleResult<SaveMemberInfoBean>> errorSubscriber) {
        ApiService.getInstance()
                .updateAvatar(language, info)
                .compose(new ResultTransformer<SaveMemberInfoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same shape as updateAddress, sent to updateGender; the gender is passed as a String.
     */
    public void updateGender(String language, String info, ErrorSubscriber<BaseSingleResult<SaveMemberInfoBean>> errorSubscriber) {
        ApiService.getInstance()
                .updateGender(language, info)
                .compose(new ResultTransformer<SaveMemberInfoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same shape as updateAddress, sent to updateSignature.
     */
    public void updateSignature(String language, String info, ErrorSubscriber<BaseSingleResult<SaveMemberInfoBean>> errorSubscriber) {
        ApiService.getInstance()
                .updateSignature(language, info)
                .compose(new ResultTransformer<SaveMemberInfoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a list of RegionsBean.
     */
    public void getRegions(String language, ErrorSubscriber<BaseSingleResult<List<RegionsBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getRegions(language)
                .compose(new ResultTransformer<List<RegionsBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, entityType and itemNumber, all strings; the payload is a String.
     */
    public void changePhone(String language, String entityType, String itemNumber, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .changePhone(language, entityType, itemNumber)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a single HelpBean.
     */
    public void getHelp(String language, ErrorSubscriber<BaseSingleResult<HelpBean>> errorSubscriber) {
        ApiService.getInstance()
                .getHelp(language)
                .compose(new ResultTransformer<HelpBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; nothing in this method clears the stored account or user info.
     */
    public void logout(String language, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .logout(language)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a SystemSettingBean.
     */
    public void getSystemConfig(String language, ErrorSubscriber<BaseSingleResult<SystemSettingBean>> errorSubscriber) {
        ApiService.getInstance()
                .getSystemConfig(language)
                .compose(new ResultTransformer<SystemSettingBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, queryString and timeStamp; the payload is a FocusSummaryBean, the same
     * type searchFollows delivers.
     */
    public void getMyFollows(String language, String queryString, String timeStamp, ErrorSubscriber<BaseSingleResult<FocusSummaryBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMyFollows(language, queryString, timeStamp)
                .compose(new ResultTransformer<FocusSummaryBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and one info string; the payload is a String.
     */
    public void deleteFollows(String language, String info, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteFollows(language, info)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a String.
     */
    public void deleteAllFollows(String language, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteAllFollows(language)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * page and pageSize are passed as strings here, unlike the Integer paging parameters of most
     * other methods.
     */
    public void searchFollows(String language, String page, String pageSize, ErrorSubscriber<BaseSingleResult<FocusSummaryBean>> errorSubscriber) {
        ApiService.getInstance()
                .searchFollows(language, page, pageSize)
                .compose(new ResultTransformer<FocusSummaryBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * page and pageSize are strings; the payload is a VideoBean, the same type as getVideoList.
     */
    public void getMyFollowInfos(String language, String page, String pageSize, ErrorSubscriber<BaseSingleResult<VideoBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMyFollowInfos(language, page, pageSize)
                .compose(new ResultTransformer<VideoBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * period and latitude are both Integers and forwarded in that order; the payload is a
     * FootprintSearchBean.
     */
    public void getMyTracks(String language, Integer period, Integer latitude, ErrorSubscriber<BaseSingleResult<FootprintSearchBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMyTracks(language, period, latitude)
                .compose(new ResultTransformer<FootprintSearchBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and the actionType string; the payload is a String.
     */
    public void deleteTracks(String language, String actionType, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteTracks(language, actionType)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a String.
     */
    public void deleteAllTracks(String language, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteAllTracks(language)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Takes no separate language parameter; fomairt, regionId and coordinates are forwarded as
     * three strings in that order.
     */
    public void searchTracks(String fomairt, String regionId, String coordinates, ErrorSubscriber<BaseSingleResult<FootprintSearchBean>> errorSubscriber) {
        ApiService.getInstance()
                .searchTracks(fomairt, regionId, coordinates)
                .compose(new ResultTransformer<FootprintSearchBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * stayTime is an Integer and artileids a String, forwarded after language; the payload is a
     * String.
     */
    public void trackInformation(String language, Integer stayTime, String artileids, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .trackInformation(language, stayTime, artileids)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * This method and the two after it take only language and each deliver a UserAgreementBean,
     * each from its own ApiService method.
     */
    public void getUserAgreement(String language, ErrorSubscriber<BaseSingleResult<UserAgreementBean>> errorSubscriber) {
        ApiService.getInstance()
                .getUserAgreement(language)
                .compose(new ResultTransformer<UserAgreementBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * The call that AgreementPresenter.loadAgreement uses.
     */
    public void getPrivacyAgreement(String language, ErrorSubscriber<BaseSingleResult<UserAgreementBean>> errorSubscriber) {
        ApiService.getInstance()
                .getPrivacyAgreement(language)
                .compose(new ResultTransformer<UserAgreementBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same shape as getUserAgreement, sent to getPublishAgreement.
     */
    public void getPublishAgreement(String language, ErrorSubscriber<BaseSingleResult<UserAgreementBean>> errorSubscriber) {
        ApiService.getInstance()
                .getPublishAgreement(language)
                .compose(new ResultTransformer<UserAgreementBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a list of PeolpeMomentsType.
     */
    public void getNoteTypes(String language, ErrorSubscriber<BaseSingleResult<List<PeolpeMomentsType>>> errorSubscriber) {
        ApiService.getInstance()
                .getNoteTypes(language)
                .compose(new ResultTransformer<List<PeolpeMomentsType>>())
                .subscribe(errorSubscriber);
    }

    /**
     * The only method here that takes seven arguments plus the subscriber; token comes first,
     * before language, and all are forwarded in order.
     */
    public void publishNote(String token, String language, Integer regionNumber, String articleTitle, String txtContent, String detailContent, String imageTitle, ErrorSubscriber<BaseSingleResult<PubilcNoteResultBean>> errorSubscriber) {
        ApiService.getInstance()
                .publishNote(token, language, regionNumber, articleTitle, txtContent, detailContent, imageTitle)
                .compose(new ResultTransformer<PubilcNoteResultBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * regionNumber is an Integer placed between language and queryString; the payload is a
     * PeopleMomentsFocusBean.
     */
    public void getNoteFollows(String language, Integer regionNumber, String queryString, ErrorSubscriber<BaseSingleResult<PeopleMomentsFocusBean>> errorSubscriber) {
        ApiService.getInstance()
                .getNoteFollows(language, regionNumber, queryString)
                .compose(new ResultTransformer<PeopleMomentsFocusBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a list of PeopleMomentsFocusMemberBean.
     */
    public void getFollowedByMembers(String language, ErrorSubscriber<BaseSingleResult<List<PeopleMomentsFocusMemberBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getFollowedByMembers(language)
                .compose(new ResultTransformer<List<PeopleMomentsFocusMemberBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * page is an Integer but pageSize a String, so the two are not interchangeable; the payload is
     * a PeopleMomentsFocusBean.
     */
    public void getNotes(String language, Integer regionNumber, Integer page, String pageSize, ErrorSubscriber<BaseSingleResult<PeopleMomentsFocusBean>> errorSubscriber) {
        ApiService.getInstance()
                .getNotes(language, regionNumber, page, pageSize)
                .compose(new ResultTransformer<PeopleMomentsFocusBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and five Integers in the order noteNumber, rootNumber, supportNumber,
     * commentNumber, shareNumber; any two can be swapped without a compile error.
     */
    public void getNoteDetail(String language, Integer noteNumber, Integer rootNumber, Integer supportNumber, Integer commentNumber, Integer shareNumber, ErrorSubscriber<BaseSingleResult<PeopleMomentsNotesDetailsBean>> errorSubscriber) {
        ApiService.getInstance()
                .getNoteDetail(language, noteNumber, rootNumber, supportNumber, commentNumber, shareNumber)
                .compose(new ResultTransformer<PeopleMomentsNotesDetailsBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Follows or unfollows the member (api/note/noteFollow); the server toggles the follow.
     */
    public void followMember(String language, Integer rootNumber, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        // Forwards language and rootNumber; the payload is a String.
        ApiService.getInstance()
                .followMember(language, rootNumber)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Same shape as followMember and favoriteNote, language plus an Integer rootNumber, sent to
     * supportNote.
     */
    public void supportNote(String language, Integer rootNumber, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .supportNote(language, rootNumber)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Toggles the favourite mark of the note (the server adds or removes it).
     */
    public void favoriteNote(String language, Integer rootNumber, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        // Forwards language and rootNumber; the payload is a String.
        ApiService.getInstance()
                .favoriteNote(language, rootNumber)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, rootNumber and the comment text; the payload is a String.
     */
    public void publishNoteComment(String language, Integer rootNumber, String txtContent, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .publishNoteComment(language, rootNumber, txtContent)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * pageIndex comes before rootNumber, both Integers; the payload is a NoteMomentsBean.
     */
    public void getNoteComments(String language, Integer pageIndex, Integer rootNumber, ErrorSubscriber<BaseSingleResult<NoteMomentsBean>> errorSubscriber) {
        ApiService.getInstance()
                .getNoteComments(language, pageIndex, rootNumber)
                .compose(new ResultTransformer<NoteMomentsBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards pageSize then pageItems, both Integers; the payload is a PeopleMomentsFocusBean.
     */
    public void getOthersNotes(String language, Integer pageSize, Integer pageItems, ErrorSubscriber<BaseSingleResult<PeopleMomentsFocusBean>> errorSubscriber) {
        ApiService.getInstance()
                .getOthersNotes(language, pageSize, pageItems)
                .compose(new ResultTransformer<PeopleMomentsFocusBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * itemNumber is an Integer here; the payload is a UserInfo, the same type getMemberInfo
     * delivers.
     */
    public void getOthersInfo(String language, Integer itemNumber, ErrorSubscriber<BaseSingleResult<UserInfo>> errorSubscriber) {
        ApiService.getInstance()
                .getOthersInfo(language, itemNumber)
                .compose(new ResultTransformer<UserInfo>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and an Integer pageIndex; the payload is a PeopleCommentsNotesBean.
     */
    public void getMyNotes(String language, Integer pageIndex, ErrorSubscriber<BaseSingleResult<PeopleCommentsNotesBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMyNotes(language, pageIndex)
                .compose(new ResultTransformer<PeopleCommentsNotesBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards five strings in the order language, phone, contact, entityType, fileId; a swap
     * would still compile.
     */
    public void reportNote(String language, String phone, String contact, String entityType, String fileId, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .reportNote(language, phone, contact, entityType, fileId)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * The second argument is the reportJson string, forwarded unchanged; the payload is a String.
     */
    public void deleteNote(String language, String reportJson, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteNote(language, reportJson)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, an Integer pageIndex and queryString; the payload is a
     * PeopleCommentsNotesBean, the same type as getMyNotes.
     */
    public void getFavoriteNotes(String language, Integer pageIndex, String queryString, ErrorSubscriber<BaseSingleResult<PeopleCommentsNotesBean>> errorSubscriber) {
        ApiService.getInstance()
                .getFavoriteNotes(language, pageIndex, queryString)
                .compose(new ResultTransformer<PeopleCommentsNotesBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a String.
     */
    public void deleteAllFavorites(String language, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteAllFavorites(language)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Takes token and id in place of language; both are forwarded unchanged.
     */
    public void deleteFavorite(String token, String id, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .deleteFavorite(token, id)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a MerchantsSettledBean.
     */
    public void getMerchantsSettled(String language, ErrorSubscriber<BaseSingleResult<MerchantsSettledBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMerchantsSettled(language)
                .compose(new ResultTransformer<MerchantsSettledBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * page is an Integer and pageSize a String, as in getNotes; the payload is a
     * PublicOpinionBean.
     */
    public void getSurveys(String language, Integer page, String pageSize, ErrorSubscriber<BaseSingleResult<PublicOpinionBean>> errorSubscriber) {
        ApiService.getInstance()
                .getSurveys(language, page, pageSize)
                .compose(new ResultTransformer<PublicOpinionBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and an Integer page; the payload is a PublicVoteBean.
     */
    public void participateSurvey(String language, Integer page, ErrorSubscriber<BaseSingleResult<PublicVoteBean>> errorSubscriber) {
        ApiService.getInstance()
                .participateSurvey(language, page)
                .compose(new ResultTransformer<PublicVoteBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * The second argument is an Integer named token, forwarded in that position to clickSurvey.
     */
    public void clickSurvey(String language, Integer token, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        // The payload is a String.
        ApiService.getInstance()
                .clickSurvey(language, token)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, an Integer cityNumber and an itemNumber string; the payload is a
     * PublicVoteBean.
     */
    public void submitVote(String language, Integer cityNumber, String itemNumber, ErrorSubscriber<BaseSingleResult<PublicVoteBean>> errorSubscriber) {
        ApiService.getInstance()
                .submitVote(language, cityNumber, itemNumber)
                .compose(new ResultTransformer<PublicVoteBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and an Integer supportNumber; the payload is a PublicVoteBean.
     */
    public void getMyVoteResult(String language, Integer supportNumber, ErrorSubscriber<BaseSingleResult<PublicVoteBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMyVoteResult(language, supportNumber)
                .compose(new ResultTransformer<PublicVoteBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and an Integer page; the payload is a PublicOpinionQuestionnaireBean.
     */
    public void participateQuestionnaire(String language, Integer page, ErrorSubscriber<BaseSingleResult<PublicOpinionQuestionnaireBean>> errorSubscriber) {
        ApiService.getInstance()
                .participateQuestionnaire(language, page)
                .compose(new ResultTransformer<PublicOpinionQuestionnaireBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Like submitQuestionnaire it forwards a prebuilt MultipartBody as the only argument; the
     * payload is a String.
     */
    public void uploadFile(MultipartBody requestBody, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .uploadFile(requestBody)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and an Integer cityNumber; the payload is a
     * PublicOpinionQuestionnaireBean.
     */
    public void getMyQuestionnaire(String language, Integer cityNumber, ErrorSubscriber<BaseSingleResult<PublicOpinionQuestionnaireBean>> errorSubscriber) {
        ApiService.getInstance()
                .getMyQuestionnaire(language, cityNumber)
                .compose(new ResultTransformer<PublicOpinionQuestionnaireBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * The method name says ByNumber, but only language is sent, to ApiService2.getMyVotes.
     */
    public void getMyVotes(String language, ErrorSubscriber<BaseSingleResult<PublicOpinionBean>> errorSubscriber) {
        // Forwards language only; the payload is a PublicOpinionBean.
        ApiService.getInstance()
                .getMyVotes(language)
                .compose(new ResultTransformer<PublicOpinionBean>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language and an Integer itemNumber; the payload is a String.
     */
    public void shieldMember(String language, Integer itemNumber, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .shieldMember(language, itemNumber)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language, accountId and info in that order; the payload is a String.
     */
    public void checkVerifyCode(String language, String accountId, String info, ErrorSubscriber<BaseSingleResult<String>> errorSubscriber) {
        ApiService.getInstance()
                .checkVerifyCode(language, accountId, info)
                .compose(new ResultTransformer<String>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a list of ThirdServicesBean.
     */
    public void getThirdServices(String language, ErrorSubscriber<BaseSingleResult<List<ThirdServicesBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getThirdServices(language)
                .compose(new ResultTransformer<List<ThirdServicesBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards language only; the payload is a list of GuideBean.
     */
    public void getGuidePages(String language, ErrorSubscriber<BaseSingleResult<List<GuideBean>>> errorSubscriber) {
        ApiService.getInstance()
                .getGuidePages(language)
                .compose(new ResultTransformer<List<GuideBean>>())
                .subscribe(errorSubscriber);
    }

    /**
     * Forwards only the token string; the payload type is CouponBean.
     */
    public void getCurrentUser(String token, ErrorSubscriber<BaseSingleResult<CouponBean>> errorSubscriber) {
        ApiService.getInstance()
                .getCurrentUser(token)
                .compose(new ResultTransformer<CouponBean>())
                .subscribe(errorSubscriber);
    }
}
