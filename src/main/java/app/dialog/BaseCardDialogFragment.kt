/*
 * Shows a subclass's view binding inside a rounded MaterialCardView dialog with confirm, cancel
 * and optional neutral text buttons. Callers set colours, radius, confirm text and listeners
 * through chained setters before the dialog is created. onCreateDialog then builds the card, looks
 * up the buttons, wires their clicks and calls onDialogReady, in that order. onStart sizes the
 * window to 85% of the screen width, and onDismiss forwards to the dismiss callback.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import voicechanger.voiceeffects.voicetooner.R

abstract class BaseCardDialogFragment<V: ViewBinding>: DialogFragment() {
    protected var confirmClickListener: ((BaseCardDialogFragment<V>) -> Unit)? = null
    protected var cancelClickListener: ((BaseCardDialogFragment<V>) -> Unit)? = null
    protected var neutralClickListener: ((BaseCardDialogFragment<V>) -> Unit)? = null
    protected var dismissListener: (() -> Unit)? = null

    protected var cardDialog: Dialog? = null
    protected var cardView: MaterialCardView? = null
    protected var btnConfirm: TextView? = null
    protected var btnCancel: TextView? = null
    protected var btnNeutral: TextView? = null
    protected var confirmTVColor: Int? = null
    protected var cancelTVColor: Int? = null

    /**
     * Captured once when the fragment is constructed, so a theme that depends on later state is
     * not picked up.
     */
    private var themeRes = getTheme()

    private var btnConfirmTxt = ""
    private var btnCancelTxt = ""
    private var btnNeutralTxt = ""

    /**
     * Read in dp and converted to pixels in onCreateDialog, so changing it after the dialog exists
     * has no effect.
     */
    private var cornerRadius = 18f
    private var cardBGColor = Color.WHITE
    private var neutralTVColor = Color.BLACK

    abstract val binding: V

    open fun onConfirmed() {
        // can be overridden in sub classes
    }

    open fun onCancelled() {
        // can be overridden in sub classes
    }

    open fun onDialogReady() {
        // can be overridden in sub classes
    }

    /**
     * When no custom text was given, the layout's own text stays. Cancel is always recoloured,
     * falling back to accent_orange. Confirm is recoloured only when custom text exists. The
     * neutral button is shown only when it has text.
     */
    open fun bindViews() {
        btnConfirm = cardView?.findViewById(R.id.tv_confirm)
        btnCancel = cardView?.findViewById(R.id.tv_cancel)
        btnNeutral = cardView?.findViewById(R.id.tv_neutral)
        btnCancel?.setTextColor(cancelTVColor ?: ContextCompat.getColor(requireContext(), R.color.accent_orange))
        if (btnConfirmTxt.isNotEmpty()) {
            btnConfirm?.text = btnConfirmTxt
            btnConfirm?.setTextColor(confirmTVColor ?: ContextCompat.getColor(requireContext(), R.color.accent_green))
        }
        if (btnCancelTxt.isNotEmpty()) {
            btnCancel?.text = btnCancelTxt
        }
        if (btnNeutralTxt.isNotEmpty()) {
            btnNeutral?.text = btnNeutralTxt
            btnNeutral?.setTextColor(neutralTVColor)
            setNeutralVisible(true)
        } else {
            setNeutralVisible(false)
        }
    }

    /**
     * A null colour is stored, so bindViews falls back to accent_green, but it leaves an already
     * bound button's colour unchanged.
     */
    fun setConfirmTextColor(color: Int?): BaseCardDialogFragment<V> {
        confirmTVColor = color
        if (color != null) btnConfirm?.setTextColor(color)
        return this
    }
    fun setCancelTextColor(color: Int): BaseCardDialogFragment<V> {
        cancelTVColor = color
        btnCancel?.setTextColor(color)
        return this
    }

    /**
     * Confirm and cancel run the overridable hook before the external listener. Nothing here
     * dismisses the dialog, so the hook or listener must do that.
     */
    open fun setClickListeners() {
        cardView?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            onConfirmed()
            confirmClickListener?.invoke(this)
        }
        cardView?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            onCancelled()
            cancelClickListener?.invoke(this)
        }
        // Relies on btnNeutral having been found by bindViews, which onCreateDialog calls first.
        btnNeutral?.setOnClickListener {
            neutralClickListener?.invoke(this)
        }
    }

    /**
     * Only takes effect if called before onCreateDialog builds the card.
     */
    fun setCardBackgroundColor(bgColor: Int): BaseCardDialogFragment<V> {
        this.cardBGColor = bgColor
        return this
    }

    fun setCardRadius(radius: Float): BaseCardDialogFragment<V> {
        this.cornerRadius = radius
        return this
    }

    fun setNeutralVisible(visible: Boolean) {
        btnNeutral?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * An empty name keeps the layout's text and default colour for the confirm button.
     */
    fun setOnConfirmClickListener(name: String = "", listener: (BaseCardDialogFragment<V>) -> Unit): BaseCardDialogFragment<V> {
        this.btnConfirmTxt = name
        this.confirmClickListener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For example, a 1080 px wide display gives 918 px. Height still wraps the card's content.
        val dWidth = (displayMetrics.widthPixels * 0.85).toInt()
        cardDialog?.window?.setLayout(dWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AppCompatDialog(requireActivity(), themeRes)
        val colorDrawable = ColorDrawable()
        // A ColorDrawable with no colour is transparent, which hides the window's default
        // background so only the rounded card shows.
        dialog.window?.setBackgroundDrawable(colorDrawable)

        val cardView = MaterialCardView(requireContext())
        cardView.cardElevation = 0f
        cardView.setCardBackgroundColor(cardBGColor)
        // For example, 18 dp on a density-2 screen gives a 36 px radius.
        cardView.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, cardView.resources.displayMetrics)

        cardView.addView(binding.root.rootView)
        dialog.setContentView(cardView)

        this.cardView = cardView
        this.cardDialog = dialog
        // Must follow the cardView assignment, because bindViews and setClickListeners search
        // inside it.
        bindViews()
        setClickListeners()
        onDialogReady()
        return this.cardDialog!!
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

}
