/*
 * Builds a fixed list of three sign-in providers and marks each as connected when an account
 * loaded by SettingsViewModel has the same provider type. The view model's accountList LiveData
 * feeds onAccountsLoaded, which fills the list through onDataReceived, while errorState drives the
 * load status. Tapping a row either starts Google or Facebook auth through the shared
 * FirebaseAuthManager or opens PhoneNumberActivity. A successful auth callback, a BindPhoneEvent
 * or a pull to refresh each reload the accounts. setupAuth runs before setupViewModel, so the auth
 * callback reads viewModel only when it fires, by which point the view model exists.
 */
package me.peltazo.app.ui.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.solrinix.aar.auth.base.AuthType
import app.auth.AuthCallback
import app.auth.FirebaseAuthManager
import org.greenrobot.eventbus.Subscribe
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.settings.ConnectAccountAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.event.BindPhoneEvent
import me.peltazo.app.bean.settings.Account
import me.peltazo.app.bean.settings.ConnectAccount
import me.peltazo.app.databinding.FragmentConnectAccountBinding
import me.peltazo.app.manager.login.AuthMode
import me.peltazo.app.ui.activity.login.PhoneNumberActivity
import me.peltazo.app.ui.fragment.base.ToolbarListFragment
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.viewmodel.settings.SettingsViewModel
import org.greenrobot.eventbus.ThreadMode
import dimens.DimenConfig

class ConnectAccountFragment : ToolbarListFragment<ConnectAccount>() {
    /**
     * One helper serves both the row clicks and onActivityResult, so the mode and callback set in
     * setupAuth apply to every auth flow this screen starts.
     */
    private val authHelper = FirebaseAuthManager()
    private var binding: FragmentConnectAccountBinding? = null
    private var viewModel: SettingsViewModel? = null
    private var emptyView: SkinTextView? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setTitleRes(R.string.settings_item_connect_account)
        binding = getBinding() as FragmentConnectAccountBinding?
        setupAuth()
        setupViewModel()
    }

    override fun getLogTag(): String {
        return "ConnectAccountFragment"
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        viewModel?.errorState?.observe(viewLifecycleOwner) { this.handleApiState(it) }
        viewModel?.accountList?.observe(viewLifecycleOwner) { this.onAccountsLoaded(it.orEmpty()) }
        viewModel?.loadConnectAccounts()
    }

    private fun setupAuth() {
        authHelper.activity = baseActivity
        authHelper.mode = AuthMode.CONNECT
        // The callback reaches viewModel through a safe call because the view model is created
        // after this method runs; a success reloads the list so the newly linked provider shows as
        // connected.
        authHelper.authCallback = (object : AuthCallback {
           override fun onSuccess(type: AuthType) {
                viewModel?.loadConnectAccounts(requireContext())
            }

           override fun onError(msg: String?) {
                showToast(msg)
            }
        })
    }

    private fun handleApiState(state: ApiErrorState) {
        // The second argument is true only when the error state's code equals 1; the message is
        // passed through unchanged.
        showLoadStatus(true, state.state == 1, state.msg)
    }

    private fun onAccountsLoaded(accounts: List<Account>) {
        inflateEmptyView()
        bindConnectedAccounts(accounts)
    }

    private fun inflateEmptyView() {
        if (emptyView == null) {
            // The first call inflates the stub and keeps the resulting view; later calls reuse it
            // and only make it visible again, since a ViewStub can be inflated just once.
            emptyView = binding?.stubContainer?.viewStub?.inflate() as SkinTextView?
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }

    private fun bindConnectedAccounts(connectedAccounts: List<Account>) {
        // Provider types: 10 Google, 20 Facebook, 60 phone number
        val availableAccounts = ArrayList<ConnectAccount>().apply {
            add(ConnectAccount(10, "Google"))
            add(ConnectAccount(20, "Facebook"))
            add(ConnectAccount(60, "Phone"))
        }

        // Each loaded account is compared against the three entries by type. return@forEach ends
        // only the current inner lambda call, so the scan goes on, but the types are distinct and
        // at most one entry matches. For example, an account with provider 60 marks Phone as
        // connected and copies its providerId, while a provider not in the list changes nothing.
        connectedAccounts.forEach { account ->
            availableAccounts.forEach { available ->
                if (available.type == account.provider) {
                    available.connected = true
                    available.providerId = account.providerId
                    return@forEach
                }
            }
        }

        // The list is rebuilt from scratch on every load, so connected flags never carry over from
        // an earlier load.
        onDataReceived(true, availableAccounts)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_connect_account
    }

    override fun teardown() {
        super.teardown()
        viewModel?.clearSubscriptions()
    }

    override fun onRefresh() {
        viewModel?.loadConnectAccounts()
    }

    override fun setupRecyclerView() {
        setAdapter(ConnectAccountAdapter())
        baseAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<ConnectAccount> {
            override fun onItemClick(
                view: View,
                data: ConnectAccount?,
                index: Int
            ) {
                // A null item or an unknown type does nothing.
                when (data?.type) {
                    10 -> authHelper.authWithGoogle()
                    20 -> authHelper.authWithFacebook()
                    60 -> {
                        val intent = Intent(requireContext(), PhoneNumberActivity::class.java)
                        intent.putExtra(
                            "request_code_for_otp",
                            1004
                        )
                        startActivity(intent)
                    }
                }
            }
        })

        setItemDecoration(
            RVDecoration.createDecoration(
                requireContext(),
                spacing = DimenConfig.getRvItemSpacing()
            )
        )
        super.setupRecyclerView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The auth helper sees each result first, and only results it does not claim reach the
        // superclass; baseActivity must be non-null here or this throws.
        if (!authHelper.handleActivityResult(
                baseActivity!!, requestCode, resultCode, data
            )
        ) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread; it reloads with a context, the same call as the auth success
     * path, so a newly bound phone is marked connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveBindPhoneEvent(event: BindPhoneEvent) {
        logInfo("receiveBindPhoneEvent")
        viewModel?.loadConnectAccounts(requireContext())
    }

    companion object
}
