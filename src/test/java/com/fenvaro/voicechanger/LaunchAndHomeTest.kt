/*
 * Robolectric tests follow the launcher's routing and the home screen. Each launch runs the splash
 * activity with a given intent, lets three seconds of looper time pass and reads the activity it
 * started. The tests check the start-up setup of FileSelector, the hand-off of an audio path to
 * the editor, and the home tiles, unseen-works badge, settings menu and back press.
 */
package com.fenvaro.voicechanger

import android.content.Intent
import android.os.Looper
import android.view.View
import app.fileselect.FileSelector
import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.voicechanger.ui.activity.LauncherActivity
import com.fenvaro.voicechanger.ui.activity.MainActivity
import com.fenvaro.voicechanger.ui.activity.SettingsActivity
import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity
import data.MediaRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import voicechanger.voiceeffects.voicetooner.R
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchAndHomeTest {
    /**
     * Advancing the clock 3000 ms lets delayed start-up work run; the next started intent, or
     * null, is returned with the launcher.
     */
    private fun launch(intent: Intent): Pair<LauncherActivity, Intent?> {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        return launcher to shadowOf(launcher).nextStartedActivity
    }

    @Test
    fun appStartsAndSplashOpensHome() {
        assertTrue(App.application is App)
        // Application start-up has already set the picker's accepted extensions, format tip and
        // selection callback.
        assertEquals(listOf("mp3", "wav", "flac", "ogg", "m4a", "amr"), FileSelector.extensions.toList())
        assertEquals(R.string.file_selector_audio_format_tip, FileSelector.formatTipRes)
        assertNotNull(FileSelector.onSelected)

        val (launcher, next) = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun handedOverFileOpensTheEditorAndAnEmptyPathGoesHome() {
        val action = "com.fenvaro.voicechanger.action.EFFECT_EDIT"
        // A path in audioPath sends the launcher to the editor with from_main "open", and also
        // broadcasts from_sound_edit with the same path.
        val (_, editor) = launch(Intent(action).putExtra("audioPath", "/sdcard/a.wav"))
        assertEquals(SoundEditActivity::class.java.name, editor!!.component!!.className)
        assertEquals("open", editor.getStringExtra("from_main"))
        assertEquals("/sdcard/a.wav", editor.getStringExtra("intent_key_path"))
        val broadcast = shadowOf(App.application).broadcastIntents.last()
        assertEquals("from_sound_edit", broadcast.action)
        assertEquals("/sdcard/a.wav", broadcast.getStringExtra("intent_key_path"))

        // An empty path falls back to home.
        val (_, home) = launch(Intent(action).putExtra("audioPath", ""))
        assertEquals(MainActivity::class.java.name, home!!.component!!.className)

        // Home given the same intent forwards to the editor and finishes itself.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(action).putExtra("audioPath", "/sdcard/b.wav"))
            .setup().get()
        assertEquals(SoundEditActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeShowsTilesBadgeSettingsAndClosesOnBack() {
        // The works store outlives a test: works that earlier tests saved count as seen here.
        MediaRepository.getInstance().dao.getAllMedia()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        assertEquals(View.VISIBLE, main.binding.recordingLayout.visibility)
        assertEquals(View.VISIBLE, main.binding.fileSelectionLayout.visibility)
        assertEquals(View.VISIBLE, main.binding.myWorkLayout.visibility)
        assertEquals(View.GONE, main.binding.myWorkTipCountLayout.visibility)

        val store = MediaRepository.getInstance().dao
        // gone.wav is stored with no file behind it, so only the two files written count toward
        // the badge of 2.
        for (name in listOf("a_Robot.wav", "b_Male.wav", "gone.wav")) {
            val file = File(main.filesDir, name)
            if (name != "gone.wav") file.writeText("x")
            store.insertMedia(Media(0, name, 1000L, "1 KB", file.path, "wav", "2026.12.16", 6))
        }
        // The badge is expected to update on this pause and resume.
        controller.pause().resume()
        assertEquals(View.VISIBLE, main.binding.myWorkTipCountLayout.visibility)
        assertEquals("2", main.binding.myWorkTipCountView.text.toString())

        // Reading all works again counts them as seen, so the next resume hides the badge.
        store.getAllMedia()
        controller.pause().resume()
        assertEquals(View.GONE, main.binding.myWorkTipCountLayout.visibility)

        shadowOf(main).clickMenuItem(R.id.menu_main_setting)
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
