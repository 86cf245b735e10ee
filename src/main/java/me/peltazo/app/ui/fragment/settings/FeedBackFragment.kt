/*
 * Collects feedback text and a contact string, with two radio buttons kept as an exclusive pair
 * that pick the feedback category and the content hint. hintText acts as the submit control: the
 * text watchers enable it only while both inputs hold text, and its click sends both strings to
 * SettingsViewModel.submitFeedback. When the view model's clearResult LiveData emits,
 * onSubmitResult reports the feedback if option one is checked, shows a toast and closes the
 * activity.
 */
package me.peltazo.app.ui.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.databinding.FragmentFeedbackBinding
import me.peltazo.app.ui.fragment.base.ToolbarFragment
import me.peltazo.app.viewmodel.settings.SettingsViewModel
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher

class FeedBackFragment : ToolbarFragment() {
    /**
     * Set in onViewCreated before the listeners are bound; while it is null, bindListeners and
     * both option handlers do nothing.
     */
    private var binding: FragmentFeedbackBinding? = null
    private var viewModel: SettingsViewModel? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setTitleRes(R.string.settings_item_feedback)
        binding = getBinding() as FragmentFeedbackBinding?
        setupViewModel()
        bindListeners()
    }

    override fun getLogTag(): String {
        return "FeedBackFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        viewModel?.clearResult?.observe(viewLifecycleOwner) { this.onSubmitResult(it) }
    }

    private fun onSubmitResult(result: Any?) {
        // The category is read when the result arrives, not at submit time, so it reflects
        // whichever radio is checked when clearResult emits.
        val isUselessSelected = binding?.optionOneRadio?.isChecked == true
        if (isUselessSelected) {
            Logger2.reportFeedback()
        }
        showToastRes(R.string.notice_feedback_received)
        finishActivity()
    }

    private fun bindListeners() {
        binding?.apply {
            // The submit button is enabled only when both inputs are non-empty
            contentInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Each watcher checks the text it watches together with the other input's
                    // current text; for example, typing into contentInput while contactInput is
                    // empty keeps the button disabled.
                    hintText.isEnabled =
                        s.isNotEmpty() && contactInput.text.toString().isNotEmpty()
                }
            })
            contactInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    hintText.isEnabled =
                        s.isNotEmpty() && contentInput.text.toString().isNotEmpty()
                }
            })
            optionOneRadio.setOnCheckedChangeListener { _, isChecked ->
                onOptionOneChecked(
                    isChecked
                )
            }
            // Tapping the label checks option one, which fires onOptionOneChecked through the
            // listener above; an option that is already checked is left alone.
            typeLabel.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (!optionOneRadio.isChecked) {
                        optionOneRadio.isChecked = true
                    }
                }
            })
            optionTwoRadio.setOnCheckedChangeListener { _, isChecked ->
                onOptionTwoChecked(
                    isChecked
                )
            }
            footerText.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (!optionTwoRadio.isChecked) {
                        optionTwoRadio.isChecked = true
                    }
                }
            })
            hintText.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    viewModel?.submitFeedback(
                        requireContext(),
                        contactInput.text.toString(),
                        contentInput.text.toString()
                    )
                }
            })
        }
    }

    /**
     * Unchecked events are ignored because the handler of the newly checked option already does
     * the work; unchecking option two here fires onOptionTwoChecked(false), which returns at once,
     * so the pair cannot loop.
     */
    private fun onOptionOneChecked(checked: Boolean) {
        if (checked) {
            binding?.apply {
                optionTwoRadio.isChecked = false
                footerText.setTextColor("color_common_radio_button_text_unselected")
                typeLabel.setTextColor("color_primary")
                contentInput.setHint(R.string.hint_feedback_content_issue)
            }
        }
    }

    /**
     * Mirrors onOptionOneChecked: it clears option one, moves the highlight color onto footerText
     * and shows the suggestion hint.
     */
    private fun onOptionTwoChecked(checked: Boolean) {
        if (checked) {
            binding?.apply {
                optionOneRadio.isChecked = false
                typeLabel.setTextColor("color_common_radio_button_text_unselected")
                footerText.setTextColor("color_primary")
                contentInput.setHint(R.string.hint_feedback_content_suggestion)
            }
        }
    }

    companion object
}
