/*
 * Builds one shared Retrofit service over OkHttp and RxJava 1, and declares the server endpoints
 * as methods of that service. Each method posts form fields or multipart parts to a numeric
 * relative path, or issues a GET, and returns an Observable of a ServerResult. The service is
 * built once, when the object first loads, against ServerConfig.apiUrl with fixed timeouts,
 * interceptor, event listener, connection pool, converters and cookie jar. Three synchronized
 * switch methods rotate persisted indexes into the api, pay and base URL lists after failures.
 * Each is throttled to one switch per 30 seconds through its own timestamp in GlobalPreferences.
 */
package app.network

import java.util.concurrent.TimeUnit

import app.log.Logger2 as Logger
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.util.DeviceInfoHelper
import me.peltazo.app.bean.UpdateAppOnForegroundResult
import me.peltazo.app.bean.aiya.AiyaEffectList
import me.peltazo.app.bean.api.ApiConfig
import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.backup.QueryFilePathResult
import me.peltazo.app.bean.chat.private_.AcceptInvitationResult
import me.peltazo.app.bean.chat.private_.AgoraMediaToken
import me.peltazo.app.bean.chat.private_.FinishChatResult
import me.peltazo.app.bean.chat.private_.FinishInvitationResult
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.config.rtc.RtcServerConfigList
import me.peltazo.app.bean.contacts.AddFriendResult
import me.peltazo.app.bean.contacts.FollowList
import me.peltazo.app.bean.contacts.FollowStatus
import me.peltazo.app.bean.contacts.FriendList
import me.peltazo.app.bean.contacts.FriendRequestList
import me.peltazo.app.bean.contacts.HandleFriendRequestResult
import me.peltazo.app.bean.gift.GiftList
import me.peltazo.app.bean.gift.SendGiftResult
import me.peltazo.app.bean.home.AnchorTabList
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.bean.login.VerifyOtpResult
import me.peltazo.app.bean.pay.AccountBalance
import me.peltazo.app.bean.pay.CoinSkuList
import me.peltazo.app.bean.pay.GPayCoinPurchaseResult
import me.peltazo.app.bean.pay.GPayVipSubscriptionResult
import me.peltazo.app.bean.pay.PaymentChannelList
import me.peltazo.app.bean.pay.VipSkuList
import me.peltazo.app.bean.pay.WPayUrl
import me.peltazo.app.bean.phone.QueryAreaCodeResult
import me.peltazo.app.bean.rank.RankAnchorList
import me.peltazo.app.bean.rank.RankUserList
import me.peltazo.app.bean.record.CallHistoryList
import me.peltazo.app.bean.record.CoinRecordsList
import me.peltazo.app.bean.report.ReportItemList
import me.peltazo.app.bean.robot.QueryRobotConfigResult
import me.peltazo.app.bean.robot.RobotVideo
import me.peltazo.app.bean.sayhi.SayHiList
import me.peltazo.app.bean.sayhi.SayHiResult
import me.peltazo.app.bean.sayhi.SayHiResultList
import me.peltazo.app.bean.search.SearchRecommend
import me.peltazo.app.bean.search.SearchResult
import me.peltazo.app.bean.settings.BlockList
import me.peltazo.app.bean.settings.ConnectAccountList
import me.peltazo.app.bean.settings.TranslateLanguageList
import me.peltazo.app.bean.textchat.ChatUserList
import me.peltazo.app.bean.textchat.MessageList
import me.peltazo.app.bean.textchat.MuteVideoCallResult
import me.peltazo.app.bean.textchat.ReadStatusList
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.bean.textchat.TranslateTextResult
import me.peltazo.app.bean.textchat.TranslateVoiceResult
import me.peltazo.app.bean.update.UpdateInfo
import me.peltazo.app.bean.upload.UploadFileResult
import me.peltazo.app.bean.user.AnchorList
import me.peltazo.app.bean.user.QueryUserBriefResult
import me.peltazo.app.bean.user.QueryUserDetailResult
import me.peltazo.app.bean.user.UpdateProfileResult
import me.peltazo.app.manager.api.base.RetrofitFactory

import okhttp3.ConnectionPool
import okhttp3.MultipartBody

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import rx.Observable

/**
 * The object keeps no mutable fields of its own. The URL indexes and switch timestamps it changes
 * live in AppPreferences and GlobalPreferences.
 */
object ApiClient {

    /**
     * On the JVM, this property's getter would be named getApiService, the same signature as the
     * explicit getApiService function below. JvmName renames the getter to apiService so both can
     * be declared. The property is assigned only in init, so every accessor returns this one
     * instance.
     */
    @get:JvmName("apiService")
    val apiService: ApiService

    /**
     * Alias of apiService. Like getApiService and getService, it adds no behavior, so callers may
     * use any of them interchangeably.
     */
    val api: ApiService
        get() = apiService

    /**
     * Returns the object itself, for callers written against an instance-style access pattern.
     */
    val instance: ApiClient
        get() = this

    fun getApiService(): ApiService = apiService

    fun getService(): ApiService = apiService

    /**
     * Synchronized on the ApiClient object, so it also excludes switchPayUrl and switchBaseUrl.
     * When parallel requests fail in a burst, the first caller stamps the time and moves the
     * index. The rest see a gap under 30 seconds and return, so the index moves once. encodePath
     * and errMsg are used only in the log message.
     */
    @Synchronized
    fun switchApiUrl(encodePath: String, errMsg: String, isNeedKeys: Boolean) {
        // Switch at most once every 30 seconds and only while the network is available
        val currentTime = System.currentTimeMillis()
        // Elapsed milliseconds since the last api switch. For example, a last switch at 100000 and
        // a clock of 120000 give 20000, which is below 30000, so the call returns. If the stored
        // time lies ahead of the clock, the difference is negative and switching stays blocked
        // until the clock passes it by 30 seconds.
        if (currentTime - GlobalPreferences.getUpdateApiUrlTime() < 30000) {
            return
        }

        // With no network, neither the index nor the timestamp is touched. The first failure after
        // the network returns can therefore switch immediately rather than wait out a window.
        if (!DeviceInfoHelper.isNetworkAvailable()) {
            return
        }
        // Stamped before the index moves, so the 30-second window starts at this switch. It takes
        // a fresh clock reading rather than reusing currentTime.
        GlobalPreferences.setUpdateApiUrlTime(System.currentTimeMillis())

        // The saved index can be out of range if the list is now shorter than when the index was
        // stored.
        var index: Int = AppPreferences.getApiUrlIndex()
        // isNeedKeys only decides whether the failure is logged; the switch happens either way.
        // The bound check keeps a stale index from throwing on the lookup. Such an index still
        // reaches the wrap below and restarts at 0.
        if (isNeedKeys && index < ServerConfig.apiUrls.size) {
            val url = ServerConfig.apiUrls[index]
            // Built from the entry that just failed, before the index moves, so the error log
            // names the failing entry and its supportQuic flag alongside errMsg.
            val msg = "cannot connect to("+url.url+"/"+ServerConfig.defaultTimeout+encodePath +") supportQuic("+url.supportQuic+") errMsg("+errMsg+")"
            Logger.error("ApiClient", msg, "4003")
        }

        // Move on to the next URL, wrapping around at the end
        if (++index >= ServerConfig.apiUrls.size) {
            // With three URLs, a stored index of 1 becomes 2 and is kept. A stored 2 becomes 3,
            // which is not below 3, so it wraps to 0. A stale stored 5 becomes 6 and also wraps to
            // 0.
            index = 0
        }

        Logger.info("ApiClient", "change api url to(" + ServerConfig.apiUrls[index] + ")")

        // Only the persisted index changes. This method does not rebuild the service created in
        // init.
        AppPreferences.setApiUrlIndex(index)
    }

    /**
     * Runs the same throttle, network check, logging and wrap as switchApiUrl, but over
     * ServerConfig.payUrls. It has its own timestamp in GlobalPreferences and its own index in
     * AppPreferences, so a pay switch never delays an api or base switch. It logs under 4004
     * rather than 4003.
     */
    @Synchronized
    fun switchPayUrl(encodePath: String, errMsg: String, isNeedKeys: Boolean) {
        // Switch at most once every 30 seconds and only while the network is available
        val currentTime = System.currentTimeMillis()
        if (currentTime - GlobalPreferences.getUpdatePayUrlTime() < 30000) {
            return
        }

        if (!DeviceInfoHelper.isNetworkAvailable()) {
            return
        }
        // Stamped before the move, like the api variant, so concurrent pay failures past this
        // point return early in the time check.
        GlobalPreferences.setUpdatePayUrlTime(System.currentTimeMillis())

        var index = AppPreferences.getPayUrlIndex()
        // isNeedKeys gates only the log. An index at or past the end of payUrls skips logging and
        // wraps to 0 below.
        if (isNeedKeys && index < ServerConfig.payUrls.size) {
            val url = ServerConfig.payUrls[index]
            val msg = "cannot connect to("+url.url+"/"+ServerConfig.defaultTimeout+encodePath +") supportQuic("+url.supportQuic+") errMsg("+errMsg+")"
            Logger.error("ApiClient", msg, "4004")
        }

        // Move on to the next URL, wrapping around at the end
        if (++index >= ServerConfig.payUrls.size) {
            // With two pay URLs, index 0 becomes 1 and is kept, while index 1 becomes 2, which is
            // not below 2, and wraps to 0.
            index = 0
        }

        Logger.info("ApiClient", "change pay url to(" + ServerConfig.payUrls[index] + ")")

        AppPreferences.setPayUrlIndex(index)
    }

    /**
     * Runs the same throttle, network check and rotation as the other two, over
     * ServerConfig.baseUrls, with a separate timestamp and index. It logs under 4001.
     */
    @Synchronized
    fun switchBaseUrl(encodePath: String, errMsg: String, isNeedKeys: Boolean) {
        // Switch at most once every 30 seconds and only while the network is available
        val currentTime = System.currentTimeMillis()
        if (currentTime - GlobalPreferences.getUpdateBaseUrlTime() < 30000) {
            return
        }

        if (!DeviceInfoHelper.isNetworkAvailable()) {
            return
        }
        // Each of the three methods reads and writes only its own timestamp, so all three windows
        // run independently.
        GlobalPreferences.setUpdateBaseUrlTime(System.currentTimeMillis())

        var index: Int = AppPreferences.getBaseUrlIndex()
        if (isNeedKeys && index < ServerConfig.baseUrls.size) {
            val url = ServerConfig.baseUrls[index]
            val msg = "cannot connect to("+url.url+"/"+ServerConfig.defaultTimeout+encodePath +") supportQuic("+url.supportQuic+") errMsg("+errMsg+")"
            Logger.error("ApiClient", msg, "4001")
        }

        // Move on to the next URL, wrapping around at the end
        if (++index >= ServerConfig.baseUrls.size) {
            // With a single base URL, index 0 becomes 1, which is not below 1, and returns to 0.
            // The same URL stays selected, but the method still logs the change and stamps the
            // time, which blocks further base switches for 30 seconds.
            index = 0
        }

        Logger.info("ApiClient", "change base url to(" + ServerConfig.baseUrls[index] + ")")

        AppPreferences.setBaseUrlIndex(index)
    }

    /**
     * Runs once, on first access to the object. The JVM class initializer makes that construction
     * happen a single time even under concurrent access. ServerConfig.apiUrl is read at this
     * moment as the Retrofit base URL; the switch methods above do not rebuild this service.
     */
    init {
        // Timeouts are in milliseconds: 20 s read, 15 s connect and 30 s write. ConnectionPool(15,
        // 5, MINUTES) keeps up to 15 idle connections, each for up to 5 minutes. Scalars is added
        // before ApiConverterFactory. Retrofit tries converter factories in registration order, so
        // if ApiConfig keeps that order, String and primitive bodies go to scalars and other types
        // such as ServerResult reach ApiConverterFactory. RxJavaCallAdapterFactory lets the
        // methods return rx.Observable.
        apiService = RetrofitFactory.create(
            ApiConfig()
                .setBaseUrl(ServerConfig.apiUrl)
                .setReadTimeout(20000)
                .setConnectTimeout(15000)
                .setWriteTimeout(30000)
                .addOkHttpInterceptor(ApiInterceptor())
                .setOkHttpEventListener(EventListenerFactory.instance.create())
                .setConnectionPool(ConnectionPool(15, 5, TimeUnit.MINUTES))
                .addConverter(ScalarsConverterFactory.create())
                .addConverter(ApiConverterFactory())
                .addCallAdapter(RxJavaCallAdapterFactory.create())
                .setCookieJar(LocalCookieJar()), ApiService::class.java
        )
    }

    interface ApiService {

        @FormUrlEncoded
        @POST("1001")
        fun loginWithIdToken(@Field("idToken") idToken: String): Observable<ServerResult<LoginResult>?>

        @FormUrlEncoded
        @Headers("host:base")
        @POST("2")
        fun sendOtp(
            @Field("type") type: Int,
            @Field("channel") channel: String,
            @Field("phoneNumberAreaCode") phoneNumberAreaCode: String,
            @Field("phoneNumber") phoneNumber: String,
            @Field("appCheckToken") appCheckToken: String,
            @Field("appCheckErrCode") appCheckErrCode: Int
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @Headers("host:base")
        @POST("3")
        fun verifyOtp(
            @Field("phoneNumber") phoneNumber: String,
            @Field("otp") otp: String
        ): Observable<ServerResult<VerifyOtpResult>?>

        /**
         * The sharedUserSerial default is read from AppPreferences on each call, not once. When it
         * yields null, the field is left out of the form.
         */
        @FormUrlEncoded
        @POST("1002")
        fun register(
            @Field("idToken") idToken: String,
            @Field("avatar") avatar: String,
            @Field("username") username: String,
            @Field("gender") gender: String,
            @Field("birthday") birthday: String,
            @Field("sharedUserSerial") sharedUserSerial: String? = AppPreferences.getSharedUserSerial()
        ): Observable<ServerResult<LoginResult>?>

        /**
         * A GET with no parameters, so the request carries no body and only the headers added by
         * the OkHttp chain.
         */
        @GET("1003")
        fun logout(): Observable<ServerResult<Any?>?>

        @GET("1004")
        fun queryCurrentUser(): Observable<ServerResult<LoginResult>?>

        @FormUrlEncoded
        @POST("1005")
        fun queryUserDetail(
            @Field("type") type: Int,
            @Field("id") id: String
        ): Observable<ServerResult<QueryUserDetailResult>?>

        /**
         * Each null argument is dropped from the form, so a call can send just the profile fields
         * it passes.
         */
        @FormUrlEncoded
        @POST("1024")
        fun updateProfile(
            @Field("avatar") avatar: String?,
            @Field("username") username: String?,
            @Field("birthday") birthday: String?
        ): Observable<ServerResult<UpdateProfileResult>?>

        @FormUrlEncoded
        @POST("1025")
        fun deleteConversation(@Field("targetUserId") targetUserId: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("1023")
        fun verifyPan(@Field("panNumber") panNumber: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("1015")
        fun updateAppOnForeground(
            @Field("type") type: Int,
            @Field("front") front: Boolean
        ): Observable<ServerResult<UpdateAppOnForegroundResult>?>

        @Multipart
        @POST("1017")
        fun uploadFile(
            @Part file: MultipartBody.Part,
            @Part type: MultipartBody.Part?,
            @Part name: MultipartBody.Part,
            @Part extra: MultipartBody.Part
        ): Observable<ServerResult<UploadFileResult>>

        @FormUrlEncoded
        @POST("1020")
        fun bindAccount(@Field("idToken") idToken: String): Observable<ServerResult<Any?>?>

        @GET("1019")
        fun getConnectAccounts(): Observable<ServerResult<ConnectAccountList>?>

        @FormUrlEncoded
        @POST("1006")
        fun toggleFollow(@Field("id") id: String): Observable<ServerResult<FollowStatus>?>

        /**
         * filterValues is one caller-encoded string. pageNumber and pageSize pass through as
         * given; this interface sets no defaults or bounds for paging on this or the other paged
         * calls.
         */
        @FormUrlEncoded
        @POST("5")
        fun getAnchorList(
            @Field("filterValues") filterValues: String,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<AnchorList>?>

        /**
         * A null userId is omitted from the form, so the server receives a request with no fields.
         */
        @FormUrlEncoded
        @POST("2013")
        fun getRobotVideo(@Field("userId") userId: String?): Observable<ServerResult<RobotVideo>?>

        @GET("14001")
        fun queryRobotConfig(): Observable<ServerResult<QueryRobotConfigResult>?>

        @FormUrlEncoded
        @POST("15")
        fun getRankAnchors(@Field("cycleTag") cycleTag: String): Observable<ServerResult<RankAnchorList>?>

        @FormUrlEncoded
        @POST("16")
        fun getRankUsers(@Field("cycleTag") cycleTag: String): Observable<ServerResult<RankUserList>?>

        @GET("6003")
        fun getAccountBalance(): Observable<ServerResult<AccountBalance>?>

        @FormUrlEncoded
        @POST("3010")
        fun addFriend(
            @Field("targetUserId") targetUserId: String,
            @Field("type") type: String
        ): Observable<ServerResult<AddFriendResult>?>

        @FormUrlEncoded
        @POST("3003")
        fun deleteFriend(@Field("friendUserId") friendUserId: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("3004")
        fun setOnlineRemind(
            @Field("targetUserId") targetUserId: String,
            @Field("enabledOnlineRemind") enabledOnlineRemind: Boolean
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("1030")
        fun reportUseTime(
            @Field("rtcType") rtcType: Int,
            @Field("roomNumber") roomNumber: String,
            @Field("seconds") seconds: Int
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("3007")
        fun getBlockList(
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<BlockList>?>

        @FormUrlEncoded
        @POST("3008")
        fun blockUser(@Field("targetUserId") targetUserId: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("3009")
        fun unblockUser(@Field("targetUserId") targetUserId: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("1010")
        fun setFriendAlias(
            @Field("targetUserId") targetUserId: String,
            @Field("alias") alias: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("1018")
        fun queryFilePath(@Field("target") target: Int): Observable<ServerResult<QueryFilePathResult>?>

        @GET("17")
        fun getUpdateInfo(): Observable<ServerResult<UpdateInfo>?>

        @FormUrlEncoded
        @POST("2015")
        fun evaluate(
            @Field("roomNumber") roomNumber: String,
            @Field("score") score: Int,
            @Field("tagIds") tagIds: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("2014")
        fun reportCallCrash(
            @Field("roomNumber") roomNumber: String,
            @Field("isCrash") isCrash: Boolean
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("2009")
        fun getCallHistory(
            @Field("type") type: Int,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<CallHistoryList>?>

        @FormUrlEncoded
        @POST("2002")
        fun acceptInvitation(@Field("roomNumber") roomNumber: String): Observable<ServerResult<AcceptInvitationResult>?>

        /**
         * statusCode and muteVideoCallId are nullable and are omitted when null, so one signature
         * covers calls that have neither, one or both.
         */
        @FormUrlEncoded
        @POST("2004")
        fun finishInvitation(
            @Field("roomNumber") roomNumber: String,
            @Field("action") action: String,
            @Field("statusCode") statusCode: String?,
            @Field("muteVideoCallId") muteVideoCallId: String?
        ): Observable<ServerResult<FinishInvitationResult>?>

        @FormUrlEncoded
        @POST("2005")
        fun createPrivateRoom(@Field("calledUserId") calledUserId: String): Observable<ServerResult<PrivateRoomInfo>?>

        @FormUrlEncoded
        @POST("2006")
        fun getAgoraMediaToken(@Field("roomNumber") roomNumber: String): Observable<ServerResult<AgoraMediaToken>?>

        @FormUrlEncoded
        @POST("2003")
        fun finishChat(
            @Field("roomNumber") roomNumber: String,
            @Field("action") action: String
        ): Observable<ServerResult<FinishChatResult>?>

        @GET("12")
        fun getAreaCodes(): Observable<ServerResult<QueryAreaCodeResult>?>

        @FormUrlEncoded
        @POST("2010")
        fun hangUpCall(@Field("roomNumber") roomNumber: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("2011")
        fun reportCallResult(
            @Field("type") type: Int,
            @Field("roomNumber") roomNumber: String,
            @Field("chatRecordId") chatRecordId: String,
            @Field("resultJson") resultJson: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("1011")
        fun queryUserBrief(
            @Field("type") type: Int,
            @Field("userIds") userIds: String
        ): Observable<ServerResult<QueryUserBriefResult>?>

        @FormUrlEncoded
        @POST("1013")
        fun cancelLike(
            @Field("targetUserId") targetUserId: String,
            @Field("roomNumber") roomNumber: String
        ): Observable<ServerResult<Any?>?>

        /**
         * Shares path 2001 with unmuteVideoCall. The server tells them apart by
         * mutedVideoCall, which defaults to true here. The caller fills in the default, so the
         * field is always sent.
         */
        @FormUrlEncoded
        @POST("2001")
        fun muteVideoCall(
            @Field("targetUserId") targetUserId: String,
            @Field("muteVideoCallId") muteVideoCallId: String,
            @Field("mutedVideoCall") mutedVideoCall: Boolean = true
        ): Observable<ServerResult<MuteVideoCallResult>?>

        /**
         * Sends no muteVideoCallId, unlike muteVideoCall, and its mutedVideoCall default is false,
         * which is what distinguishes the two on the shared path.
         */
        @FormUrlEncoded
        @POST("2001")
        fun unmuteVideoCall(
            @Field("targetUserId") targetUserId: String,
            @Field("mutedVideoCall") mutedVideoCall: Boolean = false
        ): Observable<ServerResult<MuteVideoCallResult>?>

        @FormUrlEncoded
        @POST("1012")
        fun addLike(
            @Field("targetUserId") targetUserId: String,
            @Field("roomNumber") roomNumber: String
        ): Observable<ServerResult<Any?>?>

        @GET("22")
        fun queryRtcConfig(): Observable<ServerResult<RtcServerConfigList>?>

        @FormUrlEncoded
        @POST("2008")
        fun reportCallIndex(
            @Field("targetUserId") targetUserId: String,
            @Field("roomNumber") roomNumber: String,
            @Field("index") index: String
        ): Observable<ServerResult<Any?>?>

        /**
         * scene is the first parameter, so a Kotlin call that keeps the "chat" default must name
         * the arguments after it. The form uses the annotation names toUserId and amount, not the
         * parameter names receiveUid and count. Path 5002 is shared with sendGiftToUser, which
         * defaults scene to "im" and sends no roomNumber.
         */
        @FormUrlEncoded
        @POST("5002")
        fun sendGift(
            @Field("scene") scene: String = "chat",
            @Field("roomNumber") roomNumber: String,
            @Field("toUserId") receiveUid: String,
            @Field("giftId") giftId: String,
            @Field("amount") count: Int
        ): Observable<ServerResult<SendGiftResult>?>

        /**
         * Like sendGift, a default on the first parameter means callers name the rest to keep
         * "im".
         */
        @FormUrlEncoded
        @POST("5002")
        fun sendGiftToUser(
            @Field("scene") scene: String = "im",
            @Field("toUserId") userId: String,
            @Field("giftId") giftId: String,
            @Field("amount") count: Int
        ): Observable<ServerResult<SendGiftResult>?>

        @FormUrlEncoded
        @POST("5001")
        fun getGiftList(@Field("scene") scene: String): Observable<ServerResult<GiftList>?>

        @GET("19")
        fun getSearchRecommend(): Observable<ServerResult<SearchRecommend>?>

        /**
         * Shares path 18 with searchByTag. The two differ only in sending keyword or tagId, with
         * the same paging fields and result type.
         */
        @FormUrlEncoded
        @POST("18")
        fun searchByKeyword(
            @Field("keyword") keyword: String,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<SearchResult>?>

        @FormUrlEncoded
        @POST("18")
        fun searchByTag(
            @Field("tagId") tagId: String,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<SearchResult>?>

        @FormUrlEncoded
        @POST("1021")
        fun setRemindSettings(
            @Field("isReminder") isReminder: Boolean,
            @Field("frequency") frequency: Int
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @Headers("host:pay")
        @POST("6009")
        fun getCoinSkuList(@Field("type") type: Int): Observable<ServerResult<CoinSkuList>?>

        @GET("6005")
        @Headers("host:pay")
        fun getVipSkus(): Observable<ServerResult<VipSkuList>?>

        @FormUrlEncoded
        @Headers("host:pay")
        @POST("6010")
        fun getPaymentChannels(
            @Field("sku") sku: String,
            @Field("price") price: String
        ): Observable<ServerResult<PaymentChannelList>?>

        /**
         * Shares path 6011 with reportPaymentError, which sends the same three fields plus
         * errInfo.
         */
        @FormUrlEncoded
        @Headers("host:pay")
        @POST("6011")
        fun reportPayment(
            @Field("uuid") uuid: String,
            @Field("type") type: String,
            @Field("info") info: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @Headers("host:pay")
        @POST("6011")
        fun reportPaymentError(
            @Field("uuid") uuid: String,
            @Field("type") type: String,
            @Field("info") info: String,
            @Field("errInfo") errInfo: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @Headers("host:pay")
        @POST("6012")
        fun getWPayUrl(@Field("skuId") skuId: String): Observable<ServerResult<WPayUrl>?>

        /**
         * Sends the same field set as the call to 6014, differing only in path and in the result
         * type the response is parsed into. currency and price go as the caller's strings.
         */
        @FormUrlEncoded
        @Headers("host:pay")
        @POST("6015")
        fun verifyGPaySubscription(
            @Field("type") type: Int,
            @Field("purchaseData") purchaseData: String,
            @Field("signature") signature: String,
            @Field("currency") currency: String,
            @Field("price") price: String
        ): Observable<ServerResult<GPayVipSubscriptionResult>?>

        @FormUrlEncoded
        @Headers("host:pay")
        @POST("6014")
        fun verifyGPayCoinPurchase(
            @Field("type") type: Int,
            @Field("purchaseData") purchaseData: String,
            @Field("signature") signature: String,
            @Field("currency") currency: String,
            @Field("price") price: String
        ): Observable<ServerResult<GPayCoinPurchaseResult>?>

        /**
         * A null type is omitted from the form while paging is still sent.
         */
        @FormUrlEncoded
        @POST("6002")
        fun getCoinRecords(
            @Field("type") type: String?,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<CoinRecordsList>?>

        @GET("2018")
        fun getAiyaEffectList(): Observable<ServerResult<AiyaEffectList>?>

        /**
         * eventList is a single string that the caller must have encoded; this method sends it
         * unchanged as one field.
         */
        @FormUrlEncoded
        @POST("7002")
        fun uploadEvents(@Field("eventList") eventList: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("7001")
        fun reportEvent(@Field("eventType") eventType: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("13")
        fun updateDeviceInfo(
            @Field("advertiserExtinfo") advertiserExtinfo: String,
            @Field("channel") channel: String
        ): Observable<ServerResult<Any?>?>

        /**
         * Shares path 4002 with sendImageMessage and sendVideoMessage, which send different field
         * sets. The form field is named type even though the parameter is msgType.
         */
        @FormUrlEncoded
        @POST("4002")
        fun sendCustomerServiceTextMessage(
            @Field("type") msgType: String,
            @Field("receiveUserId") receiveUserId: String,
            @Field("content") msgContent: String
        ): Observable<ServerResult<SendMessageResult>?>

        /**
         * Shares path 4003 with sendMediaMessage, sendAudioMessage and sendVoiceMessage. Only this
         * variant sends languageCode.
         */
        @FormUrlEncoded
        @POST("4003")
        fun sendTextMessage(
            @Field("type") msgType: String,
            @Field("receiveUserId") receiveUserId: String,
            @Field("content") msgContent: String,
            @Field("languageCode") languageCode: String
        ): Observable<ServerResult<SendMessageResult>?>

        /**
         * translateText and translateVoice send identical fields to 10001. Only the type the
         * response is parsed into differs.
         */
        @FormUrlEncoded
        @POST("10001")
        fun translateText(
            @Field("sourceUserId") sourceUserId: String,
            @Field("content") content: String,
            @Field("languageCode") languageCode: String
        ): Observable<ServerResult<TranslateTextResult>?>

        @FormUrlEncoded
        @POST("10001")
        fun translateVoice(
            @Field("sourceUserId") sourceUserId: String,
            @Field("content") content: String,
            @Field("languageCode") languageCode: String
        ): Observable<ServerResult<TranslateVoiceResult>?>

        /**
         * imageRatio goes as the Float's toString, so 0.75 is sent as 0.75.
         */
        @FormUrlEncoded
        @POST("4002")
        fun sendImageMessage(
            @Field("type") type: String,
            @Field("receiveUserId") receiveUserId: String,
            @Field("content") content: String,
            @Field("imageRatio") imageRatio: Float
        ): Observable<ServerResult<SendMessageResult>?>

        @FormUrlEncoded
        @POST("4003")
        fun sendMediaMessage(
            @Field("type") type: String,
            @Field("receiveUserId") receiveUserId: String,
            @Field("content") content: String,
            @Field("imageRatio") imageRatio: Float
        ): Observable<ServerResult<SendMessageResult>?>

        /**
         * Adds duration to the image field set on the same path 4002.
         */
        @FormUrlEncoded
        @POST("4002")
        fun sendVideoMessage(
            @Field("type") type: String,
            @Field("receiveUserId") receiveUserId: String,
            @Field("content") content: String,
            @Field("imageRatio") imageRatio: Float,
            @Field("duration") duration: Int
        ): Observable<ServerResult<SendMessageResult>?>

        @FormUrlEncoded
        @POST("4003")
        fun sendAudioMessage(
            @Field("type") type: String,
            @Field("receiveUserId") receiveUserId: String,
            @Field("content") content: String,
            @Field("imageRatio") imageRatio: Float,
            @Field("duration") duration: Int
        ): Observable<ServerResult<SendMessageResult>?>

        /**
         * Sends text and second in place of the imageRatio and duration that sendAudioMessage
         * sends on the same path.
         */
        @FormUrlEncoded
        @POST("4003")
        fun sendVoiceMessage(
            @Field("type") type: String,
            @Field("receiveUserId") receiveUserId: String,
            @Field("content") content: String,
            @Field("text") text: String,
            @Field("second") second: Int
        ): Observable<ServerResult<SendMessageResult>?>

        @FormUrlEncoded
        @POST("4010")
        fun sayHi(@Field("receiveUserId") receiveUserId: String): Observable<ServerResult<SayHiResult>?>

        @GET("1026")
        fun getSayHiList(): Observable<ServerResult<SayHiList>?>

        @GET("1027")
        fun getSayHiResults(): Observable<ServerResult<SayHiResultList>?>

        /**
         * type is sent as a number alongside the target, so a single path serves whatever deletion
         * kinds the caller encodes in it.
         */
        @FormUrlEncoded
        @POST("4001")
        fun deleteChatHistory(
            @Field("targetUserId") targetUserId: String,
            @Field("type") type: Int
        ): Observable<ServerResult<Any?>?>

        /**
         * Path 4007 is also used by reportUnread with a messageIds field. Both take one
         * caller-encoded string of ids.
         */
        @FormUrlEncoded
        @POST("4007")
        fun markConversationsRead(@Field("targetUserIds") targetUserIds: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("7")
        fun reportUserAction(
            @Field("targetUserId") targetUserId: String,
            @Field("type") type: Int,
            @Field("index") index: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("14")
        fun updatePushToken(
            @Field("type") type: Int,
            @Field("registrationToken") registrationToken: String
        ): Observable<ServerResult<Any?>?>

        /**
         * Path 4011 is also posted to by reportRead. This GET form sends no fields.
         */
        @GET("4011")
        fun markCustomerServiceRead(): Observable<ServerResult<Any?>?>

        /**
         * targetUserIds is one caller-encoded string holding several ids, as in
         * markConversationsRead.
         */
        @FormUrlEncoded
        @POST("4014")
        fun getChatUsers(@Field("targetUserIds") targetUserIds: String): Observable<ServerResult<ChatUserList>?>

        @GET("4006")
        fun getOnlineChatUsers(): Observable<ServerResult<ChatUserList>?>

        @FormUrlEncoded
        @POST("4008")
        fun getMessageList(
            @Field("targetUserId") targetUserId: String,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<MessageList>?>

        @FormUrlEncoded
        @POST("4009")
        fun getMessageHistory(
            @Field("targetUserId") targetUserId: String,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<MessageList>?>

        /**
         * messageIds is one caller-encoded string, in the same shape as reportUnread and
         * reportRead.
         */
        @FormUrlEncoded
        @POST("4013")
        fun queryReadStatus(@Field("messageIds") messageIds: String): Observable<ServerResult<ReadStatusList>?>

        @FormUrlEncoded
        @POST("4004")
        fun recallMessage(
            @Field("messageId") messageId: String,
            @Field("receiveUserId") receiveUserId: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("4005")
        fun deleteMessage(@Field("messageId") messageId: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("4007")
        fun reportUnread(@Field("messageIds") messageIds: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("4011")
        fun reportRead(@Field("messageIds") messageIds: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("10")
        fun submitFeedback(
            @Field("email") email: String,
            @Field("content") content: String
        ): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("8")
        fun getReportItems(@Field("type") type: Int): Observable<ServerResult<ReportItemList>?>

        @GET("4")
        fun getAnchorTabs(): Observable<ServerResult<AnchorTabList>?>

        @FormUrlEncoded
        @POST("9")
        fun getTranslateLanguages(@Field("scene") scene: String): Observable<ServerResult<TranslateLanguageList>?>

        /**
         * Shares 1014 with setNativeLanguage. Each call sends only its own single field, so one
         * call never carries the other language value.
         */
        @FormUrlEncoded
        @POST("1014")
        fun setTranslateIncomingLang(@Field("translateIncomingMessageLang") translateIncomingMessageLang: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("1014")
        fun setNativeLanguage(@Field("nativeLang") nativeLang: String): Observable<ServerResult<Any?>?>

        @FormUrlEncoded
        @POST("3001")
        fun getFriendList(
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<FriendList>?>

        @FormUrlEncoded
        @POST("3002")
        fun getFriendRequests(
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<FriendRequestList>?>

        @FormUrlEncoded
        @POST("3011")
        fun handleFriendRequest(
            @Field("applyId") applyId: String,
            @Field("action") action: String
        ): Observable<ServerResult<HandleFriendRequestResult>?>

        /**
         * Carries the host header with value base, like sendOtp and verifyOtp. Annotation order
         * does not change the request Retrofit builds.
         */
        @FormUrlEncoded
        @POST("13001")
        @Headers("host:base")
        fun reportError(
            @Field("errorCode") errorCode: String,
            @Field("errorInfo") errorInfo: String
        ): Observable<ServerResult<Any?>?>

        /**
         * type and targetUserId are sent together with paging, so the same path returns the list
         * that type selects for the given user.
         */
        @FormUrlEncoded
        @POST("1009")
        fun getFollowList(
            @Field("type") type: Int,
            @Field("targetUserId") targetUserId: String,
            @Field("pageNumber") pageNumber: Int,
            @Field("pageSize") pageSize: Int
        ): Observable<ServerResult<FollowList>?>
    }
}
