/*
 * Declares the Retrofit service interface for the v3 user, feed, social, group and points
 * endpoints. Retrofit builds the implementation from the annotations, so each method is one HTTP
 * call. The result arrives as an ObservableUtil holding a Wrapper around the payload type, except
 * getProductList, which uses WrapperWelfare. Paging differs by endpoint and callers must match it:
 * limits/offset, limit/lastOpTime, limits/timeValue or pageSize/pageNumber. Write calls mostly
 * take a Map body whose keys the server defines; the interface holds no state and imposes no call
 * order.
 */
package com.belnevia.solrifen.plus.api;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.TopknotVo;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.HomeDisplay;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantTagConfig;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.plus.model.CoinRankListBean;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.model.TribeMember;
import com.belnevia.solrifen.plus.model.TribeNotice;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.model.UserNewbieTaskInfo;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperWelfare;
import com.belnevia.solrifen.user.bean.CardBean;
import com.belnevia.solrifen.user.bean.CompleteProfileTip;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.bean.YibaYmms;
import com.belnevia.solrifen.user.bean.YibanNews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import unnamed.ObservableUtil;

public interface UserApi {
    /**
     * Score type codes. Fields in an interface are implicitly public, static and final, so every
     * caller shares these exact string values.
     */
    static final String SCORE_TYPE_COMPLETE_USER_INFO = "COMPLETE_USER_INFO";
    static final String SCORE_TYPE_LOGIN_IN = "LOGIN_IN";
    static final String SCORE_TYPE_LOGIN_TWO = "ONLINE_TWO_M";
    static final String SCORE_TYPE_SAHRE = "SHARE";

    @GET("v3/user/fans")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.UserComplete>>> getFans(
            @Query("userId") String userId,
            @Query("limits") int limits,
            @Query("offset") int offset,
            @Query("keywords") String keyword);

    /**
     * Same paging as getFans but with no search term, sent to the followees path.
     */
    @GET("v3/user/followees")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.UserComplete>>> getFollowers(
            @Query("userId") String userId, @Query("limits") int limits, @Query("offset") int offset);

    @GET("v3/campusMedias")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.UserComplete>>> getCampusMedia(
            @Query("keyword") String keyword, @Query("limits") int limits, @Query("offset") int offset);


    /**
     * A null keyword or departId is left out of the URL, so either filter can be skipped
     * independently.
     */
    @GET("v3/teachers")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.UserComplete>>> getTeacher(
            @Query("keyword") String keyword, @Query("departId") String departId, @Query("limits") int limits, @Query("offset") int offset);

    /**
     * The Java parameter is named param, but it is sent as the userId query key; only the key
     * reaches the server.
     */
    @GET("v3/user/statistics")
    ObservableUtil<Wrapper<com.belnevia.solrifen.plus.model.Statistic>> getStatistic(@Query("userId") String param);

    /**
     * Pages with limit (singular, unlike the limits used by most calls here) plus a long
     * lastOpTime instead of an offset.
     */
    @GET("v3/user/score/records")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.RecordDetail>>> getRecords(
            @Query("limit") int limit, @Query("lastOpTime") long lastOpTime);

    @GET("v3/user/newFans")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.campus.mvp.model.bean.UserSimple>>> getNewFans();

    @GET("v3/academyList")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.Academy>>> getAcademy();

    /**
     * Every filter is optional because Retrofit omits null queries; passing only grade "2" with
     * limits 20 and offset 0 sends grade=2&limits=20&offset=0. The keywords argument goes out as
     * keyword.
     */
    @GET("v3/classmates")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.UserComplete>>> getClassmates(
            @Query("grade") String grade,
            @Query("academy") String academy,
            @Query("major") String major,
            @Query("sex") String sex,
            @Query("keyword") String keywords,
            @Query("limits") int limits,
            @Query("offset") int offset);

    @GET("v3/teachers/mailList")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.DepartVo>>> getDeportVo(
            @Query("departId") String departId);


    /**
     * Shares v3/circles/discovery with getCircleList. The converter maps the same response into
     * whichever type the method declares, here Discover and there TopCircle, so both must fit that
     * response.
     */
    @GET("v3/circles/discovery")
    ObservableUtil<Wrapper<com.belnevia.solrifen.plus.model.Discover>> getDiscover();

    /**
     * Retrofit keeps the fixed extendIds query written in the relative URL; this method adds no
     * further queries.
     */
    @GET("v3/circles/homeDisplay?extendIds=yb_channel_circle")
    ObservableUtil<Wrapper<HomeDisplay>> getHomeDisplay();


    /**
     * Default circle feed paged by limits and a long timeValue; the pinned top items come from the
     * separate call below with no paging.
     */
    @GET("v3/circle/freshList/defaultCircle")
    ObservableUtil<Wrapper<List<FreshItem>>> getFreshList(
            @Query("limits") int limits,
            @Query("timeValue") long timeValue);

    @GET("v3/circle/freshList/defaultCircle/top")
    ObservableUtil<Wrapper<List<FreshItem>>> getTopFreshList();

    @GET("v3/circles/discovery")
    ObservableUtil<Wrapper<TopCircle>> getCircleList();


    /**
     * The id replaces {id} in the path. Retrofit URL-encodes it by default and throws if it is
     * null.
     */
    @GET("v3/fresh/{id}")
    ObservableUtil<Wrapper<FreshItem>> getFreshDetail(@Path("id") String id);

    @POST("v3/points/userBadge")
    ObservableUtil<Wrapper<Object>> getUserBadge();

    /**
     * Same endpoint and query as getUserInfo, but this call parses the result as LoginUserInfo
     * rather than UserComplete.
     */
    @GET("v3/user/profile")
    ObservableUtil<Wrapper<LoginUserInfo>> getLoginUserInfo(
            @Query("userId") String userId);

    /**
     * The map is serialized as the request body by the configured converter.
     */
    @POST("v3/collect")
    ObservableUtil<Wrapper<Object>> collect(@Body Map<String, String> map);

    @GET("v3/user/collectList")
    ObservableUtil<Wrapper<List<FreshCollectVo>>> getCollectList(
            @Query("limits") int limits,
            @Query("timeValue") long timeValue);


    @POST("v3/fresh/delete")
    ObservableUtil<Wrapper<Object>> deleteFresh(@Body Map<String, String> map);

    /**
     * Reply and comment calls both return PublishResult, built from the same kind of string map
     * body.
     */
    @POST("v3/comment/reply")
    ObservableUtil<Wrapper<com.belnevia.solrifen.user.bean.PublishResult>> replyComment(@Body Map<String, String> map);

    @POST("v3/fresh/comment")
    ObservableUtil<Wrapper<com.belnevia.solrifen.user.bean.PublishResult>> commentFresh(@Body Map<String, String> map);

    /**
     * Unlike most write calls, this takes Map<String, Object>, so values can be lists or numbers
     * and are serialized as such.
     */
    @POST("v3/fresh/publish")
    ObservableUtil<Wrapper<PublishResult>> publishFresh(@Body Map<String, Object> map);



    /**
     * Returns PublishResult, the same payload type as the publish and comment calls.
     */
    @POST("v3/thumbsUp")
    ObservableUtil<Wrapper<PublishResult>> doLike(@Body Map<String, String> map);

    @POST("v3/logout")
    ObservableUtil<Wrapper<Object>> logout();

    @POST("v3/reportError/new")
    ObservableUtil<Wrapper<Object>> reportAppError(@Body Map<String, String> map);

    /**
     * Argument order here is userId, timeValue, limits, the reverse of getFreshList's limits,
     * timeValue, so positional arguments must follow each signature.
     */
    @GET("v3/user/freshList")
    ObservableUtil<Wrapper<List<FreshItem>>> getUserFreshList(
            @Query("userId") String userId,
            @Query("timeValue") long timeValue,
            @Query("limits") int limits);

    /**
     * Same argument order and paging as getUserFreshList.
     */
    @GET("v3/user/visitList")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.Visitor>>> getVisitList(
            @Query("userId") String userId,
            @Query("timeValue") long timeValue,
            @Query("limits") int limits);



    /**
     * Parses v3/user/profile into UserComplete; getLoginUserInfo reads the same endpoint as
     * LoginUserInfo.
     */
    @GET("v3/user/profile")
    ObservableUtil<Wrapper<com.belnevia.solrifen.plus.model.UserComplete>> getUserInfo(
            @Query("userId") String userId
    );

    @GET("v3/user/newVisit")
    ObservableUtil<Wrapper<com.belnevia.solrifen.plus.model.NewVisitor>> getNewVisit();

    @POST("v3/reward")
    ObservableUtil<Wrapper<Object>> reward(@Body Map<String, String> map);

    @POST("v3/reward/question")
    ObservableUtil<Wrapper<Object>> setBestQuestion(@Body Map<String, String> map);

    @POST("v3/fresh/report")
    ObservableUtil<Wrapper<Object>> reportFresh(@Body Map<String, String> map);

    /**
     * Takes an Object-valued map, so non-string values keep their JSON type.
     */
    @POST("v3/fresh/user/topFresh")
    ObservableUtil<Wrapper<Object>> topFresh(@Body Map<String, Object> map);

    /**
     * userId fills the path segment, while limits and offset are sent as queries.
     */
    @GET("v3/user/rewardUserList/{userId}")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.RewardUserItem>>> getRewardUserList(
            @Path("userId") String userId,
            @Query("limits") int limits,
            @Query("offset") int offset);

    /**
     * freshId fills the path; the payload is a list of UserComplete, not RewardUserItem as in
     * getRewardUserList.
     */
    @GET("v3/fresh/rewardUserList/{freshId}")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.UserComplete>>> getFreshRewardUserList(
            @Path("freshId") String freshId,
            @Query("limits") int limits,
            @Query("offset") int offset);

    /**
     * Same path as getPullInfoRecommendList; the only difference is that the long goes out as
     * timeValue here and as newestTimeValue there.
     */
    @GET("v3/circle/freshList/info/recommend")
    ObservableUtil<Wrapper<List<FreshItem>>> getInfoRecommendList(
            @Query("limits") int limits,
            @Query("timeValue") long timeValue
    );

    @GET("v3/circle/freshList/info/recommend/top")
    ObservableUtil<Wrapper<List<FreshItem>>> getTopInfoList();

    /**
     * freshId fills the path segment; there is no paging.
     */
    @GET("v3/circle/fresh/info/recommend/some/{freshId}")
    ObservableUtil<Wrapper<List<FreshItem>>> getConsultVideoList(@Path("freshId") String freshId);

    @GET
    ObservableUtil<WrapperWelfare<Object>> getProductList(@Url String url);

    /**
     * Sends the long under newestTimeValue, with the same limits and path as getInfoRecommendList.
     */
    @GET("v3/circle/freshList/info/recommend")
    ObservableUtil<Wrapper<List<FreshItem>>> getPullInfoRecommendList(
            @Query("limits") int limits,
            @Query("newestTimeValue") long newestTimeValue
    );

    /**
     * Takes an Object-valued map body, unlike the string map of tribeExpel.
     */
    @POST("v3/baichuan/tribe/hometown/quit/flag")
    ObservableUtil<Wrapper<Object>> operateTribe(@Body Map<String, Object> map);

    @POST("v3/baichuan/tribe/tribeExpel")
    ObservableUtil<Wrapper<Object>> tribeExpel(@Body Map<String, String> map);

    /**
     * Pages by pageSize and pageNumber rather than limits and offset; getYibanNewsList follows the
     * same scheme.
     */
    @GET("v3/yiban/ymm/list")
    ObservableUtil<Wrapper<List<YibaYmms>>> getYibaYmmsList(@Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);

    @POST("v3/kf5/addKf5Info")
    ObservableUtil<Wrapper<Object>> addKf5Info(@Body Map<String, String> map);

    /**
     * The payload is a plain Integer count; clearMsgCount below resets it with a GET and no
     * parameters.
     */
    @GET("v3/kf5/getMsgCount")
    ObservableUtil<Wrapper<Integer>> getMsgCount();

    @GET("v3/kf5/clearMsgCount")
    ObservableUtil<Wrapper<Object>> clearMsgCount();

    @GET("v3/yiban/news/list")
    ObservableUtil<Wrapper<List<YibanNews>>> getYibanNewsList(@Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);


    /**
     * openIds travels as one query string, so callers must join several ids themselves. The
     * payload is parsed into a HashMap keyed by string.
     */
    @GET("v3/user/profiles")
    ObservableUtil<Wrapper<HashMap<String, UserComplete>>> getUserList(@Query("openIds") String openIds);

    /**
     * The parameter is named openIds but is sent as userIds, and the result is a list rather than
     * a map.
     */
    @GET("v3/user/profiles/userId")
    ObservableUtil<Wrapper<List<UserComplete>>> getUserInfoList(@Query("userIds") String openIds);

    @GET("v3/posters")
    ObservableUtil<Wrapper<List<Poster>>> getServiceBanner(@Query("posterId") String posterId);

    /**
     * Topic content paged by limits and offset.
     */
    @GET("v3/topic")
    ObservableUtil<Wrapper<TopicBean>> getTopicBean(
            @Query("topicId") String topicId,
            @Query("limits") int limits,
            @Query("offset") int offset);

    @GET("v3/circles/serverDisplay")
    ObservableUtil<Wrapper<com.belnevia.solrifen.plus.model.ServiceDisplay>> getServiceDisplay();

    /**
     * The header allows responses up to 3600 seconds old. Whether a cache answers depends on how
     * the HTTP client is configured.
     */
    @GET("v3/user/getUserByClassId")
    @Headers("Cache-Control: max-age=3600")
    ObservableUtil<Wrapper<List<com.belnevia.solrifen.plus.model.UserComplete>>> getClassUserList(
            @Query("classId") String classId);

    @GET("v3/user/reply/list/circle")
    ObservableUtil<Wrapper<ReplyMsgBean>> getReplyMsg();

    @GET("v3/user/reply/msgNum")
    ObservableUtil<Wrapper<UserSocialInfo>> getReplyNum();

    /**
     * Retrofit turns the boolean into the text true or false in the query.
     */
    @GET("v3/user/hotList")
    ObservableUtil<Wrapper<UserHotListVo>> getUserHotList(@Query("isYesterday") boolean isYesterday);

    @POST("v3/user/hotList/Like")
    ObservableUtil<Wrapper<Object>> redListLike(@Body Map<String, Object> map);

    @GET("v3/youzan/points/sync")
    ObservableUtil<Wrapper<Object>> youzanPointsSync();

    /**
     * The fixed extendIds query in the path is sent as written.
     */
    @GET("v3/card/homeDisplay?extendIds=yb_banner")
    ObservableUtil<Wrapper<List<CardBean>>> showHomeCardDisplay();


    @GET("v3/user/score/treasureList")
    ObservableUtil<Wrapper<List<CoinRankListBean>>> treasureList();

    @GET("v3/startImg")
    ObservableUtil<Wrapper<Object>> getHomeStartAdItem();

    /**
     * The Java argument timeStamp is sent under the key timeValue.
     */
    @GET("v3/innerInfo/getInnerInfo")
    ObservableUtil<Wrapper<List<InnerInfo>>> getInnerInfo(@Query("timeValue") long timeStamp);

    @GET("v3/topknot/getTopknotList")
    ObservableUtil<Wrapper<List<TopknotVo>>> getTopknotList(@Query("limits") int limits, @Query("offset") int offset);

    @GET("v3/topknot/getMyTopknotList")
    ObservableUtil<Wrapper<List<TopknotVo>>> getMyTopknotList();

    @POST("v3/topknot/userBuy")
    ObservableUtil<Wrapper<Object>> userBuyHeadWear(@Body Map<String, String> map);

    @GET("v3/config")
    ObservableUtil<Wrapper<TenantTagConfig>> tagConfig();

    @GET("v3/tenantList")
    ObservableUtil<Wrapper<List<TenantInfo>>> getTenantInfo(@Query("tenantId") String tenantId);

    /**
     * Coordinates are strings, so the caller controls their number format.
     */
    @GET("v3/tenantListByDistance")
    ObservableUtil<Wrapper<List<TenantInfo>>> getTenantInfoByDistance(@Query("lng") String lng, @Query("lat") String lat);

    @GET("v3/points/userCompleteNewbieTask")
    ObservableUtil<Wrapper<UserNewbieTaskInfo>> getUserNewbieTaskInfo();

    @POST("v3/user/item/update")
    ObservableUtil<Wrapper<Object>> updateUserInfo(@Body Map<String, String> map);


    @POST("v3/user/hideItem/update")
    ObservableUtil<Wrapper<Object>> updatePageItem(@Body Map<String, String> map);

    /**
     * Like getProductList, the URL comes at call time, but this result is wrapped in Wrapper.
     */
    @GET
    ObservableUtil<Wrapper<Object>> requestDynamicUrl(@Url String url);

    @POST("v3/open/apply")
    ObservableUtil<Wrapper<Object>> apply(@Body Map<String, String> map);

    /**
     * The body is a MsgNoticeState object rather than a map; getMsgNoticeState returns the same
     * type, sending ownerId as userId.
     */
    @POST("v3/user/msg/states")
    ObservableUtil<Wrapper<Object>> setMsgNoticeState(@Body MsgNoticeState msgNoticeState);

    @GET("v3/user/focusAndMsg/states")
    ObservableUtil<Wrapper<MsgNoticeState>> getMsgNoticeState(@Query("userId") String ownerId);

    @POST("v3/user/registerIm")
    ObservableUtil<Wrapper<Object>> registerIm();

    /**
     * size is sent as limit, and tribeId is a long, whereas the announce calls take the tribe id
     * as a String.
     */
    @GET("v3/enroll/2018/hometown/tribe/members")
    ObservableUtil<Wrapper<List<TribeMember>>> getTribeMember(@Query("tribeId") long tribeId,
                                                              @Query("limit") int size,
                                                              @Query("offset") int offset);

    @GET("v3/baichuan/tribe/hometown/check")
    ObservableUtil<Wrapper<Boolean>> checkIsHometownTribe(@Query("tribeId") long tribeId);

    /**
     * The payload is a String rather than Object.
     */
    @POST("v3/baichuan/tribe/announce/create")
    ObservableUtil<Wrapper<String>> createTribeNotice(@Body Map<String, String> map);

    /**
     * POST with only a path segment and no body.
     */
    @POST("v3/baichuan/tribe/announce/setRead/{announceId}")
    ObservableUtil<Wrapper<Object>> reportTribeNoticeRead(@Path("announceId") String announceId);

    @GET("v3/baichuan/tribe/announce/count")
    ObservableUtil<Wrapper<Integer>> getTribeNoticeCount(@Query("tribeId") String tribeId);

    @GET("v3/baichuan/tribe/announce/list")
    ObservableUtil<Wrapper<List<TribeNotice>>> getTribeNoticeList(@Query("tribeId") String tribeId,
                                                                  @Query("limit") int limit,
                                                                  @Query("offset") int offset);

    @GET("v3/baichuan/tribe/announce/popup")
    ObservableUtil<Wrapper<TribeNotice>> getTribeNoticePopup(@Query("tribeId") String tribeId);

    /**
     * Returns a plain list of strings.
     */
    @GET("v3/baichuan/tribe/manager/list")
    ObservableUtil<Wrapper<List<String>>> getTribeNoticeManager(@Query("tribeId") String tribeId);

    @POST("v3/user/visit")
    ObservableUtil<Wrapper<Object>> uploadVisit(@Body Map<String, String> map);

    @GET("v3/user/conceal/{userId}")
    ObservableUtil<Wrapper<Object>> checkIsConceal(@Path("userId") String userId);

    /**
     * POST with no body; both values go in the query string, the user under targetId.
     */
    @POST("v3/user/visitList/del")
    ObservableUtil<Wrapper<Object>> delVisitHistory(@Query("targetId") String userId,
                                                    @Query("timestamp") long timestamp);

    /**
     * toggle is passed as a string and sent as written, alongside targetId.
     */
    @POST("v3/user/conceal")
    ObservableUtil<Wrapper<Object>> updateConceal(@Query("targetId") String userId, @Query("toggle") String toggle);

    /**
     * Same Map body style as other writes, but the payload is a CompleteProfileTip.
     */
    @POST("v3/user/score/operation")
    ObservableUtil<Wrapper<CompleteProfileTip>> scoreOperation(@Body Map<String, String> map);

    @POST("v3/collect/link")
    ObservableUtil<Wrapper<Object>> collectLink(@Body Map<String, String> map);
}
