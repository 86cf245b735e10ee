/*
 * Handles the balance response from AccountManager.refreshBalance. Errors are passed on with
 * isToast turned off, and a success saves the diamond value and posts a RefreshBalanceEvent on the
 * default EventBus.
 */
package app.account

import app.network.ProgressSubscriber
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.event.RefreshBalanceEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.pay.AccountBalance

internal class BalanceCallback : ProgressSubscriber<AccountBalance>() {

    override fun showErrorToast(throwable: ResponseException) {
        throwable.isToast = false
        super.showErrorToast(throwable)
    }

    override fun onSuccess(balance: AccountBalance) {
        AccountManager.updateDiamond(balance.diamond!!)
        EventBus.getDefault().post(RefreshBalanceEvent())
    }
}
