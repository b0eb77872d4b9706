package testing

import android.content.Intent
import android.view.View
import app.voicechanger.PreferenceStore
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.voicechanger.ui.activity.CompletedActivity
import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import voicechanger.voiceeffects.voicetooner.R
import java.io.File

/** Opens the editor on a recorded take, as the record screen does, and waits for it to load. */
fun openEditor(source: File): SoundEditActivity {
    val intent = Intent(App.application, SoundEditActivity::class.java)
        .putExtra("intent_key_path", source.path).putExtra("intent_key_open_page", 1)
    val editor = Robolectric.buildActivity(SoundEditActivity::class.java, intent).setup().visible().get()
    waitUntil { editor.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
    return editor
}

/** Saves through the menu and returns the work the completed screen is opened with. */
fun SoundEditActivity.saveWork(format: String): Media {
    PreferenceStore.putValue("file_type", format)
    shadowOf(this).clickMenuItem(R.id.menu_sound_edit_save)
    waitUntil(30_000) { shadowOf(this).peekNextStartedActivityForResult() != null }
    val started = shadowOf(this).nextStartedActivityForResult.intent
    assertEquals(CompletedActivity::class.java.name, started.component!!.className)
    waitUntil { window.decorView.findViewById<View>(R.id.dialog_saving_progress_view) == null }
    @Suppress("DEPRECATION")
    return started.getParcelableExtra("intent_media")!!
}
