/*
 * Tests the completed-work screen under Robolectric. Most tests write a sine wave into the public
 * Music/VoiceChanger folder, give the shadow media player its duration, store a Media row and open
 * CompletedActivity with that row as the "intent_media" extra. The rename test instead gets its
 * row from the editor's own save. Tests then drive the screen through clicks and menu items and
 * check the play dialog, the rename dialog, the share chooser and the home and back exits.
 * Dialogs, fragments and playback state are awaited with waitUntil before they are looked up or
 * asserted.
 */
package com.fenvaro.voicechanger.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.voicechanger.ui.activity.record.RecordActivity
import data.MediaRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testing.openEditor
import testing.saveWork
import testing.sineWav
import testing.waitUntil
import ui.EditTextFragment
import ui.MessageFragment
import voicechanger.voiceeffects.voicetooner.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CompletedTest {
    /** A stored work: the file, its row, and the screen opened with its Media. */
    private fun savedWork(name: String = "Hello_Robot.wav"): Pair<CompletedActivity, Media> {
        val file = sineWav(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VoiceChanger/$name"), 1500)
        // The shadow player only knows a duration for sources registered here. The 1500 ms matches
        // the wave's length, so the seek bar max and the duration label in the test below follow
        // from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1500, 0))
        val media = Media(0, name, 1500L, "129 KB", file.path, "wav", "2026.12.16", 6)
        // The row goes into the shared store before the activity starts, so the screen and any
        // later store checks see the same record.
        MediaRepository.getInstance().dao.insertMedia(media)
        val intent = Intent(App.application, CompletedActivity::class.java).putExtra("intent_media", media)
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so clicks and dialog lookups on the decor view work.
        return Robolectric.buildActivity(CompletedActivity::class.java, intent).setup().visible().get() to media
    }

    /**
     * Compares drawables by the resource id they were made from, so the tests can check the icon
     * against R.drawable ids.
     */
    private fun CompletedActivity.playIcon() = shadowOf(findViewById<ImageView>(R.id.play_image).drawable).createdFromResId

    @Test
    fun showsTheWorkAndPlaysIt() {
        val (completed, _) = savedWork()
        assertEquals("Hello_Robot.wav", completed.findViewById<TextView>(R.id.name_text).text.toString())
        // 1500 ms is shown as "00:01", so the label drops part-seconds rather than rounding them.
        assertEquals("00:01", completed.findViewById<TextView>(R.id.duration_text).text.toString())
        completed.findViewById<View>(R.id.completed_media_container_layout).performClick()
        val name = completed.window.decorView.findViewById<TextView>(R.id.dialog_music_play_name_tv)
        assertEquals("Hello_Robot.wav", name.text.toString())
        // The resume icon marks playback as running. It is awaited because it only appears once
        // playback has started.
        waitUntil { completed.playIcon() == R.drawable.ic_resume }
        val seekBar = completed.window.decorView.findViewById<android.widget.SeekBar>(R.id.dialog_music_play_seek_bar)
        // The seek bar range is the 1500 ms registered for this file, in milliseconds.
        assertEquals(1500, seekBar.max)
        completed.window.decorView.findViewById<View>(R.id.dialog_music_play_close_iv).performClick()
        waitUntil { completed.playIcon() == R.drawable.ic_play }
    }

    /**
     * Opens the rename dialog and waits until its EditTextFragment is attached, then types the
     * name and confirms. single() fails if two such fragments are open, so a caller must dismiss a
     * dialog left open by an earlier refused name.
     */
    private fun CompletedActivity.rename(text: String) {
        findViewById<View>(R.id.completed_rename_layout).performClick()
        waitUntil { supportFragmentManager.fragments.any { it is EditTextFragment } }
        val dialog = supportFragmentManager.fragments.filterIsInstance<EditTextFragment>().single().dialog!!.window!!.decorView
        dialog.findViewById<AppCompatEditText>(R.id.edit_text).setText(text)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The condition is already true, so this only gives waitUntil one pass before the caller
        // asserts.
        waitUntil { true }
    }

    @Test
    fun renameChecksTheNameThenRenamesTheSavedWorksFileRowAndLabel() {
        // The folder is wiped so the saved file name and the files checked below start from a
        // known state.
        val works = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VoiceChanger")
        works.deleteRecursively()
        val store = MediaRepository.getInstance().dao
        // Taken before saving because the store may hold rows from other tests; only the change is
        // checked.
        val pending = store.countPending()
        // The work comes from the editor's own save path, so its file and row are the ones the app
        // wrote.
        val media = openEditor(sineWav(File(works, "record/take.wav"), 1200)).saveWork("WAV")
        val intent = Intent(App.application, CompletedActivity::class.java).putExtra("intent_media", media)
        val completed = Robolectric.buildActivity(CompletedActivity::class.java, intent).setup().visible().get()
        val oldFile = File(media.path)
        // A slash is refused: the special-name toast shows and the file stays where it was.
        completed.rename("bad/name")
        assertEquals(completed.getString(R.string.voice_changer_mine_work_more_rename_special_name), ShadowToast.getTextOfLatestToast())
        assertTrue(oldFile.exists())

        // A refused name leaves its dialog open, so it is dismissed here; otherwise single() in
        // rename would find two.
        completed.supportFragmentManager.fragments.filterIsInstance<EditTextFragment>().single().dismiss()
        completed.rename("My voice")
        // The new name keeps the old folder and extension: "My voice" becomes "My voice.wav"
        // beside the old file.
        val renamed = File(oldFile.parentFile, "My voice.wav")
        assertTrue(renamed.exists())
        assertFalse(oldFile.exists())
        assertEquals("My voice.wav", completed.findViewById<TextView>(R.id.name_text).text.toString())
        waitUntil { completed.supportFragmentManager.fragments.none { it is EditTextFragment } }
        // Save plus rename raise the pending count by exactly one, so the rename must not add a
        // second pending row.
        assertEquals(pending + 1, store.countPending())
        assertTrue(store.getAllMedia().any { it.name == "My voice.wav" && it.path == renamed.path })
    }

    @Test
    fun sharesTheFileAsAudio() {
        // Run before the share so that the provider URI checked below can be opened.
        testing.shareablePublicFolders()
        val (completed, media) = savedWork()
        completed.findViewById<View>(R.id.completed_share_layout).performClick()
        // Share starts a chooser that wraps the real ACTION_SEND intent, which is unpacked from
        // EXTRA_INTENT.
        val chooser = shadowOf(completed).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("audio/*", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("voicechanger.voiceeffects.voicetooner.fileprovider", uri.authority)
        // Reading the URI through the content resolver must give as many bytes as the file on
        // disk.
        assertEquals(File(media.path).readBytes().size, completed.contentResolver.openInputStream(uri)!!.readBytes().size)
    }

    @Test
    fun homeAsksThenClosesAllButHomeAndBackReturnsOk() {
        // MainActivity and RecordActivity are started first, so there are other activities for the
        // home action to close or keep.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recorder = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
        val (completed, _) = savedWork()
        shadowOf(completed).clickMenuItem(R.id.menu_completed_home)
        waitUntil { completed.supportFragmentManager.fragments.any { it is MessageFragment } }
        // The home item only asks first; nothing is finished until the dialog is confirmed.
        assertFalse(recorder.isFinishing)
        completed.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
            .dialog!!.window!!.decorView.findViewById<View>(R.id.tv_confirm).performClick()
        // After confirming, the recorder and this screen are finishing and MainActivity is not.
        assertTrue(recorder.isFinishing)
        assertTrue(completed.isFinishing)
        assertFalse(home.isFinishing)

        val (again, _) = savedWork("Second_Male.wav")
        // Back on a fresh screen finishes it with RESULT_OK and shows no dialog.
        again.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertTrue(again.isFinishing)
    }
}
