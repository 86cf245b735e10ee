/*
 * Fills three settings rows: one opens a page from UrlConfig, one asks to clear all chat history,
 * and one shows the combined image cache size and asks to clear it. The size is measured off the
 * main thread with TaskUtil and written to the second row in onResult. Both clear actions go
 * through a confirm dialog from DialogFactory and run only from its positive button. Clearing
 * pictures empties the Fresco caches and the picture directory, then sets the row to 0KB without
 * measuring again.
 */
package me.peltazo.app.ui.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.chatuser.ChatUserRepository
import app.file.FileManager
import app.util.DialogFactory
import app.util.FileUtil
import com.solrinix.aar.task.TaskUtil
import task.TaskCallback
import org.greenrobot.eventbus.EventBus
import java.io.File
import me.peltazo.app.R
import me.peltazo.app.bean.event.ChatUserEvent
import me.peltazo.app.databinding.FragmentGeneralBinding
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.fragment.base.ToolbarMediaFragment
import me.peltazo.app.viewmodel.message.MessageViewModel
import com.facebook.drawee.backends.pipeline.Fresco
import config.UrlConfig
import ui.listeners.DebouncedClickListener

class GeneralFragment : ToolbarMediaFragment() {
    private var binding: FragmentGeneralBinding? = null
    /**
     * Used only to clear messages; no LiveData on it is observed here.
     */
    private var viewModel: MessageViewModel? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setTitleRes(R.string.settings_item_general)
        binding = getBinding() as FragmentGeneralBinding?
        setupViewModel()
        bindOpenPageItem()
        bindClearChatItem()
        bindClearPictureItem()
    }

    override fun getLogTag(): String {
        return "GeneralFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_general
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[MessageViewModel::class.java]
    }

    private fun bindOpenPageItem() {
        binding?.apply {
            settingsItemThird.apply {
                setKey(R.string.settings_item_open_page)
                showIcon()
                setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        FragmentContainer.openPage(requireContext(), UrlConfig.getPageUrl())
                    }
                })
            }
        }
    }

    private fun bindClearChatItem() {
        binding?.apply {
            settingsItemFirst.apply {
                setKey(R.string.settings_item_save_history)
                showIcon()
                setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        showClearChatDialog()
                    }
                })
            }
        }
    }

    private fun bindClearPictureItem() {
        binding?.apply {
            settingsItemSecond.apply {
                setKey(R.string.settings_item_clear_pictures)
                showIcon()
                setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        showClearPictureDialog()
                    }
                })
            }
        }
        // Measuring starts right after the row is bound, so the value arrives later and setValue
        // lands on a row that already has its key and click listener.
        loadCacheSize()
    }

    private fun loadCacheSize() {
        TaskUtil.execute(
            scope,
            object : TaskCallback<String> {
                override fun doInBackground(): String {
                    // Sizes already measured are kept when a later step fails
                    var frescoCacheSize: Long = 0
                    var pictureCacheSize: Long = 0
                    try {
                        val fullDir: File = FileManager.imageDir
                        val smallDir: File = FileManager.smallImageDir
                        // For example, 300 bytes in imageDir and 200 in smallImageDir give 500; if
                        // measuring the picture directory then throws, the catch logs it and 500
                        // alone is formatted.
                        frescoCacheSize = FileUtil.dirSize(fullDir) + FileUtil.dirSize(smallDir)
                        logInfo("frescoCacheSize(${frescoCacheSize}byte)")
                        pictureCacheSize = FileUtil.dirSize(FileManager.getPictureDir())
                        logInfo("pictureCacheSize(${pictureCacheSize}byte)")
                    } catch (e: Exception) {
                        logError("calculateCacheSize failed -> ${e.message}")
                    }
                    return FileUtil.formatSize(frescoCacheSize + pictureCacheSize)
                }

                override fun onResult(result: String?) {
                    // binding is reached with safe calls, so a null binding skips the update.
                    binding?.settingsItemSecond?.setValue(result!!)
                }
            })
    }

    private fun showClearChatDialog() {
        DialogFactory.createConfirmDialog(
            requireContext(),
            getString(R.string.common_tips),
            getString(R.string.general_fragment_clear_chat_list_tip),
            getString(R.string.common_confirm),
            this::onClearChatConfirmed
        )
    }

    private fun onClearChatConfirmed(view: View?) {
        // The lambda runs after the view model clears the messages. Chat users are deleted next,
        // then a ChatUserEvent with action 5 is posted to the default EventBus, and the toast
        // comes last.
        viewModel?.clearAllMessages(requireContext()) {
            ChatUserRepository.deleteAllChatUsers()
            EventBus.getDefault().post(
                ChatUserEvent().setAction(
                    5
                )
            )
            showToastRes(R.string.notice_clear_success_simple)
        }
    }

    private fun showClearPictureDialog() {
        // Unlike the chat dialog, no title is passed, so the factory's default for that parameter
        // applies.
        DialogFactory.createConfirmDialog(
            requireContext(),
            content = getString(R.string.general_fragment_clear_picture_cache_tip),
            positiveButtonText = getString(R.string.common_confirm),
            positiveListener = this::onClearPictureConfirmed
        )
    }

    private fun onClearPictureConfirmed(view: View?) {
        // clearCaches drops both Fresco's memory and disk caches before the picture directory is
        // emptied.
        Fresco.getImagePipeline().clearCaches()
        FileUtil.clearDir(FileManager.getPictureDir(false), true)
        binding?.settingsItemSecond?.setValue("0KB")
        showToastRes(R.string.notice_clear_success_simple)
    }

    companion object
}
