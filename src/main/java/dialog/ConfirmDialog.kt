/*
 * Builds a message dialog that asks whether to return to the home screen, in white text on a dark
 * rounded card, and shows it through DialogHelper, which skips a finishing or destroyed activity.
 */
package dialog

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import dialogs.DialogHelper
import ui.MessageFragment
import voicechanger.voiceeffects.voicetooner.R

/** Asks whether to go back to the home screen. */
object ConfirmDialog {
    fun show(activity: FragmentActivity, onConfirm: () -> Unit) {
        val builder = MessageFragment.MessageBuilder().apply {
            title = activity.getString(R.string.voice_changer_back_home_title)
            titleColor = Color.WHITE
            message = activity.getString(R.string.voice_changer_back_home_des)
            messageColor = Color.WHITE
        }
        // The listener dismisses the dialog it is given before running onConfirm; no callback is
        // set for any other outcome.
        val dialog = builder.build().setOnConfirmClickListener {
            it.dismiss()
            onConfirm()
        }.setCardRadius(20f).setCardBackgroundColor(ContextCompat.getColor(activity, R.color.color_2d2d2d))
        DialogHelper.show(dialog, activity)
    }
}
