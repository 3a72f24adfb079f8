/*
 * Declares the HTTP endpoints of a mobile client's backend as a Retrofit interface, from which
 * Retrofit builds the calls that issue the requests. Each method pairs an HTTP verb and a relative
 * path with the parameters it sends, and its response is parsed into a BaseSingleResult wrapping a
 * model type. Almost every method takes a language string sent as "locale", either in the query
 * string for GET and DELETE or in the form body for form-encoded POST and PUT. The two multipart
 * methods take no locale argument, so anything they send must already be inside the MultipartBody
 * the caller builds. Calls hold no state between them, so any order such as sending a code before
 * checking it is left to the callers.
 */
package unnamed;

import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.AppVersion;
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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit.create returns an implementation of this interface, and relative paths resolve against
 * the Retrofit instance's base URL. The Observable return types need an RxJava 2 call adapter
 * factory registered on that instance. Building an Observable does not send anything: the request
 * runs on subscription and runs again for every further subscriber, so subscribing twice to a POST
 * such as publishNote sends it twice. Query and form fields whose argument is null are left out of
 * the request, while a null path value makes Retrofit throw IllegalArgumentException instead of
 * sending.
 */
public interface ApiService2 {

    /**
     * Posts to the same path as loginByPhone, and the two differ only in the fields sent. This one
     * sends account, password, device_no and locale in that order, while loginByPhone sends
     * locale, phone and password with no device number. Form fields are URL-encoded by Retrofit,
     * so the password reaches the server as a body value and not in the URL. A null device_id
     * drops that field entirely instead of sending an empty one.
     */
    @POST("api/auth/login")
    @FormUrlEncoded
    Observable<BaseSingleResult<Account>> login(@Field("account") String account, @Field("password") String password,
                                                @Field("device_no") String device_id, @Field("locale") String language);

    //手机号密码登录
    @POST("api/auth/login")
    @FormUrlEncoded
    Observable<BaseSingleResult<Account>> loginByPhone(@Field("locale") String language, @Field("phone") String phone, @Field("password") String password);

    /**
     * Logs in with a phone number and a one-time code in place of a password, on a separate path
     * from the password login. The last argument, named no, is sent as the country_code field, so
     * callers must pass the country code there and not a phone or code value. Whatever code is
     * used here would come from sendVerifyCode; nothing in the interface links the two calls.
     */
    @POST("api/auth/loginVerify")
    @FormUrlEncoded
    Observable<BaseSingleResult<Account>> loginByCode(@Field("locale") String language, @Field("phone") String phone, @Field("code") String code, @Field("country_code") String no);
    /**
     * Sends locale as a query parameter on a GET to the current-user path. The response is
     * declared as BaseSingleResult of CouponBean, so the JSON converter maps the payload onto that
     * type. A caller that needs the UserInfo type instead has getMemberInfo, which also fetches
     * the current account.
     */
    @GET("api/auth/me")
    Observable<BaseSingleResult<CouponBean>> getCurrentUser(@Query("locale") String language);

    /**
     * The token argument is sent as a query parameter literally named Authorization, so it appears
     * in the request URL next to locale. Retrofit URL-encodes it. Because the value is a query
     * parameter and not an HTTP header, it would be logged wherever full URLs are logged. The
     * result is parsed as an Account, the same type the login methods return.
     */
    @GET("api/auth/refresh-token")
    Observable<BaseSingleResult<Account>> refreshToken(@Query("locale") String language, @Query("Authorization") String token);
    /**
     * Only locale is passed, so nothing in this signature identifies the session being ended. The
     * payload is parsed as a plain String.
     */
    @GET("api/auth/logout")
    Observable<BaseSingleResult<String>> logout(@Query("locale") String language);
    //忘记密码
    @POST("api/auth/modifyPassword")
    @FormUrlEncoded
    Observable<BaseSingleResult<String>> modifyPassword(@Field("locale")String language, @Field("phone")String phone, @Field("password")String password);

    /**
     * Checks a code against a phone number without logging in; the result is parsed only as a
     * String, so success or failure must be read from the wrapping BaseSingleResult. All three
     * values are sent as form fields in parameter order.
     */
    @POST("api/auth/checkCode")
    @FormUrlEncoded
    Observable<BaseSingleResult<String>> checkVerifyCode(@Field("locale")String language,@Field("phone")String phone,@Field("code")String code);
    /**
     * Asks the server to send a code to the given phone. The type argument is sent verbatim as a
     * string, and the server's reply is parsed into a VerifyBean. Because each subscription
     * re-sends the request, retrying or resubscribing the returned Observable triggers another
     * send.
     */
    @POST("api/auth/sendCode")
    @FormUrlEncoded
    Observable<BaseSingleResult<VerifyBean>> sendVerifyCode(@Field("locale") String language, @Field("phone") String phone, @Field("type") String type);
    //version
    @POST("api/version/info")
    @FormUrlEncoded
    Observable<BaseSingleResult<AppVersion>> checkAppVersion(@Field("device_type") String device,@Field("locale") String language);


    //注册
    @POST("api/auth/register")
    @FormUrlEncoded
    Observable<BaseSingleResult<String>> register(@Field("nickname") String nickname, @Field("phone") String phone, @Field("password") String password, @Field("password_confirmation") String passwordConfirm,
                                                  @Field("trade_password") String payPassword, @Field("trade_password_confirmation") String payPasswordConfirm,
                                                  @Field("referrer_phone") String refCode, @Field("msg_code") String sms_code, @Field("register_agreement") String register_agreement,
                                                  @Field("locale") String language);  //注册使用接口

    //change phone
    @POST("api/auth/changePhone")
    @FormUrlEncoded
    Observable<BaseSingleResult<String>> changePhone(@Field("locale")String language,@Field("phone")String nickname, @Field("code")String code);





    //guide pic
    @GET("api/auth/guidePages")
    Observable<BaseSingleResult<List<GuideBean>>> getGuidePages(@Query("locale") String language);

    //注册协议
    @GET("api/auth/userAgreement")
    Observable<BaseSingleResult<UserAgreementBean>> getUserAgreement(@Query("locale")String language);

    //隐私协议
    @GET("api/auth/privacyAgreement")
    Observable<BaseSingleResult<UserAgreementBean>> getPrivacyAgreement(@Query("locale")String language);

    //三方登录接口
    @GET("api/auth/services")
    Observable<BaseSingleResult<List<ThirdServicesBean>>> getThirdServices(@Query("locale") String language);

    /**
     * Sends only locale and phone and returns a VerifyMemberBean. Callers can use it before
     * register or loginByCode, but no call here requires it to run first.
     */
    @POST("api/auth/verifyMember")
    @FormUrlEncoded
    Observable<BaseSingleResult<VerifyMemberBean>> verifyMember(@Field("locale") String language,@Field("phone") String phone);  //判断是否注册
    //地区信息

    @GET("api/member/getRegions")
    Observable<BaseSingleResult<List<RegionsBean>>> getRegions(@Query("locale") String language);

    /**
     * Uses DELETE, so Retrofit sends no body and both values travel as query parameters. Several
     * ids have to be packed by the caller into the single follow_ids string, which Retrofit sends
     * as one encoded value without splitting it. The sibling deleteAllFollows takes no ids and
     * relies on the server to scope the deletion.
     */
    @DELETE("api/member/deleteFollows")
    Observable<BaseSingleResult<String>> deleteFollows(@Query("locale") String language,@Query("follow_ids") String follow_ids);

    //全部取关
    @DELETE("api/member/deleteAllFollows")
    Observable<BaseSingleResult<String>> deleteAllFollows(@Query("locale")String language);

    //我喜欢 头部信息
    @GET("api/member/myFollows")
    Observable<BaseSingleResult<FocusSummaryBean>> getMyFollows(@Query("locale") String language,  @Query("type") String type, @Query("page") String page);

    //我喜欢 搜索
    @GET("api/member/searchFollows")
    Observable<BaseSingleResult<FocusSummaryBean>> searchFollows(@Query("locale") String language, @Query("condition") String condition, @Query("page") String page);

    //公共接口-获取单账号信息
    @GET("api/member/memberInfo")
    Observable<BaseSingleResult<UserInfo>> getMemberInfo(@Query("locale") String language);

    //其他账号信息
    @GET("api/note/othersInfo")
    Observable<BaseSingleResult<UserInfo>> getOthersInfo(@Query("locale") String language, @Query("id") Integer id);

    //保存当前用户头像
    @PUT("api/member/saveMemberInfo/{id}")
    @FormUrlEncoded
    Observable<BaseSingleResult<SaveMemberInfoBean>> updateAvatar(@Path("id")String id,@Field("avatar")String avatar);
    //保存当前用户昵称
    @PUT("api/member/saveMemberInfo/{id}")
    @FormUrlEncoded
    Observable<BaseSingleResult<SaveMemberInfoBean>> updateNickname(@Path("id")String id,@Field("nickname")String name);
    //保存当前用户性别
    @PUT("api/member/saveMemberInfo/{id}")
    @FormUrlEncoded
    Observable<BaseSingleResult<SaveMemberInfoBean>> updateGender(@Path("id")String id,@Field("gender")String gender);
    //保存当前用户签名
    @PUT("api/member/saveMemberInfo/{id}")
    @FormUrlEncoded
    Observable<BaseSingleResult<SaveMemberInfoBean>> updateSignature(@Path("id")String id,@Field("signature")String sign);
    //保存当前用户地址
    @PUT("api/member/saveMemberInfo/{id}")
    @FormUrlEncoded
    Observable<BaseSingleResult<SaveMemberInfoBean>> updateAddress(@Path("id")String id,@Field("address")String sign);

    //公共接口-系统配置信息
    @GET("api/member/getConfig")
    Observable<BaseSingleResult<SystemSettingBean>> getSystemConfig(@Query("locale") String language);

    //我的足迹头部信息
    @GET("api/member/myTracks")
    Observable<BaseSingleResult<FootprintSearchBean>> getMyTracks(@Query("locale") String language, @Query("type") Integer type, @Query("page") Integer page);

    //我的足迹-搜索
    @GET("api/member/searchTracks")
    Observable<BaseSingleResult<FootprintSearchBean>> searchTracks(@Query("locale") String language, @Query("condition") String condition, @Query("page") String page);

    //删除足迹
    @DELETE("api/member/deleteTracks")
    Observable<BaseSingleResult<String>> deleteTracks(@Query("locale") String language, @Query("track_ids") String favoriteIds);

    //全部删除
    @DELETE("api/member/deleteAllTracks")
    Observable<BaseSingleResult<String>> deleteAllTracks(@Query("locale")String language);


    //关注的资讯列表
    @GET("api/member/myFollowInfos")
    Observable<BaseSingleResult<VideoBean>> getMyFollowInfos(@Query("locale") String language,@Query("origin_id") String origin_id,@Query("page") String page);


    //消息评论
    @GET("api/info/comments")
    Observable<BaseSingleResult<CommentsBean>> getInformationComments(@Query("locale") String language, @Query("page") Integer page, @Query("information_id") String id, @Query("type") Integer type);


    @FormUrlEncoded
    @POST("api/info/publishComment")
    Observable<BaseSingleResult<String>> publishInformationComment(@Field("locale") String language, @Field("information_id") String information_id, @Field("type") Integer type, @Field("content") String comment);


    //投票
    @FormUrlEncoded
    @POST("api/survey/submitVote")
    Observable<BaseSingleResult<PublicVoteBean>> submitVote(@Field("locale") String language, @Field("id") Integer id, @Field("option_ids") String option_ids);

    //公共接口-日期表
    @GET("api/broad/broadcastsDate")
    Observable<BaseSingleResult<List<RadioDateBean>>> getBroadcastDates(@Query("locale") String language);
    //公共接口-广播列表
    @GET("api/broad/broadcastsBeam")
    Observable<BaseSingleResult<List<RadioBean>>> getAnnouncerBroadcasts(@Query("locale") String language, @Query("page") Integer page, @Query("announcer_id") Integer announcer_id);

    //公共接口-专家广播数量
    @GET("api/broad/broadcastsNum")
    Observable<BaseSingleResult<String>> getBroadcastCount(@Query("locale") String language,@Query("broadcast_id") Integer id);

    //音频广播详情
    @GET("api/broad/broadcastDetail")
    Observable<BaseSingleResult<BroadcastDetailBean>> getBroadcastDetail(@Query("locale") String language, @Query("id") Integer id);

    //公共接口-广播列表
    @GET("api/broad/broadcasts")
    Observable<BaseSingleResult<List<RadioBean>>> getBroadcasts(@Query("locale") String language, @Query("page") Integer page, @Query("type") Integer type,@Query("publish_at") String date);

    //公共接口-广播搜索
    @GET("api/broad/broadcastsSearch")
    Observable<BaseSingleResult<List<RadioBean>>> searchBroadcasts(@Query("locale") String language, @Query("page") Integer page, @Query("condition") String condition);

    //公共接口-获取我的评论
    @GET("api/member/myComments")
    Observable<BaseSingleResult<MyCommentsBean>> getMyComments(@Query("locale") String language, @Query("page") Integer page, @Query("type") Integer type);

    //公共接口-广播列表
    @GET("api/broad")
    Observable<BaseSingleResult<List<RadioBean2>>> getBroadcastList(@Query("locale") String language, @Query("page") Integer page, @Query("type") Integer type, @Query("publish_at") String publish_at);

    //公共接口-视频列表
    @GET("api/video/list")
    Observable<BaseSingleResult<VideoBean>> getVideoList(@Query("locale") String language, @Query("page") int page);

    //记录视频点击
    @FormUrlEncoded
    @POST("api/video/clickNum")
    Observable<BaseSingleResult<String>> recordVideoClick(@Field("locale") String language, @Field("information_id")String id);

    //删除评论接口
    @FormUrlEncoded
    @POST("api/member/deleteComments")
    Observable<BaseSingleResult<String>> deleteComments(@Field("locale") String language,@Field("comment_ids")String comment_ids);
    //分类列表（包括栏目和频道）
    @GET("api/category/channel")
    Observable<BaseSingleResult<List<ChannelBean>>> getChannels(@Query("locale") String language);


    //浏览足迹
    @FormUrlEncoded
    @POST("api/info/track")
    Observable<BaseSingleResult<String>> trackInformation(@Field("locale") String language, @Field("type") Integer type, @Field("id") String id);

    //获取资讯列表
    @FormUrlEncoded
    @POST("api/info/information")
    Observable<BaseSingleResult<List<NewsBean>>> getNewsList(@Field("locale") String language, @Field("category_id") String categoryId, @Field("page") String page);

    //频道轮播图
    @GET("api/category/channelSlide")
    Observable<BaseSingleResult<List<NewsWheelsBean>>> getChannelSlides(@Query("locale") String language, @Query("category_id") String categoryId);
    /**
     * Builds the same request as getNewsList: same verb, same path, and the same three fields in
     * the same order. The two methods are interchangeable as far as the wire goes, and both parse
     * the payload as a list of NewsBean. Page travels as a String, so a caller paging through must
     * format the number itself, for example passing "2" for the second page.
     */
    @FormUrlEncoded
    @POST("api/info/information")
    Observable<BaseSingleResult<List<NewsBean>>> getNewsFeed(@Field("locale") String language, @Field("category_id") String categoryId, @Field("page") String page);

    //获取资讯详情接口
    @FormUrlEncoded
    @POST("api/info/informationDetail")
    Observable<BaseSingleResult<NewsDetailsBean>> getNewsDetail(@Field("locale") String language, @Field("id") String id);

    //关注资讯接口
    @GET("api/info/follow")
    Observable<BaseSingleResult<String>> followInformation(@Query("locale") String language,@Query("origin_id")String id);


    //资讯支持接口
    @GET("api/info/support")
    Observable<BaseSingleResult<String>> supportInformation(@Query("locale") String language,@Query("information_id")String id);


    //资讯搜索接口
    @GET("api/info/informationSearch")
    Observable<BaseSingleResult<VideoBean>> searchInformation(@Query("locale") String language,@Query("keyword")String keyword, @Query("page") String page);
    //问卷点击
    @GET("api/survey/clickSurvey")
    Observable<BaseSingleResult<String>> clickSurvey(@Query("locale")String language, @Query("id")Integer id);

    //公众人物动态 列表
    @GET("api/note/notes")
    Observable<BaseSingleResult<PeopleMomentsFocusBean>> getNotes(@Query("locale") String language, @Query("page") Integer page, @Query("type_id") Integer type_id,@Query("keyword") String keyword);

    //公众人物动态 关注列表
    @GET("api/note/follows")
    Observable<BaseSingleResult<PeopleMomentsFocusBean>> getNoteFollows(@Query("locale") String language, @Query("page") Integer page,@Query("keyword") String keyword);

    //公共接口-动态收藏消息列表
    @GET("api/note/myFavoriteNotes")
    Observable<BaseSingleResult<PeopleCommentsNotesBean>> getFavoriteNotes(@Query("locale") String language, @Query("page") Integer page,@Query("keyword") String keyword);

    //公共接口-动态详情
    @GET("api/note/noteDetail")
    Observable<BaseSingleResult<PeopleMomentsNotesDetailsBean>> getNoteDetail(@Query("locale") String language, @Query("id") Integer id,@Query("member_id") Integer member_id, @Query("is_favorite") Integer is_favorite,@Query("type_id") Integer type_id, @Query("is_follow") Integer is_follow);

    //删除动态消息
    @DELETE("api/note/deleteFavorite")
    Observable<BaseSingleResult<String>> deleteFavorite(@Query("locale") String language,@Query("id")String id);


    //全部删除对应动态消息
    @DELETE("api/note/deleteAllFavorites")
    Observable<BaseSingleResult<String>> deleteAllFavorites(@Query("locale")String language);



    /**
     * Lists another member's notes by their numeric id and the page number, both sent as Integer
     * query values. The response type, PeopleMomentsFocusBean, is the same one returned by
     * getNotes and getNoteFollows, so one parser handles all three lists. A null page leaves page
     * out of the query entirely.
     */
    @GET("api/note/othersNotes")
    Observable<BaseSingleResult<PeopleMomentsFocusBean>> getOthersNotes(@Query("locale") String language, @Query("page") Integer page, @Query("id") Integer id);
    //公共接口-互关注用户
    @GET("api/note/beingFollowedMembers")
    Observable<BaseSingleResult<List<PeopleMomentsFocusMemberBean>>> getFollowedByMembers(@Query("locale") String language);

    //公共接口-获取动态
    @GET("api/note/myNotes")
    Observable<BaseSingleResult<PeopleCommentsNotesBean>> getMyNotes(@Query("locale") String language, @Query("page") Integer page);



    //公共接口-删除动态
    @DELETE("api/note/deleteMyNote")
    Observable<BaseSingleResult<String>> deleteNote(@Query("locale") String language, @Query("id") String id);

    /**
     * The comment sits between the annotations and the method without effect on Retrofit. The
     * image is an ordinary form string, not a multipart part, so binary file data cannot be sent
     * through it directly. The only multipart calls in this interface are submitQuestionnaire and
     * uploadFile. The note id is taken from a parameter named data and sent as the id field.
     */
    @FormUrlEncoded
    @POST("api/note/report")
    //公共接口-举报动态，只传一张图片
    Observable<BaseSingleResult<String>> reportNote(@Field("locale") String language, @Field("id") String data,@Field("reason") String reason,@Field("content") String content,@Field("image") String image);

    //公共接口-获取动态评论
    @GET("api/note/comments")
    Observable<BaseSingleResult<NoteMomentsBean>> getNoteComments(@Query("locale") String language, @Query("id") Integer id, @Query("page") Integer page);

    //公共接口-发表评论
    @FormUrlEncoded
    @POST("api/note/publishComment")
    Observable<BaseSingleResult<String>> publishNoteComment(@Field("locale") String language, @Field("id") Integer id, @Field("content") String comment);

    //公共接口-点赞
    @FormUrlEncoded
    @POST("api/note/noteSupport")
    Observable<BaseSingleResult<String>> supportNote(@Field("locale") String language, @Field("id") Integer id);

    //公共接口-发送动态
    @FormUrlEncoded
    @POST("api/note/publishNote")
    Observable<BaseSingleResult<PubilcNoteResultBean>> publishNote(@Field("locale") String language,@Field("note_type") String note_type,@Field("type_id") Integer type_id, @Field("title") String title, @Field("content") String content, @Field("file") String file, @Field("size") String size);

    //公共接口-屏蔽用户
    @FormUrlEncoded
    @POST("api/note/noteShield")
    Observable<BaseSingleResult<String>> shieldMember(@Field("locale") String language, @Field("member_id") Integer id);


    //公共接口-帮助与反馈
    @GET("api/member/getHelp")
    Observable<BaseSingleResult<HelpBean>> getHelp(@Query("locale") String language);

    //公共接口-商家入驻
    @GET("api/member/merchantsSettled")
    Observable<BaseSingleResult<MerchantsSettledBean>> getMerchantsSettled(@Query("locale") String language);

    //发现问卷封面列表
    @GET("api/survey/surveys")
    Observable<BaseSingleResult<PublicOpinionBean>> getSurveys(@Query("locale") String language,@Query("page") Integer page,@Query("keyword") String keyword);

    //公共接口-公益项目、我的疑问、我的投票详情
    @GET("api/survey/participateQuestionnaire")
    Observable<BaseSingleResult<PublicOpinionQuestionnaireBean>> participateQuestionnaire(@Query("locale") String language,@Query("id") Integer id);

    //公共接口-我的投票结果
    @GET("api/survey/myVoteResult")
    Observable<BaseSingleResult<PublicVoteBean>> getMyVoteResult(@Query("locale") String language,@Query("id") Integer id);

    //公共接口 我的提问，投票
    @GET("api/survey/myVotes")
    Observable<BaseSingleResult<PublicOpinionBean>> getMyVotes(@Query("locale") String language);

    //公共接口-我的问卷答卷
    @GET("api/survey/myQuestionnaire")
    Observable<BaseSingleResult<PublicOpinionQuestionnaireBean>> getMyQuestionnaire(@Query("locale") String language,@Query("id") Integer id);


    //意见提交
    @POST("api/survey/submitQuestionnaire")
    Observable<BaseSingleResult<String>> submitQuestionnaire(@Body MultipartBody requestBody);
    //文件上传接口
    @POST("api/upload")
    Observable<BaseSingleResult<String>> uploadFile(@Body MultipartBody requestBody);

    //发布协议
    @GET("api/note/publishAgreement")
    Observable<BaseSingleResult<UserAgreementBean>> getPublishAgreement(@Query("locale") String language);

    /**
     * Fetches the list of note categories as PeolpeMomentsType items. Integer type_id values
     * passed to getNotes, getNoteDetail and publishNote can be taken from these items.
     */
    @GET("api/note/types")
    Observable<BaseSingleResult<List<PeolpeMomentsType>>> getNoteTypes(@Query("locale") String language);


    /**
     * Posts the note id as a form field to mark it as a favorite. The reverse actions,
     * deleteFavorite and deleteAllFavorites, use DELETE with query parameters, and deleteFavorite
     * takes its id as a String rather than an Integer.
     */
    @FormUrlEncoded
    @POST("api/note/noteFavorite")
    Observable<BaseSingleResult<String>> favoriteNote(@Field("locale") String language, @Field("id") Integer id);


    /**
     * Sends the target as member_id, the same field name shieldMember uses, but to the follow
     * path. The reply is a plain String. Removing a follow goes through deleteFollows, which sends
     * follow_ids as a query string and not a member_id.
     */
    @FormUrlEncoded
    @POST("api/note/noteFollow")
    Observable<BaseSingleResult<String>> followMember(@Field("locale") String language, @Field("member_id") Integer id);



    /**
     * Reads a survey by id with a GET and parses the reply as PublicVoteBean, the same type that
     * submitVote and getMyVoteResult return. Callers can therefore show the result of this call
     * and of a later vote with the same code. A null id drops the id query parameter instead of
     * sending an empty value.
     */
    @GET("api/survey/participateSurvey")
    Observable<BaseSingleResult<PublicVoteBean>> participateSurvey(@Query("locale") String language, @Query("id") Integer id);


}
