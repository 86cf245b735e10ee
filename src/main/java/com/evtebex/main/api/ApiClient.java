/*
 * Builds one shared HTTP service for the app's backend and adds a helper that rotates among
 * alternate API base URLs. The nested interface declares each endpoint as a form-encoded POST or a
 * parameterless GET. Every endpoint returns a c_2 wrapping a ServerResult of a bean type. The
 * static block builds the implementation once, on first use of the class, from an HttpConfig that
 * carries timeouts, a connection pool, a cache, an interceptor, converter factories and a call
 * adapter factory. updateApiUrlIndex takes a failed path and error text, reports the failure, and
 * advances a stored index into ApiUrlInterceptor.API_URLS, wrapping to zero and throttled by a
 * timestamp kept in AppSessionStore.
 */
package com.evtebex.main.api;

import com.evtebex.base.http.HttpConfig;
import com.evtebex.base.http.RetrofitFactory;
import com.evtebex.base.storage.session.AppSessionStore;
import com.evtebex.base.storage.prefs.PreferenceCache;
import com.evtebex.base.log.Logger;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.bean.AlbumList;
import com.evtebex.main.bean.NotifyAppStateResult;
import com.evtebex.main.bean.PictureCheckResult;
import com.evtebex.main.bean.UpdateInfo;
import com.evtebex.main.bean.aiya.AiyaEffectList;
import com.evtebex.main.bean.api.ServerResult;
import com.evtebex.main.bean.call.AcceptInvitationResult;
import com.evtebex.main.bean.call.AgoraMediaToken;
import com.evtebex.main.bean.call.FinishChatResult;
import com.evtebex.main.bean.call.FinishInvitationResult;
import com.evtebex.main.bean.checkin.CheckInInfo;
import com.evtebex.main.bean.checkin.CheckInResult;
import com.evtebex.main.bean.contacts.AddFriendResult;
import com.evtebex.main.bean.contacts.FansList;
import com.evtebex.main.bean.contacts.FollowStatus;
import com.evtebex.main.bean.contacts.FollowsList;
import com.evtebex.main.bean.contacts.FreeChatResult;
import com.evtebex.main.bean.contacts.FriendList;
import com.evtebex.main.bean.contacts.FriendRequestList;
import com.evtebex.main.bean.crush.CrushResult;
import com.evtebex.main.bean.faq.FaqDetail;
import com.evtebex.main.bean.gift.GiftList;
import com.evtebex.main.bean.gift.SendGiftResult;
import com.evtebex.main.bean.guardian.BuyGuardianResult;
import com.evtebex.main.bean.guardian.GuardianInfo;
import com.evtebex.main.bean.login.LoginResult;
import com.evtebex.main.bean.mall.BuyCheckInCardResult;
import com.evtebex.main.bean.mall.BuyMessageResult;
import com.evtebex.main.bean.mall.CheckInSkuList;
import com.evtebex.main.bean.mall.MessageSkuList;
import com.evtebex.main.bean.match.BuyAddFriendPrivilegeResult;
import com.evtebex.main.bean.match.MatchFilterList;
import com.evtebex.main.bean.match.MatchHistoryList;
import com.evtebex.main.bean.match.MatchResult;
import com.evtebex.main.bean.message.MessageFilterResult;
import com.evtebex.main.bean.message.MessageReadStatusList;
import com.evtebex.main.bean.message.SendMessageResult;
import com.evtebex.main.bean.message.text.RecentMessageList;
import com.evtebex.main.bean.message.text.TranslateResult;
import com.evtebex.main.bean.message.text.UnreadMessageList;
import com.evtebex.main.bean.message.text.UnreadNumber;
import com.evtebex.main.bean.message.transmission.GiftReceivedResultList;
import com.evtebex.main.bean.money.BuyDiamondsResult;
import com.evtebex.main.bean.money.BuyDiamondsUrl;
import com.evtebex.main.bean.money.DiamondNoticeList;
import com.evtebex.main.bean.money.DiamondSkuList;
import com.evtebex.main.bean.money.ExchangePointsResult;
import com.evtebex.main.bean.money.PaymentChannelList;
import com.evtebex.main.bean.money.PointSkuList;
import com.evtebex.main.bean.money.UpdateNicknameResult;
import com.evtebex.main.bean.oss.OSS;
import com.evtebex.main.bean.phone.VerifyOtpResult;
import com.evtebex.main.bean.record.CallHistoryList;
import com.evtebex.main.bean.record.RecordsList;
import com.evtebex.main.bean.report.ReportItemList;
import com.evtebex.main.bean.robot.RobotIncomingCallTimeList;
import com.evtebex.main.bean.sayhi.SayHiList;
import com.evtebex.main.bean.sayhi.SayHiResult;
import com.evtebex.main.bean.sayhi.SayHiToListResult;
import com.evtebex.main.bean.search.SearchRecommend;
import com.evtebex.main.bean.search.SearchResult;
import com.evtebex.main.bean.settings.BlockList;
import com.evtebex.main.bean.settings.ConnectAccountList;
import com.evtebex.main.bean.tab.AnchorTabTypeList;
import com.evtebex.main.bean.treasurebox.OpenTreasureBoxResult;
import com.evtebex.main.bean.treasurebox.TreasureBox;
import com.evtebex.main.bean.user.AccountBalance;
import com.evtebex.main.bean.user.AnchorList;
import com.evtebex.main.bean.user.QueryUserBriefResult;
import com.evtebex.main.bean.user.QueryUserDetailResult;
import com.evtebex.main.bean.video.VideoStatus;
import com.evtebex.main.bean.vip.BuyVipResult;
import com.evtebex.main.bean.vip.SubscribeVipResult;
import com.evtebex.main.bean.vip.VipSkuList;
import com.evtebex.main.chat.room.RoomInfo;
import com.evtebex.main.manager.ApiUrlSwitchManager;
import com.evtebex.main.manager.ErrorLogReporter;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

import retrofit2.adapter.rxjava.g_2;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.v.b.k;

import rx.c_2;

/**
 * Holds no instance state; all access goes through the static field and the static helper, so
 * touching either one runs the static initializer below first.
 */
public class ApiClient {
    /**
     * Assigned once, in the static block; if that block throws, Java marks the class as failed,
     * and every later access raises NoClassDefFoundError instead of retrying the setup.
     */
    public static final ApiService service;

    /**
     * The annotations are Retrofit's: each method describes one HTTP call, and every invocation
     * builds a new request from its arguments. Several methods share a path and differ only in
     * which form fields they send, so the method you pick decides the exact body.
     */
    public interface ApiService {
        @Headers("new:pay")
        @POST("pay/diamondBuy")
        @FormUrlEncoded
        c_2<ServerResult<BuyDiamondsResult>> googleBuyDiamonds(@Field("type") int type, @Field("purchaseData") String purchaseData, @Field("signature") String signature);

        /**
         * A leading slash makes Retrofit resolve the path from the host root and drop any path
         * segment of the base URL, while paths without one append to the base path. With the
         * host-only base URL set in the static block, both forms end up at the same place.
         */
        @Headers("new:pay")
        @POST("/pay/vipSubscribeBuy")
        @FormUrlEncoded
        c_2<ServerResult<SubscribeVipResult>> subscribeVip(@Field("type") int type, @Field("purchaseData") String purchaseData, @Field("signature") String signature);

        /**
         * sku and price are both strings, so the price goes out exactly as the caller formats it,
         * not as a number.
         */
        @Headers("new:pay")
        @POST("/pay/diamondCooperateListBySku")
        @FormUrlEncoded
        c_2<ServerResult<PaymentChannelList>> queryPaymentChannelList(@Field("sku") String sku, @Field("price") String price);

        /**
         * Only the skuId is sent, so a channel picked from queryPaymentChannelList is not part of
         * this request body.
         */
        @Headers("new:pay")
        @POST("pay/diamondBuy/cooperate")
        @FormUrlEncoded
        c_2<ServerResult<BuyDiamondsUrl>> thirdPartyBuyDiamonds(@Field("skuId") String skuId);

        /**
         * The payload type is left as Object here and on the other Object endpoints, so no typed
         * bean is bound to it and callers should read only the ServerResult wrapper.
         */
        @Headers("new:pay")
        @POST("pay/orderInfo")
        @FormUrlEncoded
        c_2<ServerResult<Object>> submitOderInfo(@Field("uuid") String uuid, @Field("type") String type, @Field("info") String info);

        @GET("/pay/diamondSkuListByCountry")
        @Headers("new:pay")
        c_2<ServerResult<DiamondSkuList>> queryDiamondSkuList();

        /**
         * The match group shares the new:match header. endRandomMatch and finishRandomChat take a
         * matchId, which the caller has to keep from this match flow.
         */
        @Headers("new:match")
        @POST("chat/startRandomMatch")
        @FormUrlEncoded
        c_2<ServerResult<MatchResult>> startRandomMatch(@Field("typeId") String typeId);

        /**
         * The method name and the path differ: this call posts to leaveRandomMatch, while
         * finishRandomChat below posts to finishRandomMatch and also sends typeId and matchUserId.
         */
        @Headers("new:match")
        @POST("chat/leaveRandomMatch")
        @FormUrlEncoded
        c_2<ServerResult<Object>> endRandomMatch(@Field("matchId") String matchId);

        @Headers("new:match")
        @POST("chat/finishRandomMatch")
        @FormUrlEncoded
        c_2<ServerResult<Object>> finishRandomChat(@Field("typeId") String typeId, @Field("matchId") String matchId, @Field("matchUserId") String matchUserId);

        /**
         * Returns the filter list whose type ids are the typeId values that startRandomMatch and
         * finishRandomChat send.
         */
        @GET("chat/getRandomTypeList")
        @Headers("new:match")
        c_2<ServerResult<MatchFilterList>> queryRandomMatchFilterList();

        /**
         * Shares CrushResult with queryRobotIncomingCallVideo further down, so the same bean
         * parses both responses.
         */
        @GET("chat/startRandomMatchVC")
        @Headers("new:match")
        c_2<ServerResult<CrushResult>> queryCrushResult();

        /**
         * Login and register are untagged, so they go out without the new header.
         */
        @POST("user/login")
        @FormUrlEncoded
        c_2<ServerResult<LoginResult>> login(@Field("idToken") String idToken, @Field("registrationToken") String registrationToken);

        @POST("user/register")
        @FormUrlEncoded
        c_2<ServerResult<LoginResult>> register(@Field("idToken") String idToken, @Field("avatar") String avatar, @Field("username") String username, @Field("gender") String gender, @Field("birthday") String birthday, @Field("channel") String channel, @Field("sharedUserSerial") String sharedUserSerial);

        @GET("/updateInfo")
        c_2<ServerResult<UpdateInfo>> checkUpdate();

        /**
         * type is an int sent as its decimal text, e.g. 1 becomes "1"; like verifyOtp, this call
         * is tagged new:base.
         */
        @POST("/sendOtp")
        @Headers("new:base")
        @FormUrlEncoded
        c_2<ServerResult<Object>> sendOtp(@Field("phoneNumber") String phoneNumber, @Field("type") int type, @Field("channel") String channel);

        @POST("/getCustomTokenByValidateOtp")
        @Headers("new:base")
        @FormUrlEncoded
        c_2<ServerResult<VerifyOtpResult>> verifyOtp(@Field("phoneNumber") String phoneNumber, @Field("otp") String otp);

        /**
         * The next block of chat calls is keyed by roomNumber; createChatRoom returns the RoomInfo
         * a caller needs before it can send the room number to the later calls.
         */
        @POST("user/chatRequest")
        @FormUrlEncoded
        c_2<ServerResult<Object>> sendInvitationOnline(@Field("targetUserId") String targetUserId);

        /**
         * chatType is an int chosen by the caller; the interface does not restrict its range.
         */
        @POST("chat/create1V1Room")
        @FormUrlEncoded
        c_2<ServerResult<RoomInfo>> createChatRoom(@Field("calledUserId") String calledUserId, @Field("chatType") int chatType);

        @POST("chat/getMediaToken")
        @FormUrlEncoded
        c_2<ServerResult<AgoraMediaToken>> queryAgoraMediaToken(@Field("roomNumber") String roomNumber);

        @POST("chat/acceptCall")
        @FormUrlEncoded
        c_2<ServerResult<AcceptInvitationResult>> acceptInvitation(@Field("roomNumber") String roomNumber);

        @POST("chat/dialogOpen")
        @FormUrlEncoded
        c_2<ServerResult<Object>> recordReceiveInvitation(@Field("roomNumber") String roomNumber);

        /**
         * statusCode is a string, so numeric codes must be converted by the caller before they are
         * sent.
         */
        @POST("chat/finishCall")
        @FormUrlEncoded
        c_2<ServerResult<FinishInvitationResult>> finishInvitation(@Field("roomNumber") String roomNumber, @Field("action") String action, @Field("statusCode") String statusCode);

        @POST("chat/finishChat")
        @FormUrlEncoded
        c_2<ServerResult<FinishChatResult>> finishChat(@Field("roomNumber") String roomNumber, @Field("action") String action);

        @POST("/chat/uploadChatEvent")
        @FormUrlEncoded
        c_2<ServerResult<Object>> uploadChatEvent(@Field("roomNumber") String roomNumber, @Field("resultJson") String resultJson);

        /**
         * The boolean is sent as its text form, "true" or "false".
         */
        @POST("chat/checkCrash")
        @FormUrlEncoded
        c_2<ServerResult<Object>> uploadCrashIn1V1Call(@Field("roomNumber") String roomNumber, @Field("isCrash") boolean isCrash);

        /**
         * Several tags must already be joined into this one tagIds string, in whatever format the
         * caller and server agree on.
         */
        @POST("chat/evaluationCommit")
        @FormUrlEncoded
        c_2<ServerResult<Object>> submitEvaluation(@Field("roomNumber") String roomNumber, @Field("score") int score, @Field("tagIds") String tagIds);

        @POST("chat/report")
        @FormUrlEncoded
        c_2<ServerResult<Object>> reportChat(@Field("targetUserId") String targetUserId, @Field("roomNumber") String roomNumber, @Field("index") String index);

        @GET("/pay/vipInfo")
        c_2<ServerResult<VipSkuList>> queryVipSkuList();

        /**
         * buyVip and renewVip return the same BuyVipResult bean and differ only in path.
         */
        @POST("/pay/vipBuy")
        @FormUrlEncoded
        c_2<ServerResult<BuyVipResult>> buyVip(@Field("skuId") String skuId);

        @POST("/pay/vipRenew")
        @FormUrlEncoded
        c_2<ServerResult<BuyVipResult>> renewVip(@Field("skuId") String skuId);

        /**
         * pageNumber and pageSize go out unchanged; which page number is the first one is settled
         * by the callers and the server, not by this interface.
         */
        @POST("chat/matchedUserList")
        @FormUrlEncoded
        c_2<ServerResult<MatchHistoryList>> queryRandomMatchHistory(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        /**
         * Two overloads post to friend/apply. This one leaves out type entirely, and the next one
         * sends it, so the server sees a missing field rather than a default value.
         */
        @POST("friend/apply")
        @FormUrlEncoded
        c_2<ServerResult<AddFriendResult>> addFriend(@Field("targetUserId") String targetUserId);

        @POST("friend/apply")
        @FormUrlEncoded
        c_2<ServerResult<AddFriendResult>> addFriend(@Field("targetUserId") String targetUserId, @Field("type") String type);

        @POST("/friend/alias")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateAlias(@Field("targetUserId") String targetUserId, @Field("alias") String alias);

        @POST("friend/list")
        @FormUrlEncoded
        c_2<ServerResult<FriendList>> queryFriendList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @GET("/searchIndex")
        c_2<ServerResult<SearchRecommend>> querySearchRecommend();

        @POST("friend/block")
        @FormUrlEncoded
        c_2<ServerResult<Object>> blockUser(@Field("targetUserId") String targetUserId);

        @POST("friend/unblock")
        @FormUrlEncoded
        c_2<ServerResult<Object>> removeBlockedUser(@Field("targetUserId") String targetUserId);

        /**
         * Paged like the other list calls, with caller-supplied pageNumber and pageSize.
         */
        @POST("friend/blockedList")
        @FormUrlEncoded
        c_2<ServerResult<BlockList>> queryBlockList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("/user/setStranger")
        @FormUrlEncoded
        c_2<ServerResult<Object>> relationshipResetToStranger(@Field("targetUserId") String targetUserId);

        /**
         * Unlike the other friend calls, this one names its field friendUserId instead of
         * targetUserId.
         */
        @POST("friend/delete")
        @FormUrlEncoded
        c_2<ServerResult<Object>> deleteFriend(@Field("friendUserId") String friendUserId);

        /**
         * Sends an idToken under the same field name that login uses.
         */
        @POST("/user/addBind")
        @FormUrlEncoded
        c_2<ServerResult<Object>> addConnectAccount(@Field("idToken") String idToken);

        @GET("/user/bindList")
        c_2<ServerResult<ConnectAccountList>> getConnectAccountList();

        @GET("user/logout")
        c_2<ServerResult<Object>> logout();

        @GET("user/current")
        c_2<ServerResult<LoginResult>> queryCurrentUser();

        @GET("/pay/queryBalance")
        c_2<ServerResult<AccountBalance>> queryAccountBalance();

        /**
         * The trailing slash in the path is kept, so the request URL ends with a slash, unlike the
         * other paths.
         */
        @GET("user/signIn/")
        c_2<ServerResult<CheckInResult>> checkIn();

        @GET("user/signRanList")
        c_2<ServerResult<CheckInInfo>> queryCheckInInfo();

        @POST("user/albumList")
        @FormUrlEncoded
        c_2<ServerResult<AlbumList>> queryAlbumList(@Field("userId") String userId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        /**
         * target is an int and isOssUpload a boolean, both sent as text next to filePath.
         */
        @POST("user/upload")
        @FormUrlEncoded
        c_2<ServerResult<PictureCheckResult>> checkPicture(@Field("target") int target, @Field("isOssUpload") boolean isOssUpload, @Field("filePath") String filePath);

        /**
         * Several album ids must already be joined into the single albumIds string.
         */
        @POST("user/deleteAlbum")
        @FormUrlEncoded
        c_2<ServerResult<Object>> deletePicture(@Field("albumIds") String albumIds);

        @GET("/pay/messagePacketSkuList")
        c_2<ServerResult<MessageSkuList>> queryMessageSkuList();

        @GET("/pay/checkinRatioSkuList")
        c_2<ServerResult<CheckInSkuList>> queryCheckInSkuList();

        @POST("/pay/messagePacketBuy")
        @FormUrlEncoded
        c_2<ServerResult<BuyMessageResult>> buyMessage(@Field("skuId") String skuId);

        @POST("/pay/checkinRatioBuy")
        @FormUrlEncoded
        c_2<ServerResult<BuyCheckInCardResult>> buyCheckInCard(@Field("skuId") String skuId);

        /**
         * The upgrade uses the same BuyCheckInCardResult bean as buyCheckInCard.
         */
        @POST("/pay/checkinRatioUpgrade")
        @FormUrlEncoded
        c_2<ServerResult<BuyCheckInCardResult>> upgradeCheckInCard(@Field("skuId") String skuId);

        @GET("pay/pointSkuList")
        c_2<ServerResult<PointSkuList>> queryPointsSkuList();

        @POST("pay/pointBuy")
        @FormUrlEncoded
        c_2<ServerResult<ExchangePointsResult>> exchangePoints(@Field("skuId") String skuId);

        @POST("message/giftAccepted")
        @FormUrlEncoded
        c_2<ServerResult<Object>> acceptGift(@Field("messageId") String messageId);

        @POST("/pay/guardianBuy")
        @FormUrlEncoded
        c_2<ServerResult<BuyGuardianResult>> buyGuardian(@Field("targetUserId") String targetUserId);

        @POST("pay/enableChatBuy")
        @FormUrlEncoded
        c_2<ServerResult<BuyAddFriendPrivilegeResult>> buyAddFriendPrivilege(@Field("targetUserId") String targetUserId);

        @POST("pay/profileBuy")
        @FormUrlEncoded
        c_2<ServerResult<Object>> buyAlbumPrivilege(@Field("targetUserId") String targetUserId);

        @GET("/pay/diamondBuyNotice")
        c_2<ServerResult<DiamondNoticeList>> queryDiamondNoticeList();

        /**
         * queryDiamondRecordsList and queryPointRecordsList both return RecordsList; only the
         * diamond variant takes a type filter.
         */
        @POST("chat/historyList")
        @FormUrlEncoded
        c_2<ServerResult<CallHistoryList>> queryCallHistoryList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("pay/diamondLogList")
        @FormUrlEncoded
        c_2<ServerResult<RecordsList>> queryDiamondRecordsList(@Field("type") int type, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("pay/pointLogList")
        @FormUrlEncoded
        c_2<ServerResult<RecordsList>> queryPointRecordsList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        /**
         * Several message ids go in one messageIds string, the same pattern as
         * queryMessageReadStatus.
         */
        @POST("/message/giftStatus")
        @FormUrlEncoded
        c_2<ServerResult<GiftReceivedResultList>> checkGiftReceived(@Field("messageIds") String messageIds);

        @POST("gift/list")
        @FormUrlEncoded
        c_2<ServerResult<GiftList>> queryGiftList(@Field("scene") String scene);

        /**
         * scene matches the value given to queryGiftList, and amount is an int count sent as text.
         */
        @POST("gift/buy")
        @FormUrlEncoded
        c_2<ServerResult<SendGiftResult>> sendGift(@Field("scene") String scene, @Field("roomNumber") String roomNumber, @Field("toUserId") String toUserId, @Field("giftId") String giftId, @Field("amount") int amount);

        /**
         * Tagged new:base like the OTP calls, so it carries the same header value.
         */
        @POST("/message/filter")
        @FormUrlEncoded
        @Headers("new:base")
        c_2<ServerResult<MessageFilterResult>> messageFilter(@Field("roomNumber") String roomNumber, @Field("content") String content, @Field("receiveUserId") String receiveUserId);

        /**
         * errorCode and errorInfo are free strings; the error code "1008" used in
         * updateApiUrlIndex is one such value passed through ErrorLogReporter.
         */
        @POST("/client/addErrorLog")
        @FormUrlEncoded
        @Headers("new:base")
        c_2<ServerResult<Object>> reportErrorLog(@Field("errorCode") String errorCode, @Field("errorInfo") String errorInfo);

        @GET("/message/unreadList")
        c_2<ServerResult<UnreadMessageList>> queryUnreadMessageList();

        @GET("/message/unreadCount")
        c_2<ServerResult<UnreadNumber>> queryUnreadNumber();

        @POST("/message/recentList")
        @FormUrlEncoded
        c_2<ServerResult<RecentMessageList>> queryRecentMessageList(@Field("targetUserId") String targetUserId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        /**
         * /message/read is reached three ways. This GET has no body; the two POSTs below send
         * targetUserId or targetUserIds, and only that field name tells them apart.
         */
        @GET("/message/read")
        c_2<ServerResult<Object>> setAllMessageRead();

        @POST("/message/read")
        @FormUrlEncoded
        c_2<ServerResult<Object>> setMessageReadByUid(@Field("targetUserId") String targetUserId);

        @POST("/message/read")
        @FormUrlEncoded
        c_2<ServerResult<Object>> setMessageReadByUids(@Field("targetUserIds") String targetUserIds);

        @POST("/message/sayHi")
        @FormUrlEncoded
        c_2<ServerResult<SayHiResult>> sayHi(@Field("receiveUserId") String receiveUserId);

        @GET("/user/regSayHiList")
        c_2<ServerResult<SayHiList>> querySayHiList();

        @GET("/user/regSayHiSend")
        c_2<ServerResult<SayHiToListResult>> sayHiToList();

        @POST("/message/readStatus")
        @FormUrlEncoded
        c_2<ServerResult<MessageReadStatusList>> queryMessageReadStatus(@Field("messageIds") String messageIds);

        @POST("/peltazoFaqInfo")
        @FormUrlEncoded
        c_2<ServerResult<FaqDetail>> queryFaqDetail(@Field("faqId") String faqId);

        /**
         * keyword and tagId are both strings; a null one is left out of the form body.
         */
        @POST("/search")
        @FormUrlEncoded
        c_2<ServerResult<SearchResult>> searchUser(@Field("keyword") String keyword, @Field("tagId") String tagId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("/feedback")
        @FormUrlEncoded
        c_2<ServerResult<Object>> submitFeedback(@Field("email") String email, @Field("content") String content);

        @POST("/notifyRegistrationToken")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateRegId(@Field("type") int type, @Field("registrationToken") String registrationToken);

        @GET("user/video")
        c_2<ServerResult<VideoStatus>> queryVideoStatus();

        /**
         * indexType and langId are strings passed as given, next to the usual paging pair.
         */
        @POST("/get1V1List")
        @FormUrlEncoded
        c_2<ServerResult<AnchorList>> queryAnchorList(@Field("indexType") String indexType, @Field("langId") String langId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("/chatIndexTypeList")
        @FormUrlEncoded
        c_2<ServerResult<AnchorTabTypeList>> getAnchorTabTypeList(@Field("type") int type);

        /**
         * Masks and filters parse into the same AiyaEffectList bean; only the path differs.
         */
        @GET("chat/getEffectMaskList")
        c_2<ServerResult<AiyaEffectList>> queryMaskList();

        @GET("/chat/getEffectFilterList")
        c_2<ServerResult<AiyaEffectList>> queryFilterList();

        @POST("/translate/text")
        @FormUrlEncoded
        c_2<ServerResult<TranslateResult>> translate(@Field("sourceUserId") String sourceUserId, @Field("content") String content, @Field("lang") String lang);

        @POST("friend/unmute")
        @FormUrlEncoded
        c_2<ServerResult<Object>> cancelMuteGoogleNotification(@Field("targetUserId") String targetUserId);

        @POST("friend/mute")
        @FormUrlEncoded
        c_2<ServerResult<Object>> muteGoogleNotification(@Field("targetUserId") String targetUserId);

        /**
         * action is a string, so the accept or reject choice is encoded by the caller.
         */
        @POST("/friend/requestAudit")
        @FormUrlEncoded
        c_2<ServerResult<Object>> handleFriendRequest(@Field("applyId") String applyId, @Field("action") String action);

        /**
         * enableFreeChat and cancelFreeChat both return FreeChatResult.
         */
        @POST("friend/free")
        @FormUrlEncoded
        c_2<ServerResult<FreeChatResult>> enableFreeChat(@Field("targetUserId") String targetUserId);

        @POST("friend/unfree")
        @FormUrlEncoded
        c_2<ServerResult<FreeChatResult>> cancelFreeChat(@Field("targetUserId") String targetUserId);

        @POST("/friend/requestList")
        @FormUrlEncoded
        c_2<ServerResult<FriendRequestList>> queryFriendRequestList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @GET("chat/rbCallTimeList")
        c_2<ServerResult<RobotIncomingCallTimeList>> queryRobotIncomingCallTimeList();

        @GET("chat/rbCallVideo")
        c_2<ServerResult<CrushResult>> queryRobotIncomingCallVideo();

        @POST("/user/guardianInfo")
        @FormUrlEncoded
        c_2<ServerResult<GuardianInfo>> queryGuardianInfo(@Field("userId") String userId);

        @GET("user/treasureBoxInfo")
        c_2<ServerResult<TreasureBox>> queryTreasureBox();

        @GET("user/openedTreasureBox")
        c_2<ServerResult<OpenTreasureBoxResult>> openTreasureBox();

        @POST("user/profile")
        @FormUrlEncoded
        c_2<ServerResult<QueryUserDetailResult>> queryUserDetail(@Field("id") String id);

        /**
         * Several user ids must already be joined into the single userIds string.
         */
        @POST("user/profileBriefs")
        @FormUrlEncoded
        c_2<ServerResult<QueryUserBriefResult>> queryUserBrief(@Field("userIds") String userIds);

        /**
         * queryFollows and queryFans post to the same path. The int type field selects the list,
         * and each method parses the reply into a different bean.
         */
        @POST("user/followList")
        @FormUrlEncoded
        c_2<ServerResult<FollowsList>> queryFollows(@Field("type") int type, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("user/followList")
        @FormUrlEncoded
        c_2<ServerResult<FansList>> queryFans(@Field("type") int type, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("user/follow")
        @FormUrlEncoded
        c_2<ServerResult<FollowStatus>> updateFollowStatus(@Field("id") String id);

        /**
         * Each profileUpdate variant sends only its own field, two for the background time range,
         * so one call changes only what it names, as far as the request shows.
         */
        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateAvatar(@Field("avatar") String avatar);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateGender(@Field("gender") int gender);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateBirthday(@Field("birthday") String birthday);

        /**
         * The ContactUs endpoints mirror the plain message send, recent-list, unread-list and read
         * calls, each under its own path.
         */
        @POST("/message/sendByContactUs")
        @FormUrlEncoded
        c_2<ServerResult<SendMessageResult>> sendCustomerServiceMessage(@Field("type") String type, @Field("receiveUserId") String receiveUserId, @Field("content") String content);

        @POST("/message/recentListByContactUs")
        @FormUrlEncoded
        c_2<ServerResult<RecentMessageList>> queryCustomerServiceRecentMessageList(@Field("targetUserId") String targetUserId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

        @POST("/message/unreadListByContactUs")
        @FormUrlEncoded
        c_2<ServerResult<UnreadMessageList>> queryCustomerServiceUnreadList(@Field("targetUserIds") String targetUserIds);

        @GET("/message/readByContactUs")
        c_2<ServerResult<Object>> setCustomerServiceMessageRead();

        @POST("user/notifyFront")
        @FormUrlEncoded
        c_2<ServerResult<NotifyAppStateResult>> notifyAppState(@Field("front") boolean front);

        /**
         * Three methods post to /message/send. Audio adds second; file adds imageRatio and
         * duration; text adds neither. The type string has to match the variant you choose.
         */
        @POST("/message/send")
        @FormUrlEncoded
        c_2<ServerResult<SendMessageResult>> sendAudioMessage(@Field("type") String type, @Field("receiveUserId") String receiveUserId, @Field("content") String content, @Field("second") int second);

        /**
         * imageRatio is a double sent in Java's decimal text form, e.g. 0.75 becomes "0.75".
         */
        @POST("/message/send")
        @FormUrlEncoded
        c_2<ServerResult<SendMessageResult>> sendFileMessage(@Field("type") String type, @Field("receiveUserId") String receiveUserId, @Field("content") String content, @Field("imageRatio") double imageRatio, @Field("duration") int duration);

        @POST("/message/send")
        @FormUrlEncoded
        c_2<ServerResult<SendMessageResult>> sendTextMessage(@Field("type") String type, @Field("receiveUserId") String receiveUserId, @Field("content") String content);

        @POST("/message/recall")
        @FormUrlEncoded
        c_2<ServerResult<Object>> recallMessage(@Field("messageId") String messageId, @Field("receiveUserId") String receiveUserId);

        @POST("/message/instantRead")
        @FormUrlEncoded
        c_2<ServerResult<Object>> readInstantMessage(@Field("messageId") String messageId);

        @POST("/updateAdvertiserInfo")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateDeviceInfo(@Field("advertiserExtinfo") String advertiserExtinfo, @Field("channel") String channel);

        /**
         * isReminder and frequency are sent together, so each call sets both values.
         */
        @POST("user/reminder")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateOnlineNotification(@Field("isReminder") boolean isReminder, @Field("frequency") int frequency);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateHiddenMode(@Field("hidden") boolean hidden);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateBackgroundRunning(@Field("isBackground") boolean isBackground);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateBackgroundRunningTime(@Field("backgroundStartTime") String backgroundStartTime, @Field("backgroundEndTime") String backgroundEndTime);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateBio(@Field("biography") String biography);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<Object>> updateVideoUrl(@Field("videoUrl") String videoUrl);

        @POST("user/profileUpdate")
        @FormUrlEncoded
        c_2<ServerResult<UpdateNicknameResult>> updateNickname(@Field("username") String username);

        @POST("/reportingList")
        @FormUrlEncoded
        c_2<ServerResult<ReportItemList>> queryReportItemList(@Field("type") int type);

        /**
         * type is sent as an int here and in queryReportItemList; index and content are strings.
         */
        @POST("/report")
        @FormUrlEncoded
        c_2<ServerResult<Object>> reportProfile(@Field("targetUserId") String targetUserId, @Field("type") int type, @Field("index") String index, @Field("content") String content);

        @GET("user/ossSts")
        c_2<ServerResult<OSS>> getOss();

        @POST("/user/addPanNumber")
        @FormUrlEncoded
        c_2<ServerResult<Object>> fillInPAN(@Field("panNumber") String panNumber);
    }

    static {
        // The factory is a shared instance; this block only asks it to build one service from the
        // config assembled below.
        RetrofitFactory retrofitFactory = RetrofitFactory.getInstance();
        // Nothing reads the config until the create call at the end, so the order of these setters
        // matters only for the ones that add to lists.
        HttpConfig httpConfig = new HttpConfig();
        // This is only the starting base URL. The alternates live in ApiUrlInterceptor.API_URLS,
        // and updateApiUrlIndex moves the stored index over them.
        httpConfig.setBaseUrl("https://service.chatapp.example");
        // Connect, read and write timeouts share one value, in whatever unit HttpConfig applies to
        // these longs.
        httpConfig.setConnectTimeout(15000L);
        httpConfig.setReadTimeout(15000L);
        httpConfig.setWriteTimeout(15000L);
        httpConfig.addInterceptor(ApiUrlInterceptor.create());
        httpConfig.setRequestOptions(ApiRequestOptions.DEFAULT);
        // OkHttp keeps at most 15 idle connections and closes each one after 5 minutes idle.
        httpConfig.setConnectionPool(new ConnectionPool(15, 5L, TimeUnit.MINUTES));
        // The cache takes its Context from ToastUtil, so that singleton has to hold one before
        // ApiClient is first touched, since this block runs at that moment.
        httpConfig.setCache(ApiCache.create(ToastUtil.getInstance().getContext()));
        // Retrofit uses the first converter factory that can handle a type. If RetrofitFactory
        // registers these in the order added, k.a() is consulted before ApiConverterFactory.
        httpConfig.addConverterFactory(k.a());
        httpConfig.addConverterFactory(ApiConverterFactory.create());
        httpConfig.addCallAdapterFactory(g_2.a());
        // create receives the interface class, and its result is stored in the final field; no
        // later code replaces it.
        service = retrofitFactory.create(httpConfig, ApiService.class);
    }

    // Moves on to the next API url after a failed request, at most once every 30 seconds.
    public static void updateApiUrlIndex(String path, String errorMessage) {
        // When switching is off, nothing happens, not even the timestamp write, so the 30-second
        // window counts only switches that actually ran.
        if (!ApiUrlSwitchManager.getInstance().isEnabled()) {
            return;
        }
        // The last switch time is stored as a decimal string that defaults to "0", so a call with
        // nothing stored passes. Example: last switch at 1,000,000 ms, now 1,020,000 ms; the gap
        // of 20,000 is below 30,000, so the call only logs and returns.
        if (System.currentTimeMillis() - Long.parseLong(AppSessionStore.getInstance().getString("last_update_api_url_index_time", "0")) < 30000L) {
            Logger.log("ApiClient", "frequently updateApiUrlIndex -> " + errorMessage);
            return;
        }
        // The timestamp is written before the index moves, so further calls in sequence within the
        // next 30 seconds are turned away by the check above.
        AppSessionStore.getInstance().put("last_update_api_url_index_time", (Object) String.valueOf(System.currentTimeMillis()));
        // The index lives in PreferenceCache and starts at 0 when nothing is stored.
        int currentIndex = PreferenceCache.getInstance().getInt("api_url_index", 0);
        // The bounds check skips the report for a stored index that no longer fits API_URLS, for
        // example 5 with three entries, instead of reading past the end.
        if (currentIndex < ApiUrlInterceptor.API_URLS.length) {
            Logger.log("ApiClient", "cannot connect to " + ApiUrlInterceptor.API_URLS[currentIndex]);
            // Tagged with error code "1008". The message joins the failing base URL, the request
            // path and the error text into one string.
            ErrorLogReporter.report("1008", "cannot connect to(" + ApiUrlInterceptor.API_URLS[currentIndex] + path + ") errMsg(" + errorMessage + ")");
        }
        // Advances with wrap-around. With three URLs, 0 goes to 1, 1 goes to 2, and 2 wraps to 0;
        // an out-of-range stored 5 becomes 6 and also resets to 0.
        int i = currentIndex + 1;
        if (i >= ApiUrlInterceptor.API_URLS.length) {
            i = 0;
        }
        Logger.log("ApiClient", "update api url to " + ApiUrlInterceptor.API_URLS[i]);
        // Only the stored index changes here. The service field is not rebuilt, so the new URL
        // takes effect only where api_url_index is read.
        PreferenceCache.getInstance().put("api_url_index", Integer.valueOf(i));
    }
}
