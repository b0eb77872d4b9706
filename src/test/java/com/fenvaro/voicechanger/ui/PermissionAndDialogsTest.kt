/*
 * Robolectric tests cover the home screen's media permission flow and the app's message and
 * text-entry dialogs. Each test gets a fresh home activity from the field initialisers, since
 * JUnit makes a new instance per test. Permission results are fed straight into the
 * PermissionFragment found by tag, and dialogs are reached through their fragment's window to read
 * and tap their views; recreate checks that a granted result and open dialogs behave after the
 * activity is rebuilt.
 */
package com.fenvaro.voicechanger.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.fenvaro.file_selection_component.ui.activity.FileSelectionActivity
import com.fenvaro.voicechanger.ui.activity.MainActivity
import com.fenvaro.voicechanger.ui.activity.MyWorkActivity
import dialogs.DialogHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import permission.PermissionDialog
import permission.request.DeniedPermission
import permission.request.PermissionCallbacks
import permission.request.PermissionFragment
import ui.EditTextFragment
import ui.MessageFragment
import voicechanger.voiceeffects.voicetooner.R

@RunWith(RobolectricTestRunner::class)
class PermissionAndDialogsTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = controller.get()

    /**
     * Runs the tasks queued on the main looper, so shown or dismissed fragments settle before the
     * checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Finds the dialog fragment by tag and returns the decor view of its window, where the
     * dialog's content lives.
     */
    private fun dialogView(tag: String): View = main.supportFragmentManager.findFragmentByTag(tag)!!
        .let { (it as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView }

    @Test
    fun grantedPermissionOpensThePickerOrMyWork() {
        // Granting first means the tap opens the picker at once, with no request in between.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        main.findViewById<View>(R.id.file_selection_layout).performClick()
        val picker = shadowOf(main).nextStartedActivity
        assertEquals(FileSelectionActivity::class.java.name, picker.component!!.className)
        // The picker is asked for its dark theme.
        assertTrue(picker.getBooleanExtra("theme_dark", false))

        main.findViewById<View>(R.id.my_work_layout).performClick()
        assertEquals(MyWorkActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPermissionGrantedAfterARotationStillOpensThePicker() {
        main.findViewById<View>(R.id.file_selection_layout).performClick()
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(main).nextStartedActivity // the permission request itself
        val rotated = controller.recreate().get()
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // The result goes to the fragment found in the rebuilt activity's manager, and the picker
        // must then start from that rebuilt activity.
        rotated.supportFragmentManager.findFragmentByTag(PermissionFragment.FRAGMENT_TAG)!!
            .onRequestPermissionsResult(1001, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(FileSelectionActivity::class.java.name, shadowOf(rotated).nextStartedActivity.component!!.className)
    }

    @Test
    fun deniedPermissionShowsTheDialogWhoseButtonOpensAppSettings() {
        main.findViewById<View>(R.id.file_selection_layout).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), request.requestedPermissions.toList())
        val fragment = main.supportFragmentManager.findFragmentByTag(PermissionFragment.FRAGMENT_TAG)!!
        // By default the system would no longer ask, so this denial counts as permanent and brings
        // the settings dialog.
        fragment.onRequestPermissionsResult(1001, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        shadowOf(main).nextStartedActivity // the permission request itself

        val dialog = dialogView(PermissionDialog::class.java.simpleName)
        assertEquals(main.getString(R.string.voice_changer_permission_store_title), dialog.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(main.getString(R.string.voice_changer_permission_content), dialog.findViewById<TextView>(R.id.permission_tv).text.toString())
        assertEquals(main.getString(R.string.voice_changer_permission_store_write_record_des), dialog.findViewById<TextView>(R.id.describe_tv).text.toString())
        // Confirm opens this app's details page in system settings and dismisses the dialog.
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:voicechanger.voiceeffects.voicetooner", settings.dataString)
        assertNull(main.supportFragmentManager.findFragmentByTag(PermissionDialog::class.java.simpleName))

        // While the system would still ask, a denial is no permanent one and brings no dialog.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, true)
        var denied: List<DeniedPermission>? = null
        // A direct request with its own code 7 and callbacks; the result below is fed with the
        // same code.
        PermissionFragment.request(main, 7, PermissionCallbacks().apply { onPermissionDenied { _, list -> denied = list } },
            Manifest.permission.READ_MEDIA_AUDIO)
        fragment.onRequestPermissionsResult(7, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The callback gets one entry: the permission with false.
        assertEquals(listOf(DeniedPermission(Manifest.permission.READ_MEDIA_AUDIO, false)), denied)
        // Through home's own tap, the same non-permanent denial shows no dialog either.
        main.findViewById<View>(R.id.file_selection_layout).performClick()
        fragment.onRequestPermissionsResult(1001, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertNull(main.supportFragmentManager.findFragmentByTag(PermissionDialog::class.java.simpleName))
    }

    @Test
    fun confirmDialogShowsTitleAndMessageAndCallsBackWithItself() {
        val builder = MessageFragment.MessageBuilder().apply {
            title = "Delete"
            message = "Delete this work?"
            maxWidth = 600
        }
        var confirmedWith: Any? = null
        // The confirm label is set with the listener, and the callback receives the dialog
        // fragment itself.
        val fragment = builder.build().setOnConfirmClickListener("Yes") { confirmedWith = it }
        DialogHelper.show(fragment, main)
        idle()
        val view = dialogView(MessageFragment::class.java.simpleName)
        assertEquals("Delete", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Delete this work?", view.findViewById<TextView>(R.id.message).text.toString())
        assertEquals(600, view.findViewById<TextView>(R.id.message).maxWidth)
        assertEquals("Yes", view.findViewById<TextView>(R.id.tv_confirm).text.toString())
        // No neutral action was set, so its button stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_neutral).visibility)
        view.findViewById<View>(R.id.tv_confirm).performClick()
        assertSame(fragment, confirmedWith)

        // Cancel dismisses, and the fragment is gone from the manager once queued work runs.
        view.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertNull(main.supportFragmentManager.findFragmentByTag(MessageFragment::class.java.simpleName))
    }

    @Test
    fun renameDialogKeepsConfirmOffWhileEmptyAndHandsOnTheText() {
        var confirmed: Pair<EditTextFragment, String>? = null
        var dismissed = 0
        val builder = EditTextFragment.EditTextBuilder().apply {
            title = "Rename"
            hint = "Record01_Robot"
            confirmCallback = { fragment, text -> confirmed = fragment to text }
            dismissCallback = { dismissed++ }
        }
        val fragment = builder.build()
        DialogHelper.show(fragment, main)
        idle()
        val view = dialogView(EditTextFragment::class.java.simpleName)
        val edit = view.findViewById<AppCompatEditText>(R.id.edit_text)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        // The hint is filled in as the starting text, so confirm starts enabled.
        assertEquals("Record01_Robot", edit.text.toString())
        assertTrue(confirm.isEnabled)

        view.findViewById<View>(R.id.clean_iv).performClick()
        assertEquals("", edit.text.toString())
        assertFalse(confirm.isEnabled)
        assertEquals(View.GONE, view.findViewById<View>(R.id.clean_iv).visibility)

        edit.setText("My voice")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // Confirm hands back both the fragment and the typed text.
        assertSame(fragment, confirmed!!.first)
        assertEquals("My voice", confirmed!!.second)

        // Stopping the activity does not count as a dismissal; only the cancel tap below raises
        // the count to 1.
        controller.pause().stop()
        assertEquals(0, dismissed)
        controller.start().resume()
        view.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertEquals(1, dismissed)
    }

    @Test
    fun dialogsRecreatedWithoutTheirBuilderCloseInsteadOfCrashing() {
        DialogHelper.show(MessageFragment.MessageBuilder().apply { title = "Delete" }.build(), main)
        DialogHelper.show(EditTextFragment.EditTextBuilder().apply { title = "Rename" }.build(), main)
        idle()
        // After the rebuild and one idle pass, neither dialog fragment is left in the new
        // activity's manager.
        val recreated = controller.recreate().get()
        idle()
        assertNull(recreated.supportFragmentManager.findFragmentByTag(MessageFragment::class.java.simpleName))
        assertNull(recreated.supportFragmentManager.findFragmentByTag(EditTextFragment::class.java.simpleName))
    }
}
