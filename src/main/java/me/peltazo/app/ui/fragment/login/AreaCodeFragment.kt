/*
 * Lets the user pick a phone area code from an indexed, searchable list and hands the choice back
 * by posting it on the default EventBus before finishing the activity. The view model's query
 * result first adds the common areas to the shared areaCodes list, and only then loadAreaCodes
 * appends the full list from preferences or the bundled asset. Search filters areaCodes without
 * changing it. While the list scrolls FrescoUtil is shut down, and it is initialized again when
 * scrolling stops or the view is torn down.
 */
package me.peltazo.app.ui.fragment.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.indexlist.EntityIndexAdapter
import app.prefs.GlobalPreferences
import app.ui.DpUtils
import app.ui.ResourceUtils
import app.util.AssetUtil
import ui.listeners.SimpleTextWatcher
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.bean.phone.AreaCode
import me.peltazo.app.databinding.FragmentAreaCodeBinding
import me.peltazo.app.ui.fragment.base.ToolbarPageStateFragment
import me.peltazo.app.viewmodel.login.PhoneViewModel
import indexable.AdapterDataUpdater
import indexable.HeaderConfig
import org.greenrobot.eventbus.EventBus

class AreaCodeFragment : ToolbarPageStateFragment() {
    private var viewModel: PhoneViewModel? = null
    private var binding: FragmentAreaCodeBinding? = null
    private var adapter: EntityIndexAdapter<AreaCode>? = null
    private var scrolling = false
    /**
     * Backs both the adapter and the search; common areas are added before the full list, so they
     * come first.
     */
    private val areaCodes: MutableList<AreaCode> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_area_code

    override fun getLogTag(): String = "AreaCodeFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.title_area_code)
        binding = getBinding() as FragmentAreaCodeBinding

        setupSearch()
        setupIndexableList()
        setupViewModel()
    }

    override fun teardown() {
        super.teardown()
        // The listener is removed before FrescoUtil.initialize, so no later scroll event can shut
        // it down again; initializing here also covers a view torn down mid-scroll.
        binding?.indexList?.recyclerView?.removeOnScrollListener(scrollListener)
        FrescoUtil.initialize()
        binding?.searchInput?.removeTextChangedListener(searchWatcher)
        viewModel?.clearSubscriptions()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(PhoneViewModel::class.java).apply {

            // Each common-country entry gets "$" prepended to en, e.g. "Japan" becomes "$Japan",
            // and goes into areaCodes ahead of the full list, which loadAreaCodes appends only
            // after this. A null result skips the common entries but still loads the rest.
            areaCodeResult.observe(viewLifecycleOwner) { result ->
                // Add Common Areas
                result?.commonCountry?.forEach {
                    it.en = "$${it.en}"
                    areaCodes.add(it)
                }

                loadAreaCodes()
            }

            queryAreaCodes()
        }
    }

    private fun setupSearch() {
        binding?.searchInput?.addTextChangedListener(searchWatcher)
    }

    private fun setupIndexableList() {
        adapter = EntityIndexAdapter<AreaCode>(
            requireContext(),
            R.layout.item_area_code_content,
            R.layout.item_area_code_title).apply {
            setOnItemClickListener(object : AdapterDataUpdater.OnItemClickListener<AreaCode> {
                override fun onItemClick(itemView: View, itemType: Int, order: Int, entity: AreaCode) {
                    // The chosen entry is posted as the event object itself, and the activity is
                    // finished straight away.
                    EventBus.getDefault().post(entity)
                    finishActivity()
                }
            })
        }

        binding?.indexList?.run {
            // Header row of 42dp titled with the common-area string, with 10dp start and 8dp end
            // padding and colors looked up by name.
            addHeaderAdapter(HeaderConfig().apply {
                height = DpUtils.dpToPxInt(42f)
                title = getString(R.string.common_area)
                setPaddingStart(DpUtils.dpToPx(10f))
                setPaddingEnd(DpUtils.dpToPx(8f))
                setTextColor(ResourceUtils.getColorByName("color_primary", requireContext()))
                setBackgroundColor(ResourceUtils.getColorByName("color_white", requireContext()))
            })

            setLayoutManager(LinearLayoutManager(requireContext()))
            setAdapter(this@AreaCodeFragment.adapter!!)
            setStickyEnable(false)
            setOverlayStyleCenter()
            recyclerView?.addOnScrollListener(scrollListener)
        }
    }

    private fun loadAreaCodes() {
        // Preferences are tried first; if they hold no list, json/area_code.json is parsed
        // asynchronously and the result is saved to preferences so later opens skip the asset. A
        // null asset result leaves only the common entries, but the search bar is shown either
        // way.
        val list: List<AreaCode>? = GlobalPreferences.getAreaCodeList()
        if (list.isNullOrEmpty()) {
            AssetUtil.loadJsonAsync(requireContext(),
                "json/area_code.json",
                AreaCode::class.java,
                object : AssetUtil.AssetCallback<AreaCode> {
                    override fun onLoaded(result: List<AreaCode>?) {
                        showLoadingOverlay()

                        result?.run {
                            GlobalPreferences.setAreaCodeList(result)
                            areaCodes.addAll(this)
                            adapter?.updateData(areaCodes)
                        }
                        binding?.searchContainer?.visibility = View.VISIBLE
                    }
                })
        } else {
            showLoadingOverlay()
            areaCodes.addAll(list)
            adapter?.updateData(areaCodes)
            binding?.searchContainer?.visibility = View.VISIBLE
        }
    }

    private val searchWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            // Whitespace-only input restores the full list. Otherwise en matches anywhere,
            // ignoring case, and code must start with the untrimmed text, either without its "+",
            // e.g. "86" or "+86" matches any code beginning with +86.
            if (text.trim().isEmpty()) {
                adapter?.updateData(areaCodes)
            } else {
                // A fresh list is built on every change; areaCodes itself is never filtered, so
                // clearing the text restores everything.
                val capabilityModels: MutableList<AreaCode> = ArrayList()
                for (model: AreaCode in areaCodes) {
                    if (model.en.contains(text, true) ||
                        model.code.removePrefix("+").startsWith(text.removePrefix("+"))) {
                        capabilityModels.add(model)
                    }
                }
                adapter?.updateData(capabilityModels)
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // Dragging is usually followed by settling; the flag makes shutdown run once per
                // scroll until the list is idle again.
                if (!scrolling) {
                    scrolling = true
                    FrescoUtil.shutdown()
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Idle resets the flag so the next drag shuts FrescoUtil down again, and
                // initialize runs on every idle event, even one with no shutdown before it.
                scrolling = false
                FrescoUtil.initialize()
            }
        }
    }

    companion object
}
