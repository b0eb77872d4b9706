/*
 * Card dialog with one text field, configured from an EditTextBuilder. bindViews applies the
 * colors and clear icon and starts with confirm disabled; onDialogReady fills the title and text,
 * then focuses the field and raises the keyboard. A text watcher keeps the confirm button and the
 * clear icon in step with whether the field is empty. Confirm hands the current text to
 * confirmCallback, while cancel only dismisses.
 */
package ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import databinding.EditFragmentBinding
import app.dialog.BaseCardDialogFragment
import voicechanger.voiceeffects.voicetooner.R

/**
 * Only the builder constructor sets the builder, and bindViews, onDismiss, onDialogReady and
 * onConfirmed all read it.
 */
class EditTextFragment() : BaseCardDialogFragment<EditFragmentBinding>() {

    /**
     * Inflated on first access from layoutInflater, so every method works on one shared view tree.
     */
    override val binding by lazy {
        EditFragmentBinding.inflate(layoutInflater)
    }

    private lateinit var builder: EditTextBuilder

    constructor(builder: EditTextBuilder) : this() {
        this.builder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), it has no builder and its callbacks
        // are gone, so it closes instead of showing.
        if (!::builder.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    override fun bindViews() {
        super.bindViews()
        binding.let { b ->
            b.title.setTextColor(
                builder.titleColor
                    ?: ContextCompat.getColor(requireContext(), R.color.text_default)
            )

            // The typed text takes hintColor, falling back to text_default, because the field is
            // prefilled with builder.hint as real text.
            b.editText.setTextColor(
                builder.hintColor
                    ?: ContextCompat.getColor(requireContext(), R.color.text_default)
            )
            b.cleanIv.setImageResource(builder.iconRes)
            setEnabledState(true)
        }
    }

    /**
     * The flag means the field is empty: true shows gray and disables tv_confirm, false enables it
     * in confirm_enabled. Typing "a" makes onTextChanged pass false, enabling confirm; clearing
     * the field passes true again.
     */
    private fun setEnabledState(enabled: Boolean) {
        binding.root.findViewById<TextView>(R.id.tv_confirm).run {
            setTextColor(
                if (enabled) Color.GRAY
                else ContextCompat.getColor(requireContext(), R.color.confirm_enabled)
            )
            setEnabled(!enabled)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs once per dismissal, a cancel's included; a stop in the background is none.
        builder.dismissCallback?.invoke()
    }

    override fun onDialogReady() {
        super.onDialogReady()
        binding.let { b ->
            b.title.text = builder.title
            b.editText.setText(builder.hint)
            // Focus and keyboard are requested 250 ms later through the view's message queue,
            // after the prefilled text is set.
            b.editText.postDelayed({ b.editText.focusEditText(b) }, 250)
        }
    }

    override fun setClickListeners() {
        super.setClickListeners()
        binding.let { b ->
            b.cleanIv.setOnClickListener {
                // Setting empty text fires onTextChanged, which disables confirm and hides this
                // icon.
                b.editText.setText("")
            }
            b.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    setEnabledState(s.isNullOrEmpty())
                    b.cleanIv.visibility = if (s?.isNotEmpty() == true)
                        View.VISIBLE else View.GONE
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    override fun onCancelled() {
        dismiss()
    }

    override fun onConfirmed() {
        // Confirm does not dismiss here; the fragment itself is passed so the callback can close
        // it. A null callback makes confirm do nothing.
        builder.confirmCallback?.invoke(this, binding.editText.text.toString())
    }

    private fun AppCompatEditText.focusEditText(b: EditFragmentBinding) {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        // Puts the caret after the last character, or at 0 when text is null.
        setSelection(text?.length ?: 0)
        // 主动弹出软键盘（确保用户看到输入框）
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // 切换软键盘显示状态
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        // 请求 IME 显示输入法
        imm.showSoftInput(b.editText, 0)
    }

    /**
     * Title, colors, hint and icon are read when the dialog binds its views; the two callbacks are
     * read each time they fire.
     */
    class EditTextBuilder {

        var title: String? = null
        var titleColor: Int? = null
        var hintColor: Int? = null
        var hint: String = ""
        var iconRes: Int = R.drawable.ic_clear

        var confirmCallback: ((EditTextFragment, String) -> Unit)? = null
        var dismissCallback: (() -> Unit)? = null

        fun build() = EditTextFragment(this)
    }
}
