/*
 * Fills RtcConfigManager with RTC server configs from two sources started together: a bundled
 * asset JSON loaded asynchronously, and a server query. The server list is always applied, while
 * the asset list is applied only if the manager still holds nothing. Whichever arrives first, a
 * successful server response ends up as the active list, and the asset list remains only if the
 * server fails or returns no list. DataCacheInitializer is declared as a dependency.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import me.peltazo.app.bean.config.rtc.RtcServerConfig
import me.peltazo.app.bean.config.rtc.RtcServerConfigList
import me.peltazo.app.bean.exception.ResponseException
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.rtc.RtcConfigManager
import app.util.AssetUtil

/**
 * 视频服务器配置加载
 */
class RtcConfigInitializer : BaseInitializer<Any>() {

    override fun doCreate(context: Context): Any {
        // Neither call blocks, so the two results may arrive in either order.
        loadLocalRtcConfig(context = context)

        requestRtcConfig()

        return Any()
    }

    private fun loadLocalRtcConfig(context: Context) {
        AssetUtil.loadJsonAsync(
            context,
            "json/video_config_local.json",
            RtcServerConfig::class.java,
            RtcConfigLoadCallback()
        )
    }

    private fun requestRtcConfig() {
        ApiClient.getApiService().queryRtcConfig()
            .compose(IoScheduler.scheduler())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(RtcConfigQueryCallback())
    }

    /**
     * RTC服务器配置查询回调
     */
    class RtcConfigQueryCallback : ProgressSubscriber<RtcServerConfigList>() {

        /**
         * API请求失败不需要提示信息
         */
        override fun showErrorToast(e: ResponseException) {
            e.setToast(false)

            super.showErrorToast(e)
        }

        /**
         * A null list leaves whatever the asset load set in place.
         */
        override fun onSuccess(t: RtcServerConfigList?) {
            t?.videoConfig?.let { rtcConfigList ->
                RtcConfigManager.setConfigList(rtcConfigList)
            }
        }
    }

    class RtcConfigLoadCallback : AssetUtil.AssetCallback<RtcServerConfig> {
        override fun onLoaded(configs: List<RtcServerConfig>?) {
            configs?.let {
                // If the server list is already set, the bundled list is dropped so it cannot
                // overwrite fresher data.
                if (RtcConfigManager.getConfigList() == null) {
                    RtcConfigManager.setConfigList(configs)
                }
            }
        }
    }

    override fun getInitializerName(): String = "RtcConfigInitializer"

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        val ret = mutableListOf<Class<out Initializer<*>>>()

        ret.add(DataCacheInitializer::class.java)

        return ret
    }

}
