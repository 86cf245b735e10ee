/*
 * Finishes an anchor-list load for HomeViewModel. Each of its exit paths clears the loading flag,
 * so the next loadAnchors call is accepted; errors also reach the view model's handleError, and
 * results land in anchorList.
 */
package me.peltazo.app.viewmodel.home

import android.content.Context
import app.network.ProgressSubscriber
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.user.AnchorList

class AnchorListCallback(context: Context?, val viewModel: HomeViewModel) : ProgressSubscriber<AnchorList>(context) {

    override fun showErrorToast(t: ResponseException) {
        HomeViewModel.setLoading(viewModel, false)
        super.showErrorToast(t)
        viewModel.handleError(t)
    }

    /**
     * Setting refreshSignal notifies its observers even when the value is null.
     */
    override fun onFinish() {
        HomeViewModel.setLoading(viewModel, false)
        // 唤起 ui 停止 loading
        viewModel.refreshSignal.value = null
    }

    override fun onSuccess(anchorList: AnchorList) {
        HomeViewModel.setLoading(viewModel, false)
        viewModel.anchorList.setValue(anchorList)
    }

}
