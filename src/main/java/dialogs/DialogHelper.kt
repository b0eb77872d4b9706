package dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Shows the app's dialogs on a screen that is still alive. */
object DialogHelper {
    fun show(dialog: DialogFragment, activity: FragmentActivity) {
        if (activity.isFinishing || activity.isDestroyed) return
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
    }
}
