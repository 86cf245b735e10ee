/*
 * Gives RobotConfigManager a robot config at startup. It uses the copy stored in AppPreferences
 * when there is one; otherwise it queries the API once. On success it both stores the result and
 * hands it to the manager, so later launches take the local branch and skip the request.
 * DbInitializer is declared as a dependency.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.robot.QueryRobotConfigResult
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import app.robot.RobotConfigManager

class RobotConfigInitializer : BaseInitializer<Any>() {

    override fun doCreate(context: Context): Any {
        // 优先从本地加载，本地没有时再从网络查询
        val config = AppPreferences.getRobotConfig()

        // A stored config is never refreshed from here; only a missing one triggers the query.
        if (config != null) {
            RobotConfigManager.setConfig(config)
        } else {
            requestRobotConfig()
        }

        return Any()
    }

    private fun requestRobotConfig() {
        // The request is not awaited, so doCreate returns before any response and the manager
        // stays unset until onSuccess runs.
        ApiClient.getApiService().queryRobotConfig()
            .compose(IoScheduler.scheduler())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(RobotConfigQueryCallback())
    }

    /**
     * 机器人配置查询回调
     */
    class RobotConfigQueryCallback : ProgressSubscriber<QueryRobotConfigResult>() {

        /**
         * API请求失败不需要提示信息
         */
        override fun showErrorToast(e: ResponseException) {
            // The exception is marked as not to be toasted before the base handling sees it.
            e.setToast(false)

            super.showErrorToast(e)
        }

        override fun onSuccess(result: QueryRobotConfigResult?) {
            // A null response or null inner result changes nothing. Saving before setConfig means
            // the next launch loads this config locally.
            result?.result?.let { config ->
                AppPreferences.setRobotConfig(config)
                RobotConfigManager.setConfig(config)
            }
        }
    }

    override fun getInitializerName(): String = "RobotConfigInitializer"

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        val ret = mutableListOf<Class<out Initializer<*>>>()

        ret.add(DbInitializer::class.java)

        return ret
    }
}
