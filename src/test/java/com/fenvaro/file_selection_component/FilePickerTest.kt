/*
 * Robolectric tests drive the file selection screen over a fake media store seeded with audio in
 * two folders under Music. Each test opens the picker the way the home screen does, through
 * FileSelector, waits for the loading spinner to hide, then reads rows from a list it lays out by
 * hand. They check newest-first order, folder browsing, search, back handling, the hand-off to the
 * editor, the system browser's replies and the empty state; the last checks that the list
 * adapter's change notices add up to its row count.
 */
package com.fenvaro.file_selection_component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fileselect.FileSelector
import com.fenvaro.file_selection_component.ui.activity.FileSelectionActivity
import com.fenvaro.voicechanger.ui.activity.MainActivity
import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.FakeMediaStore
import testing.waitUntil
import voicechanger.voiceeffects.voicetooner.R
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FilePickerTest {
    /**
     * Root folder of every file the tests write and register.
     */
    private val music = File(Environment.getExternalStorageDirectory(), "Music")

    @Before
    fun registerDeviceAudio() {
        // Each test's clock starts again, while the debounce keeps the last click of an earlier test.
        tools.ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        FakeMediaStore.install()
        // Writes a file of the given byte count and registers it with a duration in ms and an
        // added value; rows are expected to sort by that value, highest first.
        fun audio(folder: String, name: String, bytes: Int, ms: Long, added: Long) =
            File(music, "$folder/$name").also { it.parentFile!!.mkdirs(); it.writeBytes(ByteArray(bytes)) }
                .also { FakeMediaStore.addAudio(it, ms, added) }
        audio("Voices", "hello.wav", 2048, 65_000, 100)
        audio("Voices", "laugh.mp3", 4096, 3_000, 300)
        // 1,048,576 bytes and 185,000 ms are expected to show as "1.00 MB" and "03:05" (185 s is 3
        // min 5 s).
        audio("Songs", "song.mp3", 1_048_576, 185_000, 200)
        audio("Songs", "intro.wav", 512, 1_000, 400)
        // Zero bytes: every expected list leaves this row out, as it does deleted.mp3, which is
        // registered with no file behind it.
        audio("Songs", "empty.wav", 0, 1_000, 500)
        FakeMediaStore.addAudio(File(music, "Songs/deleted.mp3"), 1_000, 600)
    }

    /**
     * The intent comes from FileSelector.startSelection on a real home activity, so the picker
     * gets the same extras as in a real launch.
     */
    private fun open(): ActivityController<FileSelectionActivity> {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        FileSelector.startSelection(home, true)
        val intent = shadowOf(home).nextStartedActivity
        val controller = Robolectric.buildActivity(FileSelectionActivity::class.java, intent).setup().visible()
        waitUntil { controller.get().findViewById<View>(R.id.loading_pb).visibility == View.GONE }
        return controller
    }

    /**
     * Measures and lays the list out at 1080 by 4000 px so its rows exist as child views; only
     * rows that were laid out are returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(activity: Activity) =
        rows(activity.findViewById(R.id.file_list_view)).map { it.findViewById<TextView>(R.id.item_name_tv).text.toString() }

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due.
     */
    private fun pause(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun listsDeviceAudioNewestFirstAndBrowsesByFolder() {
        val picker = open().get()
        // Newest first by added value: intro 400, laugh 300, song 200, hello 100.
        assertEquals(listOf("intro.wav", "laugh.mp3", "song.mp3", "hello.wav"), names(picker))
        val song = rows(picker.findViewById(R.id.file_list_view))[2]
        assertEquals("03:05", song.findViewById<TextView>(R.id.item_duration_tv).text.toString())
        assertEquals("1.00 MB", song.findViewById<TextView>(R.id.item_size_tv).text.toString())

        picker.findViewById<View>(R.id.folder_info_layout).performClick()
        waitUntil { picker.findViewById<View>(R.id.folder_layout).visibility == View.VISIBLE }
        assertTrue(picker.findViewById<TextView>(R.id.folder_name_tv).isSelected)
        val folders = rows(picker.findViewById(R.id.folder_list_view))
        // The first folder row is checked in place and the rest sorted, since the test leaves
        // their order open; Recent counts all four listed files.
        assertEquals(
            listOf("Recent 4", "Songs 2", "Voices 2"),
            folders.map { it.findViewById<TextView>(R.id.item_folder_name_tv).text.toString() + " " + it.findViewById<TextView>(R.id.item_count_tv).text }
                .let { listOf(it[0]) + it.drop(1).sorted() }
        )
        // Lets 500 ms of looper time pass before the same control is tapped again to close the
        // folder list.
        pause(500)
        picker.findViewById<View>(R.id.folder_info_layout).performClick()
        assertTrue(!picker.findViewById<TextView>(R.id.folder_name_tv).isSelected)

        folders.first { it.findViewById<TextView>(R.id.item_folder_name_tv).text == "Voices" }.performClick()
        waitUntil { names(picker) == listOf("laugh.mp3", "hello.wav") }
        assertEquals("Voices", picker.findViewById<TextView>(R.id.folder_name_tv).text.toString())

        // Once the folder list has closed, a tap on a row reaches the file list.
        // Robolectric draws no frames, so the list's slide-out is moved on here as drawn frames would.
        val slide = picker.findViewById<View>(R.id.folder_list_layout).animation
        waitUntil { !slide.getTransformation(AnimationUtils.currentAnimationTimeMillis(), Transformation()) }
        assertEquals(View.GONE, picker.findViewById<View>(R.id.folder_layout).visibility)
        // Layout is requested once the folder layer is gone, and the pause lets that pass run
        // before the row's place is read.
        val list = picker.findViewById<RecyclerView>(R.id.file_list_view).apply { requestLayout() }
        pause(500)
        val row = list.getChildAt(1)
        // The tap goes through the window's decor view at the row's centre rather than to the row
        // itself, so any layer still on top would catch it.
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        val (x, y) = at[0] + row.width / 2f to at[1] + row.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            picker.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        waitUntil { shadowOf(picker).peekNextStartedActivity() != null }
        assertEquals(File(music, "Voices/hello.wav").path, shadowOf(picker).nextStartedActivity.getStringExtra("intent_key_path"))
    }

    @Test
    fun searchFiltersAndHighlightsAndBackLeavesSearchThenTheScreen() {
        val controller = open()
        val picker = controller.get()
        picker.findViewById<View>(R.id.search_file_iv).performClick()
        val search = picker.findViewById<EditText>(R.id.search_et)
        assertEquals(View.VISIBLE, search.visibility)
        // A single "o" matches intro, song and hello but not laugh, and the filtered rows keep the
        // newest-first order.
        search.setText("o")
        waitUntil { names(picker) == listOf("intro.wav", "song.mp3", "hello.wav") }
        search.setText("son")
        waitUntil { names(picker) == listOf("song.mp3") }
        val name = rows(picker.findViewById(R.id.file_list_view))[0].findViewById<TextView>(R.id.item_name_tv).text as Spanned
        val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // Exactly one colour span covers the typed text, characters 0 to 3 of song.mp3.
        assertEquals(0 to 3, name.getSpanStart(span) to name.getSpanEnd(span))

        picker.findViewById<View>(R.id.search_clear_iv).performClick()
        assertEquals("", search.text.toString())

        // The first back press only leaves search and brings all four rows back; the second closes
        // the screen.
        picker.onBackPressed()
        assertEquals(View.GONE, search.visibility)
        waitUntil { names(picker).size == 4 }
        assertTrue(!picker.isFinishing)
        picker.onBackPressed()
        assertTrue(picker.isFinishing)
    }

    @Test
    fun chosenFileOpensInTheEditorAndTheSystemBrowserIsChecked() {
        val picker = open().get()
        // Row 0 is intro.wav, the newest; the editor opens on top while the picker stays open.
        rows(picker.findViewById(R.id.file_list_view))[0].performClick()
        val editor = shadowOf(picker).nextStartedActivity
        assertEquals(SoundEditActivity::class.java.name, editor.component!!.className)
        assertEquals(File(music, "Songs/intro.wav").path, editor.getStringExtra("intent_key_path"))
        assertEquals(2, editor.getIntExtra("intent_key_open_page", 0))
        assertTrue(!picker.isFinishing)

        picker.findViewById<View>(R.id.folder_select_iv).performClick()
        val browse = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, browse.intent.action)
        assertEquals("audio/*", browse.intent.type)

        // Feeds a RESULT_OK reply carrying the uri to the browse request, as the system browser
        // would.
        fun pick(uri: Uri) = shadowOf(picker).receiveResult(browse.intent, Activity.RESULT_OK, Intent().setData(uri))
        val text = File(music, "notes.txt").apply { writeText("x") }
        // A .txt file is refused with the format tip toast, and a content uri that resolves to no
        // file gets the failure toast.
        pick(Uri.fromFile(text))
        assertEquals(picker.getString(R.string.file_selector_audio_format_tip), ShadowToast.getTextOfLatestToast())
        pick(Uri.parse("content://nowhere/1"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to resolve the file path"))
        val dotted = File(music, "meeting.2024.wav").apply { writeBytes(ByteArray(64)) }
        // With several dots in the name, the type is read after the last one, so this .wav is
        // accepted and sent to the editor.
        pick(Uri.fromFile(dotted))
        assertEquals(dotted.path, shadowOf(picker).nextStartedActivity.getStringExtra("intent_key_path"))
    }

    @Test
    fun theVideoPickerBrowsesTheSystemForVideo() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The file type extra alone switches the browse request from audio to video.
        val intent = Intent(home, FileSelectionActivity::class.java).putExtra(FileSelectionActivity.fileTypeKey, app.filetype.FileType.VIDEO)
        val picker = Robolectric.buildActivity(FileSelectionActivity::class.java, intent).setup().visible().get()
        picker.findViewById<View>(R.id.folder_select_iv).performClick()
        assertEquals("video/*", shadowOf(picker).nextStartedActivityForResult.intent.type)
    }

    @Test
    fun noAudioShowsTheEmptyView() {
        // Runs after setup, so every seeded row is dropped before the picker loads.
        FakeMediaStore.rows.clear()
        val picker = open().get()
        val row = rows(picker.findViewById(R.id.file_list_view)).single()
        // With nothing to list, the adapter's only row is the empty view, a plain TextView.
        assertEquals(picker.getString(R.string.file_selector_empty), (row as TextView).text.toString())
    }

    @Test
    fun theListAnnouncesEachChangeOfItsRowCount() {
        // Built outside any screen, with 0 and a click handler that does nothing.
        val adapter = app.ui.ItemListAdapter<String>(0) { _, _, _ -> }
        var announced = 0
        // The tally follows the notices: onChanged resets it to the count, inserts add and
        // removals subtract, so a change notified with the wrong range leaves it apart from the
        // item count.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { announced = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { announced += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { announced -= itemCount }
        })
        adapter.showEmptyState(R.layout.empty_view)
        assertEquals(adapter.itemCount, announced)
        // Replacing the empty state with two items and then clearing them must both be notified
        // for the tally to end equal to the count.
        adapter.setItems(listOf("intro.wav", "song.mp3"))
        adapter.clear()
        assertEquals(adapter.itemCount, announced)
        adapter.showEmptyState(R.layout.empty_view)
        assertEquals(adapter.itemCount, announced)
    }
}
