/*
 * Rating dialog for a room. The user picks one to five bars, ticks tags and submits, which sends
 * the rating and the ids of the ticked tags to the evaluate API and dismisses at once. The tags
 * passed in are split by type into positive and negative lists, and the tag list shows one of
 * them. Tapping one of the first three bars switches to negative tags, and tapping one of the last
 * two switches back to positive. configureWindow wires everything in order, and refreshTagAdapter
 * must follow initTagsRecycler because the adapter is created there.
 */
package me.peltazo.app.ui.dialog.chat

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseDialog
import app.util.DeviceInfoHelper as AppInfo
import app.util.RtlHelper
import dimens.DimenConfig
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.base.MultipleSelectableAdapter
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.rating.RatingBar
import me.peltazo.app.bean.search.EvaluationTag
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.databinding.DialogEvaluationBinding
import me.peltazo.app.view.base.WrapLineLayoutManager
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.ui.DpUtils
import app.ui.JsonUtils
import app.ui.ResourceUtils

class EvaluationDialog(
    context: Context,
    private val roomNumber: String,
    private val userDetail: UserDetail,
    private val list: List<EvaluationTag>
) : BaseDialog(context) {

    companion object {

    }

    /**
     * Subscriber for the evaluate request. It calls setToast(false) on the exception before the
     * base error handling runs.
     */
    private class ResponseErrorCallback : ProgressSubscriber<Any>() {

        override fun showErrorToast(throwable: ResponseException) {
            throwable.setToast(false)
            super.showErrorToast(throwable)
        }
    }

    private var dialogBinding: DialogEvaluationBinding? = null

    private var tagAdapter: MultipleSelectableAdapter<EvaluationTag>? = null

    private var ratingAdapter: BaseAdapter<RatingBar>? = null

    private val positiveTags = mutableListOf<EvaluationTag>()

    private val negativeTags = mutableListOf<EvaluationTag>()

    /**
     * Starts true, so positive tags show until one of the first three bars is tapped.
     */
    private var positiveMode = true

    override fun getDialogTag(): String =
        "EvaluationDialog"

    override fun getLayoutId(): Int =
        R.layout.dialog_evaluation

    /**
     * Screen width minus 68dp (32 + 18 + 18). For example, 1080px at 3px per dp gives 1080 - 204 =
     * 876px.
     */
    override fun getWidth(): Int =
        AppInfo.screenWidth() - DpUtils.dpToPxInt(32f + (18f + 18f))

    override fun configureWindow() {
        dialogBinding = getBinding() as DialogEvaluationBinding?

        splitTagsByType()
        bindCloseButton()
        loadAvatar()
        initRatingBar()
        initTagsRecycler()

        refreshTagAdapter()
        bindSubmitButton()
    }

    private fun initTagsRecycler() {
        // Starts with every tag passed in; refreshTagAdapter, later in configureWindow, then swaps
        // in the positive list.
        tagAdapter = MultipleSelectableAdapter<EvaluationTag>(R.layout.item_evaluation_tag).apply { data = list }
        dialogBinding?.secondList?.apply {
            layoutManager = WrapLineLayoutManager()
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (RtlHelper.isRtl()) {
                        // Spacing goes on the top and on the leading side, which is the right in
                        // RTL layouts and the left otherwise.
                        outRect.set(0, DimenConfig.tagSpacing(), DimenConfig.tagSpacing(), 0)
                    } else {
                        outRect.set(DimenConfig.tagSpacing(), DimenConfig.tagSpacing(), 0, 0)
                    }
                }
            })
            adapter = tagAdapter
        }
    }

    private fun loadAvatar() {
        // The same 88dp pixel size is used for both the requested and the resized dimensions.
        val avatarSize = DpUtils.dpToPxInt(88f)
        dialogBinding?.avatarView?.let { view ->
            val config = FrescoConfig().setUrl(userDetail.avatar).setCircleCrop(true).setOssWidth(avatarSize)
                .setOssHeight(avatarSize).setResizeWidth(avatarSize).setResizeHeight(avatarSize)
            FrescoUtil.showNetImage(
                view,
                config.setPlaceholderResId(
                    ResourceUtils.getResIdByName("ic_avatar_placeholder_circle_female", view.context)
                )
            )
        }
    }

    private fun submitEvaluation() {
        // The rating is the index of the first unselected bar, which equals the number of selected
        // leading bars. After a tap at position 2, bars 0 to 2 are selected and the rating is 3;
        // if no bar is unselected, it is 5.
        val rating = ratingAdapter?.data?.indexOfFirst { !it.isSelected }?.takeIf { it != -1 } ?: 5

        // Only tags ticked in the list now shown are sent, and ticks in the other list are
        // ignored. tagId!! throws if a ticked tag has no id.
        val tags = (if (positiveMode) positiveTags else negativeTags).filter {
            it.isSelected
        }.map {
            it.tagId!!
        }

        // The request is not awaited, because bindSubmitButton dismisses right after this returns.
        ApiClient.getApiService()
            .evaluate(roomNumber, rating, JsonUtils.toJson(tags))
            .compose(IoScheduler.transformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(ResponseErrorCallback())
    }

    private fun refreshTagAdapter() {
        // Called at the end of setup and whenever a bar tap flips positiveMode.
        tagAdapter?.data = if (positiveMode) positiveTags else negativeTags
    }

    private fun bindCloseButton() {
        dialogBinding?.imageView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }

    private fun initRatingBar() {
        val ratingList = mutableListOf<RatingBar>()
        repeat(5) {
            ratingList.add(RatingBar(true))
        }
        ratingAdapter = BaseAdapter<RatingBar>(R.layout.item_rating_bar).apply {
            onItemClickListener = object : BaseAdapter.OnItemClickListener<RatingBar> {

                override fun onItemClick(v: View, item: RatingBar?, position: Int) {
                    // Positions 0 to 2 (one to three bars) select negative tags, and positions 3
                    // and 4 select positive tags. The adapter is refreshed only when the mode
                    // actually changes.
                    if (position < 3) {
                        if (positiveMode) {
                            positiveMode = false
                            refreshTagAdapter()
                        }
                    } else {
                        if (!positiveMode) {
                            positiveMode = true
                            refreshTagAdapter()
                        }
                    }

                    // Selects every bar up to and including the tapped one and clears the rest;
                    // for example, a tap at position 3 selects four bars.
                    ratingList.forEachIndexed { index, item ->
                        item.isSelected = index <= position
                    }
                    ratingAdapter?.notifyDataSetChanged()
                }
            }
            data = ratingList
        }
        dialogBinding?.firstList?.apply {
            layoutManager = GridLayoutManager(context, 5)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(DimenConfig.ratingSpacing(), 0, DimenConfig.ratingSpacing(), 0)
                }
            })
            adapter = ratingAdapter
        }
    }

    private fun bindSubmitButton() {
        dialogBinding?.ratingText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                submitEvaluation()
                dismiss()
            }
        })
    }

    /**
     * Type 10 is collected as positive and type 20 as negative, so a tag of any other type appears
     * in neither list.
     */
    private fun splitTagsByType() {
        list.forEach { item ->
            if (item.type == 10) {
                positiveTags.add(item)
            } else if (item.type == 20) {
                negativeTags.add(item)
            }
        }
    }
}
