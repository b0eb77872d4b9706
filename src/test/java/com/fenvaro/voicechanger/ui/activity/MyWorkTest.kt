/*
 * Tests the work list screen against the shared store and a fake media store. Setup seeds four
 * works and deletes the file of one of them. Helpers lay out the recycler view by hand, read row
 * texts and open a row's more-options popup. The tests cover list order and the seen marker, the
 * empty view, playback and audio focus, the info dialog, rename, share, single and multiple
 * delete, and MediaLoader's callback. Each test opens a fresh MyWorkActivity after setup, so row
 * positions such as 0 and 1 depend on the seeded works.
 */
package com.fenvaro.voicechanger.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.media.MediaLoader
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.voicechanger.widget.ChenRecyclerView
import data.MediaRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testing.FakeMediaStore
import testing.sineWav
import testing.waitUntil
import view.LoaderCallback
import ui.EditTextFragment
import ui.MessageFragment
import voicechanger.voiceeffects.voicetooner.R
import java.io.File
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class MyWorkTest {
    /**
     * Re-reads the repository singleton on every use rather than keeping one dao.
     */
    private val store get() = MediaRepository.getInstance().dao
    private lateinit var dir: File

    @Before
    fun saveThreeWorksAndLoseOne() {
        // Both are installed before any file is written, so the addAudio call in work registers
        // each file with the fake media store.
        testing.shareablePublicFolders()
        FakeMediaStore.install()
        store.getAllMedia().forEach { store.deleteMedia(it.id) }
        dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VoiceChanger")
        work("Record01_Robot.wav", 6, "2026.12.14")
        work("Hello_Male.wav", 1, "2026.12.15")
        work("Gone_Cave.wav", 25, "2026.12.15").also { File(it.path).delete() }
        work("Hello_Devil.wav", 19, "2026.12.16")
    }

    /**
     * Writes a 2000 ms wave and registers it with the fake media store and the shadow player, so
     * the loader and the play dialog both know its length. It then stores the row. The size text
     * is stored as given, and the list and info dialog are expected to show it verbatim.
     */
    private fun work(name: String, mode: Int, date: String): Media {
        val file = sineWav(File(dir, name), 2000)
        FakeMediaStore.addAudio(file, 2000, 1)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(2000, 0))
        val media = Media(0, name, 2000L, "172.31 KB", file.path, "wav", date, mode)
        store.insertMedia(media)
        return media
    }

    private fun open() = Robolectric.buildActivity(MyWorkActivity::class.java).setup().visible().get()

    /**
     * The list is not laid out by a real frame in this test. Measuring it and laying it out in a
     * 4000 px tall box binds every row as a child, in display order.
     */
    private fun MyWorkActivity.rows(): List<View> {
        val list = findViewById<ChenRecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MyWorkActivity.names() = rows().map { it.text(R.id.item_work_name_tv) }

    /**
     * Opens the row's popup, then clicks the chosen item in the latest popup window the
     * application shows. The always-true wait gives waitUntil one pass before the caller asserts.
     */
    private fun MyWorkActivity.more(row: Int, item: Int) {
        rows()[row].findViewById<View>(R.id.item_work_more_iv).performClick()
        shadowOf(App.application).latestPopupWindow.contentView.findViewById<View>(item).performClick()
        waitUntil { true }
    }

    @Test
    fun listsExistingWorksNewestFirstAndMarksThemSeen() {
        // Three works are pending before the screen opens; the entry whose file is gone is not
        // among them.
        assertEquals(3, store.countPending())
        val works = open()
        // The three works with files appear in reverse of their insert order, which here is also
        // newest first.
        assertEquals(listOf("Hello_Devil.wav", "Hello_Male.wav", "Record01_Robot.wav"), works.names())
        val first = works.rows()[0]
        assertEquals("2026.12.16", first.text(R.id.item_work_date_tv))
        // 2000 ms is shown as "00:02".
        assertEquals("00:02", first.text(R.id.item_work_duration_tv))
        assertEquals("172.31 KB", first.text(R.id.item_work_size_tv))
        // Opening the list marks every work as seen, so the pending count falls to zero.
        assertEquals(0, store.countPending())
    }

    @Test
    fun withNoWorksTheEmptyViewShows() {
        // With the seeded rows removed, the recycler shows its empty view, a TextView holding the
        // empty message.
        store.getAllMedia().forEach { store.deleteMedia(it.id) }
        val works = open()
        val empty = works.findViewById<ChenRecyclerView>(R.id.recycler_view).emptyView as TextView
        assertEquals(works.getString(R.string.voice_changer_mine_work_empty), empty.text.toString())
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun aRowPlaysItsWorkAndInfoShowsItsDetails() {
        val works = open()
        // Row 1 is Hello_Male given the order above; tapping a row opens the play dialog on that
        // work.
        works.rows()[1].performClick()
        waitUntil { works.window.decorView.findViewById<View>(R.id.dialog_music_play_name_tv) != null }
        assertEquals("Hello_Male.wav", works.window.decorView.findViewById<TextView>(R.id.dialog_music_play_name_tv).text.toString())
        // A pause the user made stays through a passing loss of the audio focus.
        val player = works.window.decorView
        player.findViewById<View>(R.id.dialog_music_play_switch_play_layout).performClick()
        assertEquals(R.drawable.ic_play, shadowOf(player.findViewById<ImageView>(R.id.dialog_music_play_switch_play_iv).drawable).createdFromResId)
        // Takes the listener the player passed with its last focus request and calls it by hand.
        val focus = shadowOf(works.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(R.drawable.ic_play, shadowOf(player.findViewById<ImageView>(R.id.dialog_music_play_switch_play_iv).drawable).createdFromResId)
        player.findViewById<View>(R.id.dialog_music_play_close_iv).performClick()

        // Info for row 0 shows the row's stored fields. Location shows the folder path, not the
        // file path.
        works.more(0, R.id.popup_mine_work_information_tv)
        val info = works.window.decorView
        assertEquals("Hello_Devil.wav", info.findViewById<TextView>(R.id.dialog_music_info_file_name_content_tv).text.toString())
        assertEquals("172.31 KB", info.findViewById<TextView>(R.id.dialog_music_info_size_content_tv).text.toString())
        assertEquals("2026.12.16", info.findViewById<TextView>(R.id.dialog_music_info_date_content_tv).text.toString())
        assertEquals("wav", info.findViewById<TextView>(R.id.dialog_music_info_format_content_tv).text.toString())
        assertEquals("00:02", info.findViewById<TextView>(R.id.dialog_music_info_duration_content_tv).text.toString())
        assertEquals(dir.path, info.findViewById<TextView>(R.id.dialog_music_info_location_content_tv).text.toString())
    }

    @Test
    fun renameUpdatesFileRowAndStoreAndShareSendsTheFile() {
        val works = open()
        // "Hello_Devil" clashes with an existing work, so the first confirm must leave
        // Hello_Male.wav in place. The dialog stays open for a second try.
        works.more(1, R.id.popup_mine_work_rename_tv)
        val dialog = works.supportFragmentManager.fragments.filterIsInstance<EditTextFragment>().single().dialog!!.window!!.decorView
        dialog.findViewById<AppCompatEditText>(R.id.edit_text).setText("Hello_Devil")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(File(dir, "Hello_Male.wav").exists())
        dialog.findViewById<AppCompatEditText>(R.id.edit_text).setText("Greeting")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The extension is added to the typed name, and the row is awaited because it rebinds
        // after the rename.
        waitUntil { works.rows()[1].text(R.id.item_work_name_tv) == "Greeting.wav" }
        assertTrue(File(dir, "Greeting.wav").exists())
        // The store's path follows the file: the new path is present and the old one is gone.
        assertTrue(store.containsPath(File(dir, "Greeting.wav").path))
        assertFalse(store.containsPath(File(dir, "Hello_Male.wav").path))

        works.more(1, R.id.popup_mine_work_share_tv)
        @Suppress("DEPRECATION")
        val send = shadowOf(works).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("audio/*", send.type)
    }

    @Test
    fun aRenameThatFailsSaysSoAndKeepsTheName() {
        // This row's file is removed after the list has opened, so the rename has nothing to move.
        // It was inserted last, so it is row 0.
        val unlisted = sineWav(File(dir, "Unlisted_Robot.wav"), 2000)
        store.insertMedia(Media(0, unlisted.name, 2000L, "172.31 KB", unlisted.path, "wav", "2026.12.17", 6))
        val works = open()
        unlisted.delete()
        works.more(0, R.id.popup_mine_work_rename_tv)
        val dialog = works.supportFragmentManager.fragments.filterIsInstance<EditTextFragment>().single().dialog!!.window!!.decorView
        dialog.findViewById<AppCompatEditText>(R.id.edit_text).setText("Robot")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The failure toast shows and the row keeps its old name.
        assertEquals(works.getString(R.string.voice_changer_mine_work_rename_failure), ShadowToast.getTextOfLatestToast())
        assertEquals("Unlisted_Robot.wav", works.rows()[0].text(R.id.item_work_name_tv))
    }

    @Test
    fun deleteAsksTheSystemThenRemovesTheRowAndItsRecord() {
        val works = open()
        val devil = File(dir, "Hello_Devil.wav")
        works.more(0, R.id.popup_mine_work_delete_tv)
        // Delete goes through a system intent-sender request. The test answers it itself under the
        // same request code, as if the user agreed.
        assertEquals(10001, shadowOf(works).lastIntentSenderRequest.requestCode)
        shadowOf(works).callOnActivityResult(10001, Activity.RESULT_OK, null)
        waitUntil { works.names() == listOf("Hello_Male.wav", "Record01_Robot.wav") }
        // The row leaves both the list and the store.
        assertFalse(store.containsPath(devil.path))
    }

    @Test
    fun selectionModeDeletesTheChosenWorks() {
        val works = open()
        // In selection mode a tap selects a row and the toolbar counts the selection. The select
        // item then selects all three listed works.
        shadowOf(works).clickMenuItem(R.id.menu_mine_works_selection)
        works.rows()[0].performClick()
        assertEquals("1 selected", works.toolbar!!.title.toString())
        shadowOf(works).clickMenuItem(R.id.menu_mine_works_select)
        assertEquals("3 selected", works.toolbar!!.title.toString())
        shadowOf(works).clickMenuItem(R.id.menu_mine_works_delete)
        waitUntil { works.supportFragmentManager.fragments.any { it is MessageFragment } }
        works.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
            .dialog!!.window!!.decorView.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(emptyList<String>(), works.names())
        // After confirming, the store is empty, including the row whose file was already gone.
        assertEquals(emptyList<Media>(), store.getAllMedia())
        assertFalse(File(dir, "Record01_Robot.wav").exists())
        // With no rows left, the recycler is hidden and its empty view is shown.
        assertEquals(View.GONE, works.findViewById<View>(R.id.recycler_view).visibility)
        assertEquals(View.VISIBLE, works.findViewById<ChenRecyclerView>(R.id.recycler_view).emptyView.visibility)
    }

    @Test
    fun deletingAWorkTheMediaStoreDoesNotKnowLeavesTheOtherWorks() {
        // This file is never given to FakeMediaStore, unlike the works made in setup.
        val unknown = sineWav(File(dir, "Unlisted_Robot.wav"), 2000)
        store.insertMedia(Media(0, unknown.name, 2000L, "172.31 KB", unknown.path, "wav", "2026.12.17", 6))
        val works = open()
        shadowOf(works).clickMenuItem(R.id.menu_mine_works_selection)
        works.rows()[0].performClick()
        shadowOf(works).clickMenuItem(R.id.menu_mine_works_delete)
        waitUntil { works.supportFragmentManager.fragments.any { it is MessageFragment } }
        works.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
            .dialog!!.window!!.decorView.findViewById<View>(R.id.tv_confirm).performClick()
        // Only the chosen row, Unlisted_Robot at position 0, leaves the list; the other three
        // works and their files stay.
        assertEquals(listOf("Hello_Devil.wav", "Hello_Male.wav", "Record01_Robot.wav"), works.names())
        assertTrue(File(dir, "Hello_Devil.wav").exists() && File(dir, "Record01_Robot.wav").exists())
        // The fake media store still holds the four rows addAudio made in setup.
        assertEquals(4, FakeMediaStore.rows.size)
    }

    @Test
    fun theLoaderHandsTheFolderAudioToItsCallback() {
        // The callback may run off the test thread, so the result is kept in an AtomicReference.
        val loaded = AtomicReference<List<Media>>()
        val loader = MediaLoader()
        loader.attach(object : LoaderCallback {
            override fun onLoadStart() {}
            override fun onError(error: String?) {}
            override fun onMediaLoaded(media: List<Media>?) = loaded.set(media)
            override fun onItemsLoaded(items: List<Any>?) {}
        })
        // The loader is given a content resolver and a folder path, and reports through
        // onMediaLoaded.
        loader.loadLocalMusic(App.application.contentResolver, dir.path)
        waitUntil { loaded.get() != null }
        // All four media store rows come back in insert order, including Gone_Cave whose file is
        // deleted, and their ids run from 1.
        assertEquals(listOf("Record01_Robot.wav", "Hello_Male.wav", "Gone_Cave.wav", "Hello_Devil.wav"), loaded.get().map { it.name })
        assertEquals(listOf(1, 2, 3, 4), loaded.get().map { it.id })
    }
}
