/*
 * Card dialog showing an optional title and message styled from a MessageBuilder. bindViews caps
 * the message width when asked and gives the cancel text the message color. It then either applies
 * text, color and size to each of title and message or hides that view. Cancel simply dismisses.
 */
package ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import databinding.MessageFragmentBinding
import app.dialog.BaseCardDialogFragment

class MessageFragment() : BaseCardDialogFragment<MessageFragmentBinding>() {

    override val binding by lazy {
        MessageFragmentBinding.inflate(layoutInflater)
    }

    private lateinit var builder: MessageBuilder

    constructor(builder: MessageBuilder) : this() {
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
        // Runs only when maxWidth is non-null. Otherwise the message keeps its layout width.
        builder.maxWidth?.let {
            binding.message.maxWidth = it
        }
        // The cancel text shares messageColor, so changing that one color restyles both.
        setCancelTextColor(builder.messageColor)
        binding.let { b ->
            b.title.run {
                // When hidden, text, color and size are left unset; the view is GONE and takes no
                // space.
                if (builder.titleVisible) {
                    text = builder.title
                    setTextColor(builder.titleColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize)
                }
                visibility = if (builder.titleVisible)
                    View.VISIBLE else View.GONE
            }
            b.message.run {
                if (builder.messageVisible) {
                    text = builder.message
                    setTextColor(builder.messageColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.messageSize)
                }
                visibility = if (builder.messageVisible)
                    View.VISIBLE else View.GONE
            }
        }
    }


    override fun onCancelled() {
        dismiss()
    }

    /**
     * Defaults: title black at 18 and message gray at 15, both visible, no max width. Sizes are
     * scaled pixels, since bindViews applies them with COMPLEX_UNIT_SP.
     */
    class MessageBuilder {

        var titleVisible = true
        var title: String? = null
        var titleColor: Int = Color.BLACK
        var titleSize: Float = 18f

        var messageVisible = true
        var message: String? = null
        var messageColor: Int = Color.GRAY
        var messageSize: Float = 15f


        /**
         * Passed to TextView.setMaxWidth, which takes pixels, not sp or dp.
         */
        var maxWidth: Int? = null

        fun build() = MessageFragment(this)
    }

}
