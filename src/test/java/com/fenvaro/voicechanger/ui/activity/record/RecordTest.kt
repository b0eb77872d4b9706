/*
 * Tests RecordActivity and the recorder classes under it. The cases are the permission request and
 * its refusal, recording with pause, resume and stop that hands the take to SoundEditActivity,
 * reset, and back-to-discard. A direct WavRecorderPresenter run is also fed known bytes through
 * ShadowAudioRecord. The activity tests only observe view visibility, the elapsed-time label and
 * files under RecordActivity.recordPath. Those change while recording runs, so the tests wait on
 * them with waitUntil and settle.
 */
package com.fenvaro.voicechanger.ui.activity.record

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import permission.PermissionDialog
import recorder.WavRecorderPresenter
import recordmanager.RecorderManager
import testing.waitUntil
import voicechanger.voiceeffects.voicetooner.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class RecordTest {
    private fun open(): RecordActivity {
        val activity = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
        return activity
    }

    private fun RecordActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun RecordActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun RecordActivity.time() = findViewById<TextView>(R.id.recording_time_tv).text.toString()

    /**
     * An empty list when the folder is missing, since listFiles then gives null.
     */
    private fun recordings() = File(RecordActivity.recordPath).listFiles()?.toList().orEmpty()

    /**
     * Lets real clock time pass through waitUntil, so recording time and samples can build up
     * before the next check.
     */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitUntil { System.currentTimeMillis() >= end }
    }

    @Test
    fun withoutTheMicrophoneItAsksAndARefusalOpensAppSettings() {
        val activity = open()
        // Without RECORD_AUDIO granted, the record button shows PermissionDialog instead of
        // recording.
        activity.click(R.id.recording_switch_iv)
        waitUntil { activity.supportFragmentManager.findFragmentByTag(PermissionDialog::class.java.simpleName) != null }
        val dialog = (activity.supportFragmentManager.findFragmentByTag(PermissionDialog::class.java.simpleName) as DialogFragment)
            .dialog!!.window!!.decorView
        assertEquals(activity.getString(R.string.voice_changer_permission_record), dialog.findViewById<TextView>(R.id.title_tv).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Takes whatever the confirm started off the queue, so the next read sees only what the
        // refusal starts.
        shadowOf(activity).nextStartedActivity

        // A denied result under the activity's request code sends the user to this app's settings
        // screen.
        activity.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun recordPauseResumeAndStopIntoTheEditor() {
        shadowOf(App.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open()
        activity.click(R.id.recording_switch_iv)
        // The pause control shows and file selection hides once recording has started.
        waitUntil { activity.visible(R.id.recording_pause_layout) }
        assertFalse(activity.visible(R.id.file_selection_layout))
        // The newest file by name in the record folder is this take, written as .m4a.
        val take = recordings().maxBy { it.name }
        assertTrue(take.name.endsWith(".m4a"))
        settle(800)
        assertNotEquals("00:00.0", activity.time())
        // The waveform view has gathered more than one bar height by now.
        assertTrue(activity.findViewById<com.fenvaro.voicechanger.widget.SoundSpectrumView>(R.id.waveform_view).sampleHeights.size > 1)

        activity.click(R.id.recording_pause_layout)
        waitUntil { activity.visible(R.id.recording_pause_tv) }
        val paused = activity.time()
        settle(300)
        // While paused the time label stays put across 300 ms.
        assertEquals(paused, activity.time())

        activity.click(R.id.recording_pause_layout)
        waitUntil { !activity.visible(R.id.recording_pause_tv) }
        settle(300)
        assertNotEquals(paused, activity.time())

        // Stopping opens the editor on the take's path with page 1, and the take file is kept.
        activity.click(R.id.recording_switch_iv)
        waitUntil { activity.visible(R.id.file_selection_layout) }
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(SoundEditActivity::class.java.name, editor.component!!.className)
        assertEquals(take.absolutePath, editor.getStringExtra("intent_key_path"))
        assertEquals(1, editor.getIntExtra("intent_key_open_page", 0))
        assertTrue(take.exists())

        // A second take in the same visit goes to a file of its own.
        activity.click(R.id.recording_switch_iv)
        waitUntil { activity.visible(R.id.recording_pause_layout) }
        settle(700)
        activity.click(R.id.recording_switch_iv)
        waitUntil { activity.visible(R.id.file_selection_layout) }
        val second = shadowOf(activity).nextStartedActivity.getStringExtra("intent_key_path")!!
        assertNotEquals(take.absolutePath, second)
        assertTrue(take.exists() && File(second).exists())
    }

    @Test
    fun resetDiscardsTheTakeAndBackAsksThenDiscardsAndCloses() {
        shadowOf(App.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open()
        activity.click(R.id.recording_switch_iv)
        waitUntil { activity.visible(R.id.recording_reset_layout) }
        val take = recordings().maxBy { it.name }
        settle(700)
        // Reset deletes the take file and sets the timer back to zero.
        activity.click(R.id.recording_reset_layout)
        waitUntil { activity.visible(R.id.file_selection_layout) }
        assertFalse(take.exists())
        assertEquals("00:00.0", activity.time())

        activity.click(R.id.recording_switch_iv)
        // The new take must exist before back is pressed, so that discarding it can be seen.
        waitUntil { activity.visible(R.id.recording_reset_layout) && take.exists() }
        // Back while recording asks first; only the confirm finishes the activity and deletes the
        // take.
        activity.onBackPressed()
        waitUntil { activity.supportFragmentManager.fragments.any { it is ui.MessageFragment } }
        assertFalse(activity.isFinishing)
        val confirm = activity.supportFragmentManager.fragments.filterIsInstance<ui.MessageFragment>().single()
        confirm.dialog!!.window!!.decorView.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { activity.isFinishing && !take.exists() }
    }

    @Test
    fun wavTakeHoldsTheFedSamplesBehindAValidHeader() {
        shadowOf(App.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val fed = java.io.ByteArrayOutputStream()
        var next = 0
        // Each read sleeps 10 ms and returns up to 1764 bytes, rounded down to a multiple of 4 so
        // it holds whole 16-bit stereo frames. The bytes come from a running counter mod 251. All
        // returned bytes are appended to fed under a lock, since the reads may run on the
        // recorder's thread.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(buffer: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(10)
                val count = minOf(size, 1764) and 3.inv()
                for (i in 0 until count) buffer[offset + i] = (next++ % 251).toByte()
                synchronized(fed) { fed.write(buffer, offset, count) }
                return count
            }
        })
        val dir = File(App.application.cacheDir, "wav")
        val presenter = WavRecorderPresenter.Builder().apply {
            outputDir = dir.path
            fileName = "take"
            // Robolectric's minimum AudioRecord buffer is half the rate in bytes: at 44.1 kHz that
            // is no whole stereo frame, so this take runs at 48 kHz.
            sampleRate = 48000
        }.build()
        var stopped: File? = null
        // onStopped hands over the finished file, which ends the wait below.
        val recorder = RecorderManager.Builder().setPresenter(presenter).setCallbacks { onStopped { stopped = it } }.build()
        recorder.startRecording(App.application)
        waitUntil { recorder.isRecording() }
        settle(900)
        recorder.stopRecording()
        waitUntil { stopped != null }

        val bytes = stopped!!.readBytes()
        // The 44-byte header is read little-endian.
        val header = ByteBuffer.wrap(bytes, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(bytes, 0, 4))
        // The RIFF size is the file length minus 8, and the data size below is the length minus
        // 44, so both were filled in after the samples were written.
        assertEquals(bytes.size - 8, header.getInt(4))
        assertEquals("WAVEfmt ", String(bytes, 8, 8))
        assertEquals(2, header.getShort(22).toInt())
        assertEquals(48000, header.getInt(24))
        // The byte rate is 48000 frames a second times 4 bytes a frame: 2 channels of 16 bits.
        assertEquals(48000 * 4, header.getInt(28))
        assertEquals(16, header.getShort(34).toInt())
        assertEquals("data", String(bytes, 36, 4))
        assertEquals(bytes.size - 44, header.getInt(40))
        val data = bytes.copyOfRange(44, bytes.size)
        assertTrue(data.size > 10_000)
        // fed may hold bytes read after the file was closed, so only its first data.size bytes
        // must match the data chunk.
        assertArrayEquals(synchronized(fed) { fed.toByteArray() }.copyOf(data.size), data)
    }
}
