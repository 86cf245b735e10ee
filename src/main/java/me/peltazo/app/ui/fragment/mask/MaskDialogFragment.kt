/*
 * Bottom-anchored, full-width, undimmed dialog that lists face-mask effects in a paged grid and
 * lets the user pick, download or clear one. The ViewModel supplies the effect list. A background
 * task then marks each effect as present or absent in the local effect folder, and on its result a
 * "clear" placeholder is prepended, the selection held in EffectRepository is marked, and the
 * guide points and ViewPager adapter are built. Tapping an item clears the effect, applies a
 * downloaded one through the RtcEngineManager, or starts a download that unzips into the same
 * folder and may select itself. Teardown drops subscriptions, the page callback and every started
 * download.
 */
package me.peltazo.app.ui.fragment.mask

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.ViewPagerBindings
import com.solrinix.aar.task.TaskUtil
import dimens.DimenConfig
import download.DownloadManager
import effect.EffectRepository
import app.file.FileManager
import java.util.Collections
import java.util.UUID
import download.DownloadListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.VPAdapter
import me.peltazo.app.adapter.mask.MaskAdapter
import me.peltazo.app.bean.aiya.AiyaEffect
import me.peltazo.app.bean.download.DownloadTask
import me.peltazo.app.databinding.DialogFragmentMaskBinding
import me.peltazo.app.ui.fragment.base.PageStateDialogFragment
import me.peltazo.app.viewmodel.aiya.AiyaEffectViewModel
import rtc.RtcEngineManager
import task.TaskCallback
import app.util.FileUtil

/**
 * 滤镜效果的控制对话框。
 */
class MaskDialogFragment(
    val listener: RtcEngineManager?
) : PageStateDialogFragment() {

    private var _binding: DialogFragmentMaskBinding? = null

    /**
     * Assigned in onViewCreated before initViewModel, and read later by the background check and
     * by downloads, so nothing may use it before then.
     */
    private lateinit var mAiyaDir: String

    private var viewModel: AiyaEffectViewModel? = null

    // 数据适配器
    private var adapter: VPAdapter<AiyaEffect, MaskAdapter>? = null

    // 下载任务
    private val mDownloadTasks: MutableList<DownloadTask> = Collections.synchronizedList(ArrayList())

    override fun getLogTag(): String = "MaskDialogFragment"

    /**
     * With no dim, full width and bottom gravity, the dialog sits as a panel over the screen
     * behind it.
     */
    override fun getDimAmount(): Float = 0.0f

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutId(): Int = R.layout.dialog_fragment_mask

    /**
     * 页面缓存的View集合.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Keeps the guide points on the current page; it is registered in initViewPager and
     * unregistered in teardown.
     */
    private val mOnPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            _binding?.guidePoint?.setCurrentIndex(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = getBinding() as DialogFragmentMaskBinding?

        mAiyaDir = FileManager.aiyaDir.absolutePath

        // Must follow the mAiyaDir assignment, because the list it triggers leads to
        // EffectListTask reading that path.
        initViewModel()
    }

    override fun teardown() {
        super.teardown()
        viewModel?.clearSubscriptions()

        _binding?.viewPager?.unregisterOnPageChangeCallback(mOnPageChangeCallback)

        cancelDownloads()
    }

    /**
     * 清理视图缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理视图缓存
        clearViewCache()
    }

    /**
     * 初始化ViewModel，订阅观察数据变化
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[AiyaEffectViewModel::class.java].apply {
            errorState.observe(viewLifecycleOwner) { state ->
                if (state.state == 1) {
                    showNetworkError()
                } else {
                    showOtherError(getString(R.string.code_error, state.state))
                }
            }

            mMaskList.observe(viewLifecycleOwner) { effectsList ->
                hideLoading()
                // 检查是否为空
                if (effectsList.effectList.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    loadEffects(effectsList.effectList)
                }
            }

            // 加载数据
            loadMaskList()
        }
    }

    private fun loadEffects(effectsList: MutableList<AiyaEffect>) {
        // The file check runs through TaskUtil's shared scope, and the task holds this fragment so
        // it can build the pager when it finishes.
        TaskUtil.executeOnSharedScope(EffectListTask(effectsList, this))
    }

    /**
     * 检查滤镜文件是否存在
     * 如果存在，则标记为可用状态
     * 如果不存在，则标记为未下载状态
     */
    private class EffectListTask(
        private val effects: MutableList<AiyaEffect>,
        private val fragment: MaskDialogFragment
    ) : TaskCallback<MutableList<AiyaEffect>> {

        /**
         * Mutates the given effects in place and returns the same list: state 1 means the files
         * are present and -1 means not downloaded; state 0 (downloading) is set only by the click
         * handler.
         */
        override fun doInBackground(): MutableList<AiyaEffect>? {
            for (effect: AiyaEffect in effects) {
                if (effect.isEffectExist(fragment.mAiyaDir)) {
                    effect.state = 1 // 文件存在时为“可用”
                } else {
                    effect.state = -1 // 文件不存在时为“未下载”
                }
            }

            return effects
        }

        /**
         * A null result leaves the dialog as it is, without a pager or guide points.
         */
        override fun onResult(result: MutableList<AiyaEffect>?) {
            // 在返回的效果列表第0项位置，添加一个“无特效”的占位
            result?.let {
                val emptyEffect = AiyaEffect()
                emptyEffect.url = "ic_clear"
                emptyEffect.state = 1

                // Inserting at 0 shifts every real effect up by one, so an effect at index 2 in
                // the fetched list sits at index 3 in the adapter.
                it.add(0, emptyEffect)

                // 没有任何选择，默认选择“无特效选项”
                var selectedIndex = 0
                val effectSelected = EffectRepository.selectedEffect

                // With no stored selection, the placeholder is selected. Otherwise items are
                // matched by id; if none match, every item is deselected and selectedIndex stays
                // 0, and if several match, the last one found wins.
                if (effectSelected == null) {
                    it[0].isSelected = true
                } else {
                    val effectListSize = it.size
                    // 找到已选择的特效，并标记
                    for (i in 0 until effectListSize) {
                        val effect = it[i]
                        if (effect.id == effectSelected.id) {
                            effect.isSelected = true
                            selectedIndex = i
                        } else {
                            effect.isSelected = false
                        }
                    }
                }

                // The page count includes the placeholder, for example 9 fetched effects give 10
                // items.
                fragment.updateGuidePoints(it.size)
                fragment.initViewPager(it, if (selectedIndex != -1) selectedIndex else 0)
            }
        }
    }

    /**
     * 初始化适配器并绑定到 ViewPager
     *
     * @param aiyaEffectList 原始数据列表
     * @param selectedPosition 默认选中项
     */
    private fun initViewPager(aiyaEffectList: MutableList<AiyaEffect>, selectedPosition: Int) {
        adapter = VPAdapter<AiyaEffect, MaskAdapter>(
            requireContext(), MaskAdapter::class.java,
            object : VPAdapter.OnItemSelectedListener<AiyaEffect> {
                // The click handler reads the adapter field at click time, so it acts on whichever
                // adapter was built most recently.
                override fun onItemSelected(index: Int, t: AiyaEffect) {
                    // The placeholder is recognised only by the "ic_clear" url set in onResult, so
                    // a real effect with that url would be treated as the clear option.
                    if (t.url == "ic_clear") {
                        // 清除滤镜效果
                        EffectRepository.selectedEffect = null
                        // 更新适配器的选中状态
                        adapter?.selectItem(index)
                        // 无特效
                        listener?.enableAiyaEffect(false)
                    } else {
                        // An item in state 0 matches neither branch, so tapping it again while it
                        // downloads does nothing.
                        if (t.state == 1) { // 已下载的滤镜才能使用
                            // 选择滤镜
                            EffectRepository.selectedEffect = t
                            // 更新适配器的选中状态
                            adapter?.selectItem(index)
                            // 点击选择滤镜效果时的操作
                            listener?.enableAiyaEffect(true)
                        } else if (t.state == -1) { // 新点击的滤镜需要下载
                            // 切换到“加载中”状态
                            t.state = 0
                            // 更新适配器的UI
                            adapter?.refreshItem(index)
                            // 下载效果
                            downloadEffect(index, t)
                        }
                    }
                }
            }
        )
        // 设置数据
        adapter!!.setData(2, 4, aiyaEffectList, true, false,
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    // Only a top offset is applied, so items get vertical spacing but no side
                    // spacing.
                    outRect.top = DimenConfig.topSpacing
                }
            }
        )
        // 设置默认选中项
        adapter!!.setSelectedPosition(selectedPosition)
        // 设置适配器
        _binding?.viewPager?.let {
            it.adapter = adapter
            // 设置页面选择回调
            it.registerOnPageChangeCallback(mOnPageChangeCallback)
            // 设置过度滚动模式
            ViewPagerBindings.setOverScrollMode2(it, RecyclerView.OVER_SCROLL_NEVER)
        }
    }

    /**
     * 更新指示点的状态
     *
     * @param totalPages 总页数
     */
    private fun updateGuidePoints(totalPages: Int) {
        // Uses the same 2 and 4 values passed to the adapter's setData, so both are derived from
        // the same layout figures.
        _binding?.guidePoint?.initPaged(2, 4, totalPages, 0)
    }

    private fun downloadEffect(position: Int, effect: AiyaEffect) {
        // Example: an effect named "cat" downloads to "<aiyaDir>/cat.zip" and, once unzipped, is
        // expected at "<aiyaDir>/cat/meta.json".
        val savePath = "${mAiyaDir}/${effect.name}.zip"
        val downloadTask = DownloadTask()
        // The random id is what cancelDownloads later passes to DownloadManager.cancel.
        val task = downloadTask
            .setId(UUID.randomUUID().toString())
            .setDownloadUrl(effect.url)
            .setSavePath(savePath)
            .setListener(object : DownloadListener {
                // Failure and cancellation are handled the same way: the item goes back to -1 so
                // it can be tapped again, and the message is shown as a toast.
                override fun onFailure(cancelled: Boolean, message: String?) {
                    runOnUiThread {
                        // 恢复为“未下载”状态
                        effect.state = -1
                        // 更新适配器的UI
                        adapter?.refreshItem(position)
                        // 提示消息
                        showToast(message)
                    }
                }

                // Unzipping and deleting the archive run before the switch to the UI thread, so
                // the item becomes usable only after the files are in place.
                override fun onSuccess(savePath: String) {
                    // 解压缩文件
                    FileUtil.unzipFile(savePath, mAiyaDir)
                    // 删除Zip文件
                    FileUtil.deleteFile(savePath, false)
                    // The finished effect is applied only when nothing is selected yet, so it
                    // never replaces a choice the user made while it was downloading.
                    runOnUiThread {
                        // 切换为“已安装”状态
                        effect.state = 1
                        // 更新适配器的UI
                        adapter?.refreshItem(position)
                        // 设置Effect的本地路径
                        effect.localPath = "${mAiyaDir}/${effect.name}/meta.json"
                        // 检查当前选中状态，若还没有选择，则默认选择下载完成的效果
                        if (EffectRepository.selectedEffect == null) {
                            // 选择滤镜
                            EffectRepository.selectedEffect = effect
                            // 更新适配器的选中状态
                            adapter?.selectItem(position)
                            // 启用滤镜效果
                            listener?.enableAiyaEffect(true)
                        }
                    }
                }
            })
        // The task is started before it is recorded, and every started task stays in the list for
        // teardown.
        task.start()
        // 加入数据集合
        mDownloadTasks.add(task)
    }

    private fun cancelDownloads() {
        for (task: DownloadTask in mDownloadTasks) {
            // Every task ever added is cancelled by id, including tasks that may already have
            // finished.
            DownloadManager.cancel(task.id!!)
        }
    }

    companion object
}
