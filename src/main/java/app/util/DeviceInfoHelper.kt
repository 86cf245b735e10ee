/*
 * Collects device, locale, network and screen readings for the app and packs many of them into a
 * JSON device report. The cached* values, getTimeZone and getDeviceId all work the same way: they
 * read a stored preference, and only when it is empty (or zero for screen sizes) do they take the
 * live reading, store it and return it. Later calls therefore see the stored value until a setter
 * or a cache* method overwrites it. Private readers query Android system services, mostly through
 * the context from Toaster.getContext(). langCode drives isArabic, which RtlHelper reads.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import dimen.DimenConverter
import app.log.Logger2
import app.util.AppContextHolder as Toaster
import math.MathUtil
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.settings.LanguageList
import storage.GlobalPreferenceStore
import app.ui.DpUtils
import app.ui.JsonUtils
import me.peltazo.app.R
import me.peltazo.app.bean.fb.FBDeviceInfo
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * 设备信息工具类
 * - 负责采集设备的基础信息，如系统版本、语言等
 */
object DeviceInfoHelper {

    private val OSVersion: String
        get() = android.os.Build.VERSION.RELEASE

    /**
     * Passes whether the current moment is in daylight-saving time, so the short name matches the
     * zone's current offset rather than its standard one.
     */
    private val timeZoneAbbreviation: String
        get() {
            val name = TimeZone.getDefault()
            return name.getDisplayName(name.inDaylightTime(Date()), TimeZone.SHORT)
        }

    private fun getTimeZoneId(): String {
        val name = TimeZone.getDefault()
        return name.id
    }

    /**
     * Multiplies block size by total block count of the external storage directory to get bytes,
     * then divides by 1073741824.0 (1024³) to get GiB. For example, 4096-byte blocks × 15,625,000
     * blocks = 64,000,000,000 bytes ≈ 59.6 before rounding. Returns "0" on any exception; an
     * unmounted volume yields 0.0 before rounding.
     */
    private val internalStorage: String
        get() {
            try {
                var size = 0.0
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    val dir = Environment.getExternalStorageDirectory()
                    val statFs = StatFs(dir.path)
                    val blockSize = statFs.blockSizeLong
                    val blockCount = statFs.blockCountLong
                    size = (blockSize * blockCount).toDouble()
                }
                size /= 1073741824.0
                return DimenConverter.round(size).toDouble().toString()
            } catch (e: Exception) {
                Logger2.error("DeviceUtil", "getTotalExternalStorage failed -> " + e.message)
            }

            return "0"
        }

    /**
     * Same calculation as internalStorage, but uses availableBlocksLong, so the result is free
     * space in GiB rather than total size.
     */
    private val availableExternalStorage: String
        get() {
            try {
                var size = 0.0
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    val dir = Environment.getExternalStorageDirectory()
                    val statFs = StatFs(dir.path)
                    val blockSize = statFs.blockSizeLong
                    val blockCount = statFs.availableBlocksLong
                    size = (blockSize * blockCount).toDouble()
                }
                size /= 1073741824.0
                return DimenConverter.round(size).toDouble().toString()
            } catch (e: Exception) {
                Logger2.error("DeviceUtil", "getAvailableExternalStorage failed -> " + e.message)
            }

            return "0"
        }

    private fun getCpuCount(): String {
        val count = Runtime.getRuntime().availableProcessors()
        return MathUtil.atLeast(count, 1).toString()
    }

    private fun getOperatorName(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Returns the literal "NoCarrier" when the operator name is null or empty.
        return if (TextUtils.isEmpty(manager.networkOperatorName)) "NoCarrier" else manager.networkOperatorName
    }

    private fun getLocale(context: Context): String {
        var locale: Locale
        try {
            locale = context.resources.configuration.locale
        } catch (e: Exception) {
            locale = Locale.getDefault()
        }

        // Joins language and country with an underscore, e.g. "en" and "US" give "en_US". A locale
        // with no country gives "en_".
        return locale.language + "_" + locale.country
    }

    /**
     * 获取当前运营商代码，无法获取时返回 "0"
     */
    private fun getNetworkOperator2(): String {
        val context = Toaster.getContext() ?: return "0"
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkOperator = telephonyManager.networkOperator
        // "0" stands for both a missing context and an empty operator string.
        return if (networkOperator.isNullOrEmpty()) "0" else networkOperator
    }

    /**
     * Maps the active network to "wifi", "mobile" or "other". It returns "no_net" when there is no
     * context, no manager, no active network, or the network is not connected.
     */
    private fun getNetworkType(): String {
        val context = Toaster.getContext() ?: return "no_net"

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return "no_net"

        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isConnected) {
            when {
                info.type == ConnectivityManager.TYPE_WIFI -> return "wifi"

                info.type == ConnectivityManager.TYPE_MOBILE -> return "mobile"

                else -> return "other"
            }
        }

        return "no_net"
    }

    private val deviceModel: String
        get() {
            return android.os.Build.MODEL
        }

    private fun getScreenDensity(context: Context): String {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so
        // density 2.75 always becomes "2.75".
        return String.format(Locale.ENGLISH, "%.2f", dm.density)
    }

    private fun readScreenHeight(): Int {
        val context = Toaster.getContext()
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Converts pixels to dp by dividing by density and truncating. For example, 2400 px at
        // density 3.0 gives 800.
        return (dm.heightPixels / dm.density).toInt()
    }

    private fun readScreenWidth(): Int {
        val context = Toaster.getContext()
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return (dm.widthPixels / dm.density).toInt()
    }

    fun getPackageName(): String = "me.peltazo.app"

    val packageVersionName: String
        get() = "5.0.6.64"

    val packageVersionCode: Int
        get() = 50664

    /**
     * Reads from Resources.getSystem(), so it gives the device language, not any app-level
     * override. On API 24+ it takes the first entry of the locale list. Null falls back to "en".
     */
    private fun readSystemLanguage(): String {
        val locale: Locale?
        locale =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Resources.getSystem().configuration.locales[0]
            } else Resources.getSystem().configuration.locale
        return if (locale == null) "en" else locale!!.language
    }

    /**
     * The first call stores TimeZone.getDefault().id; after that the stored id is returned even if
     * the device zone changes.
     */
    fun getTimeZone(): String {
        val timeZone = GlobalPreferences.getTimezone()
        if (!timeZone.isNullOrEmpty())
            return timeZone

        val newTimeZone = getTimeZoneId()
        GlobalPreferences.setTimezone(newTimeZone)
        return newTimeZone
    }

    /**
     * 判断网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        val context = Toaster.getContext()
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo?.isAvailable ?: false
    }

    /**
     * RtlHelper caches this value, so a later langCode change is only seen after RtlHelper.loadRtl
     * runs again.
     */
    val isArabic: Boolean
        get() {
            return "ar" == langCode
        }

    /**
     * Returns the VPN state last saved by cacheVpnState, not a live check.
     */
    val isCachedFlagSet: Boolean
        get() {
            return GlobalPreferences.getUseVpn()
        }

    val isVpnActive: Boolean
        get() {
            val context = Toaster.getContext()
            var vpnInUse = false

            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            connectivityManager?.allNetworks?.forEach { network ->
                val netCapabilities = connectivityManager.getNetworkCapabilities(network)
                // Returns true on the first network with a VPN transport; false when the manager
                // is missing or no network has one.
                if (netCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                    return true
                }
            }

            return vpnInUse
        }

    /**
     * 杀应用
     */
    fun killApp() {
        // Ends the process without returning; restartApp relies on this after it starts the launch
        // intent.
        Process.killProcess(Process.myPid())
        System.exit(0)
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * Overwrites the cached network type, which cachedNetworkType otherwise never refreshes once
     * set.
     */
    fun cacheNetworkType() {
        GlobalPreferences.setNetworkType(getNetworkType())
    }

    fun cacheLanguage() {
        GlobalPreferences.setSystemLanguage(readSystemLanguage())
    }

    fun cacheVpnState() {
        GlobalPreferences.setUseVpn(isVpnActive)
    }

    /**
     * 重启应用
     */
    fun restartApp() {
        val context = Toaster.getContext()
        if (context != null) {
            val manager = context.packageManager
            val intent = manager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                // NEW_TASK lets a non-activity context start the activity. CLEAR_TASK drops the
                // old task, so the relaunch begins fresh before killApp ends this process.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            }
        }
        // Runs even when there is no context or launch intent, so the app then closes without
        // relaunching.
        killApp()
    }

    val langCode: String
        /**
         * 获取App的语言
         * @return 语言简码
         */
        get() {
            // 跟随系统，则使用系统语言
            val isOnSystemLang = AppPreferences.getLanguageFollowSystem()
            // Following the system uses the cached system language only if it is non-empty.
            // Otherwise the explicitly chosen app language is used.
            if (isOnSystemLang) {
                val sysLang = cachedSystemLanguage
                if (sysLang.isNotEmpty()) {
                    // 系统语言不在支持列表中，则默认英文。
                    val match = LanguageList.getLanguages().any { it.officialName == sysLang }
                    // Example: a system language "fr" with no "fr" officialName in LanguageList
                    // gives "en".
                    return if (!match) "en" else sysLang
                }
            }

            val langDb = GlobalPreferences.getAppLanguage()
            if (!langDb.isNullOrEmpty())
                return langDb

            // Copies the AppPreferences choice into GlobalPreferences so later calls take the
            // langDb branch.
            val lang = AppPreferences.getAppLanguage()
            GlobalPreferences.setAppLanguage(lang)
            return lang!!
        }

    val languageLocalName: String
        get() {
            if (AppPreferences.getLanguageFollowSystem())
                return Toaster.getString(R.string.following_sys)

            val sources = LanguageList.getLanguages()
            for (language in sources) {
                if (language.officialName == langCode)
                    return language.localName
            }

            // A code missing from LanguageList is shown as it is.
            return langCode
        }

    /**
     * 获取设备ID，未缓存时随机生成并保存
     */
    fun getDeviceId(): String {
        // The random UUID is stored under "device_id", so the same id is returned for as long as
        // that entry stays in GlobalPreferenceStore.
        val deviceId = GlobalPreferenceStore.getString("device_id", "")
        if (!deviceId.isNullOrEmpty())
            return deviceId

        val newDeviceId = UUID.randomUUID().toString()
        GlobalPreferenceStore.putString("device_id", newDeviceId)
        return newDeviceId
    }

    fun buildDeviceInfoJson(): String {
        // Needs a non-null context and throws otherwise. The report mixes cached values (OS
        // version, model, time zone) with live readings (locale, operator, density, CPUs,
        // storage), and gives screen sizes in pixels via the scaled getters.
        val context = Toaster.getContext()!!
        val info = FBDeviceInfo()
        info.extendedVersion = "a2"
        info.packageName = context.packageName
        info.packageVersionName = packageVersionName
        info.packageVersionCode = packageVersionCode.toString()
        info.osVersion = cachedOsVersion
        info.deviceModel = cachedDeviceModel
        info.language = getLocale(context)
        info.operatorName = getOperatorName(context)
        info.screenWidth = getScreenWidthScaled().toString()
        info.screenHeight = getScreenHeightScaled().toString()
        info.screenDensity = getScreenDensity(context)
        info.cpuKernel = getCpuCount()
        info.internalStorage = internalStorage
        info.externalStorage = availableExternalStorage
        info.timeZoneAbbreviation = timeZoneAbbreviation
        info.timeZone = getTimeZone()
        return JsonUtils.toJson(info)
    }

    val cachedOperator: String
        get() {
            val operator = GlobalPreferences.getNetworkOperator()
            if (!operator.isNullOrEmpty())
                return operator

            val newOperator = getNetworkOperator2()
            // "0" is non-empty, so a failed read is stored and returned on later calls without
            // querying again.
            GlobalPreferences.setNetworkOperator(newOperator)
            return newOperator
        }

    val cachedNetworkType: String
        get() {
            val networkType = GlobalPreferences.getNetworkType()
            if (!networkType.isNullOrEmpty())
                return networkType

            val newNetworkType = getNetworkType()
            GlobalPreferences.setNetworkType(newNetworkType)
            return newNetworkType
        }

    val cachedDeviceModel: String
        get() {
            val model = GlobalPreferences.getPhoneModel()
            if (!model.isNullOrEmpty())
                return model

            val newModel = deviceModel
            GlobalPreferences.setPhoneModel(newModel)
            return newModel
        }

    val cachedScreenHeight: Int
        get() {
            val cacheHeight = GlobalPreferences.getScreenHeightDp()
            if (cacheHeight != 0)
                return cacheHeight

            val newHeight = readScreenHeight()
            // Zero is never stored, so a failed read is retried on the next call instead of being
            // cached.
            if (newHeight != 0)
                GlobalPreferences.setScreenHeightDp(newHeight)
            return newHeight
        }

    fun getScreenHeightScaled(): Int {
        // The cache holds dp; DpUtils.dpToPxInt turns it back into a pixel value for callers.
        return DpUtils.dpToPxInt(cachedScreenHeight)
    }

    val cachedScreenWidth: Int
        get() {
            val cacheWidth = GlobalPreferences.getScreenWidthDp()
            if (cacheWidth != 0)
                return cacheWidth

            val newWidth = readScreenWidth()
            if (newWidth != 0)
                GlobalPreferences.setScreenWidthDp(newWidth)
            return newWidth
        }

    fun getScreenWidthScaled(): Int {
        return DpUtils.dpToPxInt(cachedScreenWidth)
    }

    fun getStatusBarHeight(): Int {
        return Toaster.getResources().run {
            // Looks up the platform's "status_bar_height" dimen by name and returns 0 when the id
            // is not found.
            val resId = getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) getDimensionPixelOffset(resId) else 0
        }
    }

    /**
     * Returns the object itself for callers that expect an instance accessor.
     */
    val instance: DeviceInfoHelper
        get() = this

    // The screen sizes (pixels) under the other names the screens read them by.
    val screenWidthScaled: Int
        @JvmName("screenWidthScaledPx") get() = getScreenWidthScaled()

    val screenHeightScaled: Int
        @JvmName("screenHeightScaledPx") get() = getScreenHeightScaled()

    val statusBarHeight: Int
        @JvmName("statusBarHeightPx") get() = getStatusBarHeight()

    val scaledScreenWidth: Int
        get() = getScreenWidthScaled()

    val displayWidth: Int
        get() = getScreenWidthScaled()

    fun deviceWidthPx(): Int = getScreenWidthScaled()

    fun getScreenWidth(): Int = getScreenWidthScaled()

    fun screenWidth(): Int = getScreenWidthScaled()

    fun getAppLanguage(): String = langCode

    val cachedSystemLanguage: String
        get() {
            val systemLang = GlobalPreferences.getSystemLanguage()
            if (!systemLang.isNullOrEmpty())
                return systemLang

            val newLang = readSystemLanguage()
            GlobalPreferences.setSystemLanguage(newLang)
            return newLang
        }

    val cachedOsVersion: String
        get() {
            val systemVersion = GlobalPreferences.getSystemVersion()
            if (!systemVersion.isNullOrEmpty())
                return systemVersion

            // Stores Build.VERSION.RELEASE once; after an OS update the stored value stays until
            // setSystemVersion is called.
            val newVersion = this.OSVersion
            GlobalPreferences.setSystemVersion(newVersion)
            return newVersion
        }
}
