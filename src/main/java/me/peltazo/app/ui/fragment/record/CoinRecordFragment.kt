/*
 * Shows a paged list of coin records for the record type given in the arguments. The fragment sets
 * the coin history title and logs a page-show event once its view is set up. Refresh and load-more
 * both request a page from RecordViewModel with that type. Rows or errors come back through its
 * coinRecords and errorState LiveData into loadList. Rows are shown by a generic BaseAdapter with
 * the item_coin_record layout, and tapping a row does nothing.
 */
package me.peltazo.app.ui.fragment.record

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventManager
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.record.CoinRecord
import me.peltazo.app.ui.fragment.base.ToolbarRefreshFragment
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.viewmodel.record.RecordViewModel
import dimens.DimenConfig

/**
 * Coin record list fragment
 * 金币记录列表Fragment
 */
class CoinRecordFragment : ToolbarRefreshFragment<CoinRecord>() {

    companion object {}

    // Record type
    // 记录类型
    private var recordType: String? = null

    // ViewModel
    private var recordViewModel: RecordViewModel? = null

    override fun getEmptyMessage(): String = getString(R.string.common_record_empty)

    override fun getLogTag(): String = "CoinRecordFragment"

    /**
     * recordType stays null when neither the arguments nor the saved state hold it, and it is then
     * passed to loadCoinRecords as null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Get record type from arguments
        recordType = arguments?.getString("record_type")

        // Restore from saved state if needed
        if (recordType.isNullOrEmpty() && savedInstanceState != null) {
            // Arguments win. The bundle is read only when the argument is missing or empty, so an
            // empty string argument also falls back to the bundle.
            recordType = savedInstanceState.getString("record_type")
        }

        // Initialize ViewModel
        recordViewModel = ViewModelProvider(this).get(RecordViewModel::class.java)

        // Observe ViewModel data
        recordViewModel?.let { viewModel ->
            viewModel.errorState.observe(viewLifecycleOwner) { errorState -> handleErrorState(errorState) }
            // Both observers use viewLifecycleOwner, so they are dropped with the view and added
            // again when the view is recreated.
            viewModel.coinRecords.observe(viewLifecycleOwner) { records -> handleRecordList(records) }
        }

        super.onViewCreated(view, savedInstanceState)
        // The title is set only after the base view setup has run.
        this.setTitleRes(R.string.txt_coin_history)
        // Track event when coin history page is shown
        // 当金币记录页面展示时，记录事件
        EventManager.logByType(eventName = "information_coinshistory_page_show")
    }

    override fun setupRecyclerView() {
        // Create and configure adapter
        val coinRecordAdapter = BaseAdapter<CoinRecord>(R.layout.item_coin_record).apply {
            // The listener's onItemClick is empty, so taps on coin rows have no effect.
            setOnItemClickListener(CoinRecordItemClickListener())
        }

        setAdapter(coinRecordAdapter)

        // Add item decoration
        setItemDecoration(
            RVDecoration.create(
                requireContext(),
                spacing = DimenConfig.dividerSpacing()
            )
        )

        super.setupRecyclerView()
    }

    override fun refreshPage(pager: Int, pageSize: Int) {
        super.refreshPage(pager, pageSize)
        // Each page request reuses the current recordType; rows arrive through the coinRecords
        // observer, not as a return value.
        recordViewModel?.loadCoinRecords(recordType, pager, pageSize)
    }

    override fun loadMore(pager: Int, pageSize: Int) {
        super.loadMore(pager, pageSize)
        recordViewModel?.loadCoinRecords(recordType, pager, pageSize)
    }

    private fun handleRecordList(list: List<CoinRecord>?) {
        loadList(list)
    }

    private fun handleErrorState(state: ApiErrorState) {
        // An error ends the load with no rows. The flag is true only when state.state equals 1,
        // and the message is passed on unchanged.
        loadList(null, state.state == 1, state.msg)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null or empty type is not written; when the type is missing from both the arguments
        // and the bundle, it stays null after restore.
        if (!recordType.isNullOrEmpty()) {
            outState.putString("record_type", recordType)
        }
    }

    override fun teardown() {
        // Base teardown runs first, and then the view model's subscriptions are cleared.
        super.teardown()
        // Clear ViewModel subscriptions
        recordViewModel?.clearSubscriptions()
    }

    /**
     * Item click listener
     * 条目点击监听器
     */
    private class CoinRecordItemClickListener : BaseAdapter.OnItemClickListener<CoinRecord> {
        override fun onItemClick(view: View, item: CoinRecord?, position: Int) {
            // Nothing to do on click
        }
    }
}
