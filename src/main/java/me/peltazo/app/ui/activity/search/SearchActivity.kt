/*
 * Runs a search screen: a one-line input with clear and submit controls, saved search history
 * shown as chips, and recommended evaluation tags and hot users. onCreate takes the view binding,
 * wires the controls, then starts observing the SearchViewModel and loads history from
 * SearchRepository. Every search goes through performKeywordSearch or performTagSearch. When asked
 * to save, they store a DbSearch (type 0 for a keyword, 1 for a tag), put a chip at the front of a
 * list capped at 9, and then open the result page through FragmentContainer. The history, tag and
 * host sections are ViewStubs that are inflated only when data exists, and their containers are
 * kept in nullable fields.
 */
package me.peltazo.app.ui.activity.search

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatuser.SearchRepository
import dimens.DimenConfig
import helper.ActivityHelper
import config.UrlConfig
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import app.util.RtlHelper
import kotlin.math.min
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.search.RecommendHostAdapter
import me.peltazo.app.bean.bundle.StringBundle
import me.peltazo.app.bean.search.EvaluationTag
import me.peltazo.app.bean.search.SearchRecommend
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.databinding.ActivitySearchBinding
import me.peltazo.app.db.model.DbSearch
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.view.base.WrapLinearLayout
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.viewmodel.search.SearchViewModel
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher

class SearchActivity : BaseActivity() {
    /**
     * Assigned in onCreate from getBinding(). Every helper checks it and its child views for null
     * and silently does nothing when they are missing.
     */
    private var binding22: ActivitySearchBinding? = null
    private var viewModel: SearchViewModel? = null
    /**
     * Null until the history stub is first inflated. ensureHistoryLayout uses this as its "already
     * inflated" marker.
     */
    private var historyLayout: ConstraintLayout? = null
    /**
     * Chip container inside the history section. While it is null, searches are still saved and
     * run, but no chip is added on screen.
     */
    private var historyTags: WrapLinearLayout? = null
    private var evaluationTags: WrapLinearLayout? = null
    private var hostList: RecyclerView? = null
    private var hostAdapter: RecommendHostAdapter? = null

    companion object {}

    override fun getLogTag(): String {
        return "SearchActivity"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Shows searchIcon only while the trimmed text is non-empty, so "   " leaves it INVISIBLE.
     * INVISIBLE keeps its layout space, so the input does not shift.
     */
    private val searchTextWatcher: SimpleTextWatcher =
        object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString().trim { it <= ' ' }
                if (binding22 != null && binding22!!.searchIcon != null) {
                    binding22!!.searchIcon!!.visibility =
                        if (text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
        }

    /**
     * Sizes the header divider to cover the status bar plus 57dp of toolbar. For example, a 72px
     * status bar at density 3.0 gives 72 + 171 = 243px.
     */
    private fun adjustHeaderHeight() {
        if (binding22 == null || binding22!!.dividerView == null) return

        val params = binding22!!.dividerView!!.layoutParams
        params.height = DeviceInfoHelper.statusBarHeight + DpUtils.dpToPxInt(57f)
        binding22!!.dividerView!!.layoutParams = params
    }

    /**
     * Builds one recommended-tag chip whose background skin key is chosen by the caller. A click
     * runs a saved tag search, so tag.id and tag.name must be non-null.
     */
    private fun createTagView(tag: EvaluationTag, bg: String): SkinTextView {
        val tagView = SkinTextView(this)
        tagView.text = tag.name
        tagView.textSize = 12f
        tagView.setTextColor("color_white")
        tagView.gravity = Gravity.CENTER
        tagView.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        tagView.setBackground(bg)
        tagView.setPaddingRelative(DimenConfig.horizontalPadding(), 0, DimenConfig.horizontalPadding(), 0)

        tagView.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    performTagSearch(tag.id!!, tag.name!!, true)
                }
            },
        )

        return tagView
    }

    /**
     * Each chip has a fixed item height and wraps its text width. The spacing margin goes on the
     * end side under RTL and on the start side otherwise. The top margin separates rows after
     * WrapLinearLayout wraps.
     */
    private fun createTagLayoutParams(): WrapLinearLayout.WrapLayoutParams {
        val params = WrapLinearLayout.WrapLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DimenConfig.itemHeight(),
        )
        if (RtlHelper.isRtl()) {
            params.setMarginEnd(DimenConfig.itemSpacing())
        } else {
            params.setMarginStart(DimenConfig.itemSpacing())
        }

        params.topMargin = DimenConfig.itemSpacing()
        return params
    }

    /**
     * Registers the observer before loadRecommend so the first emission is not missed. Each
     * section is inflated and filled only when its list is non-null and non-empty, so an empty
     * recommendation leaves both stubs uninflated.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)

        viewModel!!.recommendData.observe(
            this,
            { recommend: SearchRecommend ->
                if (recommend.tagList != null && recommend.tagList!!.isNotEmpty()) {
                    inflateEvaluationTags()
                    showEvaluationTags(recommend.tagList!!)
                }

                if (recommend.hotUserList != null && recommend.hotUserList!!.isNotEmpty()) {
                    inflateHotUsers()
                    showRecommendHosts(recommend.hotUserList!!)
                }
            },
        )

        viewModel!!.loadRecommend()
    }

    /**
     * Builds a history chip from a stored record. A click replays the search with save=false, so
     * tapping history does not add a duplicate record or chip. searchType 0 replays as a keyword
     * search; any other value uses tagId as a tag search.
     */
    private fun createHistoryView(search: DbSearch): SkinTextView {
        val historyView = SkinTextView(this)
        historyView.text = search.keyword
        historyView.textSize = 12f
        historyView.setTextColor("color_search_activity_search_history_text")
        historyView.gravity = Gravity.CENTER
        historyView.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        historyView.setBackground("bg_search_history")
        historyView.setPaddingRelative(DimenConfig.horizontalPadding(), 0, DimenConfig.horizontalPadding(), 0)

        historyView.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (search.searchType == 0) {
                        performKeywordSearch(search.keyword!!, false)
                    } else {
                        performTagSearch(search.tagId!!, search.keyword!!, false)
                    }
                }
            },
        )
        return historyView
    }

    /**
     * Same sizing and direction-aware margins as the recommended-tag chips, so both chip rows line
     * up.
     */
    private fun createHistoryLayoutParams(): WrapLinearLayout.WrapLayoutParams {
        val params = WrapLinearLayout.WrapLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DimenConfig.itemHeight(),
        )
        if (RtlHelper.isRtl()) {
            params.setMarginEnd(DimenConfig.itemSpacing())
        } else {
            params.setMarginStart(DimenConfig.itemSpacing())
        }

        params.topMargin = DimenConfig.itemSpacing()
        return params
    }

    /**
     * maxLines 1 with horizontal scrolling off keeps the field to one line. The editor listener
     * returns true for every action, so the IME action is always consumed, but only
     * IME_ACTION_SEARCH starts a search. Focus is requested last so the field is ready for typing
     * when the screen opens.
     */
    private fun initSearchInput() {
        if (binding22 == null || binding22!!.searchInput == null) return

        binding22!!.searchInput!!.addTextChangedListener(searchTextWatcher)
        binding22!!.searchInput!!.maxLines = 1
        binding22!!.searchInput!!.setHorizontallyScrolling(false)
        binding22!!.searchInput!!.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performKeywordSearch(inputText, true)
            }
            true
        }

        binding22!!.searchInput!!.isFocusable = true
        binding22!!.searchInput!!.isFocusableInTouchMode = true
        binding22!!.searchInput!!.requestFocus()
    }

    /**
     * Current query trimmed of surrounding whitespace, so "  cat " becomes "cat". Returns "" when
     * the binding, the input or its text is missing, which performKeywordSearch then ignores.
     */
    private val inputText: String
        get() {
            if (binding22 == null || binding22!!.searchInput == null) {
                return ""
            }
            return binding22!!.searchInput!!.editableText?.trim()?.toString() ?: ""
        }

    /**
     * searchIcon empties the input. The resulting text change runs searchTextWatcher, which hides
     * the icon again.
     */
    private fun initClearButton() {
        if (binding22 == null || binding22!!.searchIcon == null) return

        binding22!!.searchIcon!!.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (binding22 != null && binding22!!.searchInput != null) {
                        binding22!!.searchInput!!.setText("")
                    }
                }
            },
        )
    }

    /**
     * cancelText closes the screen without searching.
     */
    private fun initBackButton() {
        if (binding22 == null || binding22!!.cancelText == null) return

        binding22!!.cancelText!!.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    finish()
                }
            },
        )
    }

    /**
     * clearIcon submits the current input as a saved keyword search, the same path as the keyboard
     * search action.
     */
    private fun initSearchButton() {
        if (binding22 == null || binding22!!.clearIcon == null) return

        binding22!!.clearIcon!!.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    performKeywordSearch(inputText, true)
                }
            },
        )
    }

    /**
     * The history section is created only when at least one record comes back. A null or empty
     * result leaves the stub uninflated.
     */
    private fun loadSearchHistory() {
        SearchRepository.loadRecords(
            object : SearchRepository.SearchCallback {
                override fun onResult(list: List<DbSearch>?) {
                    if (list != null && list.isNotEmpty()) {
                        ensureHistoryLayout()
                        renderHistoryItems(list)
                    }
                }
            },
        )
    }

    /**
     * Blank queries stop here before anything is saved or opened. Because inputText is trimmed,
     * whitespace-only input also stops here.
     */
    private fun performKeywordSearch(keyword: String, save: Boolean) {
        if (keyword.isEmpty()) return

        if (save) {
            // Keyword records use type 0 and an empty tag id. The timestamp is taken at save time.
            val search = DbSearch(
                0,
                keyword,
                "",
                System.currentTimeMillis(),
            )

            SearchRepository.saveRecord(search)

            // Inflates the history section on the first save, or makes it visible again after it
            // was cleared.
            ensureHistoryLayout()
            if (historyTags != null) {
                // At most 9 history entries are shown; drop the oldest one
                if (historyTags!!.childCount == 9) {
                    historyTags!!.removeViewAt(8)
                }

                // Index 0 puts the newest chip first. With the removal above, a full row stays at
                // 9: the chip at index 8 leaves, then the new one enters at 0.
                historyTags!!.addView(createHistoryView(search), 0, createHistoryLayoutParams())
            }
        }

        // The result page receives the keyword under "search_by_keyword".
        val bd = StringBundle("search_by_keyword", keyword)
        FragmentContainer.start(
            this,
            UrlConfig.searchResult(),
            bd,
        )
    }

    /**
     * Unlike the keyword path, there is no empty check here. The chip shows tagName, while the
     * search itself uses tagId.
     */
    private fun performTagSearch(tagId: String, tagName: String, save: Boolean) {
        if (save) {
            val search = DbSearch(
                1,
                tagName,
                tagId,
                System.currentTimeMillis(),
            )

            SearchRepository.saveRecord(search)

            ensureHistoryLayout()
            if (historyTags != null) {
                // Same 9-chip cap as the keyword path: drop the last chip, then prepend the new
                // one.
                if (historyTags!!.childCount == 9) {
                    historyTags!!.removeViewAt(8)
                }

                historyTags!!.addView(createHistoryView(search), 0, createHistoryLayoutParams())
            }
        }
        // Only the tag id is passed on, under "search_by_tag_id", not the display name.
        val bd = StringBundle("search_by_tag_id", tagId)
        FragmentContainer.start(
            this,
            UrlConfig.searchResult(),
            bd,
        )
    }

    /**
     * Backgrounds cycle through five skin keys by position. i=0 gives bg_evaluation_tag_1, i=4
     * gives _5, and i=5 wraps back to _1.
     */
    private fun showEvaluationTags(tagList: List<EvaluationTag>) {
        for (i in tagList.indices) {
            if (evaluationTags != null) {
                evaluationTags!!.addView(
                    createTagView(
                        tagList[i],
                        "bg_evaluation_tag_" + ((i % 5) + 1),
                    ),
                    createTagLayoutParams(),
                )
            }
        }
    }

    /**
     * Inflates emptyStub, whose root is cast to LinearLayout, and keeps its contentLayout as the
     * tag container. If the binding or stub is missing, evaluationTags is left unchanged.
     */
    private fun inflateEvaluationTags() {
        val view = (if (binding22 == null || binding22!!.emptyStub == null || binding22!!.emptyStub!!.viewStub == null
        ) null else binding22!!.emptyStub!!.viewStub!!.inflate()) as LinearLayout?

        if (view != null) {
            evaluationTags = view.findViewById<WrapLinearLayout>(R.id.contentLayout)
        }
    }

    /**
     * Builds a new adapter for each call and stores it so releaseResources can free it. A click on
     * a non-null user opens that user's profile, which requires a non-null userId.
     */
    private fun showRecommendHosts(users: List<BaseUserInfo>) {
        val recomHostAdapter = RecommendHostAdapter()
        recomHostAdapter.setOnItemClickListener(
            object : BaseAdapter.OnItemClickListener<BaseUserInfo> {
                override fun onItemClick(v: View, user: BaseUserInfo?, position: Int) {
                    if (user != null) {
                        UserProfileActivity.Companion.launch(
                            this@SearchActivity,
                            user.userId!!, "4",
                        )
                    }
                }
            },
        )

        recomHostAdapter.setData(users)
        this.hostAdapter = recomHostAdapter

        val spacing = DimenConfig.itemSpacing()
        if (hostList != null) {
            // Three columns. The decoration below gives every item a trailing gap of spacing, but
            // only adapter position 0 gets the leading gap.
            hostList!!.setLayoutManager(GridLayoutManager(this, 3))
            hostList!!.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        val position = parent.getChildLayoutPosition(view)
                        if (RtlHelper.isRtl()) {
                            // Mirrored for RTL: left and right swap. In LTR with three items, item
                            // 0 gets left=spacing and right=spacing, while items 1 and 2 get
                            // left=0 and right=spacing.
                            outRect.set(
                                spacing,
                                0,
                                if (position == 0) spacing else 0,
                                0,
                            )
                        } else {
                            outRect.set(
                                if (position == 0) spacing else 0,
                                0,
                                spacing,
                                0,
                            )
                        }
                    }
                },
            )
            // The adapter is attached after the layout manager and decoration. If hostList is
            // null, the adapter is still kept but nothing is shown.
            hostList!!.setAdapter(hostAdapter)
        }
    }

    /**
     * Inflates errorStub, whose root is cast to LinearLayout, and keeps its hostList RecyclerView
     * for the hot-user grid.
     */
    private fun inflateHotUsers() {
        val view = (if (binding22 == null || binding22!!.errorStub == null || binding22!!.errorStub!!.viewStub == null
        ) null else binding22!!.errorStub!!.viewStub!!.inflate()) as LinearLayout?

        if (view != null) {
            hostList = view.findViewById<RecyclerView>(R.id.hostList)
        }
    }

    /**
     * Appends at most the first 9 records in the order the repository returned them. For example,
     * 12 records give 9 chips. Locking on the list keeps the read consistent with any other code
     * that synchronizes on the same list.
     */
    private fun renderHistoryItems(list: List<DbSearch>) {
        synchronized(list) {
            val size = min(list.size, 9)
            for (i in 0..<size) {
                if (historyTags != null) {
                    historyTags!!.addView(createHistoryView(list.get(i)), createHistoryLayoutParams())
                }
            }
        }
    }

    /**
     * A ViewStub can be inflated only once, so historyLayout guards against a second inflate.
     * Later calls only make the section visible again.
     */
    private fun ensureHistoryLayout() {
        if (historyLayout == null) {
            val view =
                if (binding22 == null || binding22!!.loadingStub == null || binding22!!.loadingStub!!.viewStub == null
                ) null else binding22!!.loadingStub!!.viewStub!!.inflate()

            if (view != null) {
                historyLayout = view as ConstraintLayout?
                historyTags = historyLayout!!.findViewById<WrapLinearLayout>(R.id.contentLayout)
                // This searchIcon is looked up inside the inflated history layout, not the
                // binding's searchIcon. It acts as the delete-all control.
                val deleteAction = historyLayout!!.findViewById<View?>(R.id.searchIcon)
                if (deleteAction != null) {
                    deleteAction.setOnClickListener(
                        object : DebouncedClickListener() {
                            override fun onDebouncedClick(v: View) {
                                // Deletes the stored records, the chips and the visible section
                                // together. The next saved search goes through the else branch
                                // below and shows the section again.
                                SearchRepository.deleteAll()

                                if (historyTags != null) {
                                    historyTags!!.removeAllViews()
                                }

                                if (historyLayout != null) {
                                    historyLayout!!.visibility = View.GONE
                                }
                            }
                        },
                    )
                }
            }
        } else {
            if (historyLayout != null) {
                historyLayout!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Detaches the watcher, drops the ViewModel subscriptions and releases the host adapter. Each
     * step is skipped when its object was never created.
     */
    override fun releaseResources() {
        super.releaseResources()

        if (binding22 != null && binding22!!.searchInput != null) {
            binding22!!.searchInput!!.removeTextChangedListener(searchTextWatcher)
        }

        if (viewModel != null) {
            viewModel!!.clearSubscriptions()
        }

        if (hostAdapter != null) {
            hostAdapter!!.releaseResources()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityHelper.setup(this)

        // The binding must be set before the init helpers run, because each one returns early
        // while binding22 is null.
        binding22 = getBinding() as ActivitySearchBinding?

        adjustHeaderHeight()
        initBackButton()
        initSearchButton()
        initSearchInput()
        initClearButton()

        // Data loading comes last, after the controls are wired, because its callbacks inflate
        // stubs through the binding.
        initViewModel()
        loadSearchHistory()
    }
}
