/*
 * Shows a screen offering up to three users to greet, loaded through SayHiViewModel, and opens
 * MainActivity when the list is null, when actionResult emits, when skip is tapped, or when back
 * is pressed after the skip delay. onCreate registers observers on errorState, userList and
 * actionResult before calling loadSayHiList, so the results reach the handlers. A non-null list
 * fills a three-column grid, wires the next button to greet the adapter's selected users, and
 * starts a delayed job that sets skipAllowed and inflates the skip button. The job is cancelled
 * before each restart and in releaseResources.
 */
package me.peltazo.app.ui.activity.sayhi

import app.analytics.EventManager
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrinix.aar.task.TaskUtil
import helper.ActivityHelper
import kotlinx.coroutines.Job
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.sayhi.SayHiAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.databinding.ActivitySayHiBinding
import me.peltazo.app.ui.activity.MainActivity
import me.peltazo.app.ui.activity.base.PageStateActivity
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.viewmodel.sayhi.SayHiViewModel
import app.robot.RobotConfigManager
import tracker.ActivityTracker
import app.ui.DpUtils

class SayHiActivity : PageStateActivity() {

    private var adapter: SayHiAdapter? = null
    private var viewModel: SayHiViewModel? = null
    private var allowSkipJob: Job? = null
    private var skipAllowed = false

    companion object {}

    override fun getLogTag(): String = "SayHiActivity"
    override fun getLayoutId(): Int = R.layout.activity_say_hi
    private var binding: ActivitySayHiBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTracker.finishAll()
        super.onCreate(savedInstanceState)
        ActivityHelper.applyWindowStyle(this)
        this.binding = getBinding() as ActivitySayHiBinding
        observeViewModel()
        EventManager.report(event = "sayhi_page_show")
    }

    private fun observeViewModel() {
        // The observers are attached before loadSayHiList is called, so the first emission is
        // handled here.
        viewModel = ViewModelProvider(this)[SayHiViewModel::class.java].apply {
            errorState.observe(this@SayHiActivity) { handleErrorState(it) }
            userList.observe(this@SayHiActivity) { handleUserList(it) }
            actionResult.observe(this@SayHiActivity) { handleLoadFailure(it) }
            loadSayHiList()
        }
    }

    private fun handleErrorState(apiErrorState: ApiErrorState) {
        // State 1 shows the network error view; any other code shows an error text that includes
        // that code.
        when (apiErrorState.state) {
            1 -> switchToNetworkError()
            else -> switchToOtherError(getString(R.string.error_failed_with_code, apiErrorState.state))
        }
    }

    private fun handleUserList(list: List<BaseUserInfo>?) {
        // A null list opens MainActivity without finishing this activity.
        if (list == null) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            showLoading()
            // Each new list emission cancels and restarts the skip timer.
            startAllowSkipJob()
            binding?.contentGroup?.visibility = View.VISIBLE
            // At most three users are offered
            setupRecyclerView(
                if (list.size > 3) {
                    // With five users, subList(0, 3) keeps the first three; it is a view backed by
                    // the original list.
                    list.subList(0, 3)
                } else {
                    list
                }
            )
            setupNextButton()
        }
    }

    /**
     * The action string is not read; any emission opens MainActivity.
     */
    private fun handleLoadFailure(action: String?) {
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun setupRecyclerView(list: List<BaseUserInfo>) {
        // Each call builds a fresh adapter and attaches it to the grid at the end of this method.
        adapter = SayHiAdapter().apply {
            setData(list)
        }
        binding?.messageList?.apply {
            layoutManager = GridLayoutManager(this@SayHiActivity, 3)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Each cell gets 3dp of padding on the left and right, so adjacent cells sit
                    // 6dp apart.
                    outRect.set(DpUtils.dpToPxInt(3f), 0, DpUtils.dpToPxInt(3f), 0)
                }
            })
            adapter = this@SayHiActivity.adapter
        }
    }

    private fun setupNextButton() {
        binding?.sendText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.report(event = "sayhi_button_next_click")
                // If there is no selection, the let block is skipped and no request is sent.
                adapter?.getSelectedData()?.let { selectedData ->
                    viewModel?.sayHiToUsers(this@SayHiActivity, selectedData)
                }
            }
        })
    }

    /**
     * Inflates the skip button from its stub; a click on it opens the main page.
     */
    private fun showSkipButton() {
        EventManager.report(event = "sayhi_button_skip_show")
        binding?.headerStub?.viewStub?.inflate().let {
            // The safe cast yields null if the inflated view is not a SkinTextView, and then no
            // click listener is set.
            it as? SkinTextView
        }?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.report(event = "sayhi_button_skip_click")
                startActivity(Intent(this@SayHiActivity, MainActivity::class.java))
            }
        })
    }

    private fun startAllowSkipJob() {
        cancelAllowSkipJob()
        val aiRobotSkipTime = RobotConfigManager.getAiRobotSkipTime()
        logInfo("startAllowSkipJob -> ${aiRobotSkipTime}s")
        // The config value is in seconds; for example, 5 becomes 5000 ms before the block runs.
        allowSkipJob = TaskUtil.delayOnSharedScope(aiRobotSkipTime * 1000L) {
            skipAllowed = true
            showSkipButton()
        }
    }

    private fun cancelAllowSkipJob() {
        if (allowSkipJob != null) {
            logInfo("cancelAllowSkipJob")
            allowSkipJob?.cancel()
            // Clearing the field means later calls skip both the log and the cancel.
            allowSkipJob = null
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        cancelAllowSkipJob()
    }

    override fun reloadData() {
        // Requests the list again; the observers registered in observeViewModel handle the result.
        viewModel?.loadSayHiList()
    }

    /**
     * super is never called, so back does nothing until the skip delay has passed; after that, it
     * opens MainActivity.
     */
    override fun onBackPressed() {
        if (skipAllowed) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }
}
