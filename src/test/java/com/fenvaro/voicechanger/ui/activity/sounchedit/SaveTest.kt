/*
 * Tests saving from SoundEditActivity. Before each test the works folder is wiped, a 1200 ms sine
 * take is written under record/, and pitch, speed and volume preferences are reset. Each test
 * picks an effect from the grid, saves through saveWork, and checks the file's name, type and
 * mode, its sample count or content, and the store. livePlayers reads VoiceEngine's static
 * instances map by reflection to count players that are not released.
 */
package com.fenvaro.voicechanger.ui.activity.sounchedit

import android.os.Environment
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.voice.VoiceEffect
import app.voicechanger.PreferenceStore
import data.MediaRepository
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.openEditor
import testing.saveWork
import testing.sineWav
import testing.waitUntil
import testing.wavSamples
import voicechanger.voiceeffects.voicetooner.R
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class SaveTest {
    private val works = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VoiceChanger")
    private lateinit var source: File

    @Before
    fun recordATake() {
        works.deleteRecursively()
        source = sineWav(File(works, "record/take.wav"), 1200)
        PreferenceStore.setPitch(0f)
        PreferenceStore.setSpeed(1f)
        PreferenceStore.setVolume(1f)
    }

    /**
     * The grid is laid out tall enough to bind every effect, so the child at an effect's enum
     * index is that effect's cell. Selection is awaited through isSelected.
     */
    private fun SoundEditActivity.select(effect: VoiceEffect) {
        val grid = findViewById<RecyclerView>(R.id.sound_list_view)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 20000)
        grid.getChildAt(VoiceEffect.values().indexOf(effect)).performClick()
        waitUntil { grid.getChildAt(VoiceEffect.values().indexOf(effect)).isSelected }
    }

    /** The voice players the engine holds that are not released yet. */
    private fun livePlayers() = (Class.forName("com.fenvaro.fmod.voice.changer.VoiceEngine")
        .getDeclaredField("instances").apply { isAccessible = true }.get(null) as Map<*, *>).size

    /**
     * Mean absolute difference over the shorter array, in integer division. For example, [0, 10]
     * against [2, 6, 9] gives (2 + 4) / 2 = 3.
     */
    private fun difference(a: ShortArray, b: ShortArray) =
        (0 until minOf(a.size, b.size)).sumOf { abs(a[it] - b[it]).toLong() } / minOf(a.size, b.size)

    @Test
    fun savesEachEffectAsItsOwnWavWork() {
        val pending = MediaRepository.getInstance().dao.countPending()
        val editor = openEditor(source)
        editor.select(VoiceEffect.ROBOT)
        val robot = editor.saveWork("WAV")
        // The first save of ROBOT gets the name Record01_Robot.wav in the works folder.
        assertEquals(File(works, "Record01_Robot.wav").path, robot.path)
        assertEquals("wav", robot.fileType)
        assertEquals(VoiceEffect.ROBOT.code, robot.mode)
        val robotSamples = wavSamples(File(robot.path))
        // The robot save keeps the source's sample count.
        assertEquals(wavSamples(source).size, robotSamples.size)

        // An effect picked while the sound reloads after a save starts a second reload, which
        // releases the player that the first one made.
        val players = livePlayers()
        val grid = editor.findViewById<RecyclerView>(R.id.sound_list_view)
        grid.getChildAt(VoiceEffect.values().indexOf(VoiceEffect.FEMALE)).performClick()
        grid.getChildAt(VoiceEffect.values().indexOf(VoiceEffect.MALE)).performClick()
        val model = ViewModelProvider(editor)[SoundEditViewModel::class.java]
        // Waits until the view model's scope has no child jobs left, so both reloads have ended.
        waitUntil { model.viewModelScope.coroutineContext.job.children.none() }
        assertEquals(players, livePlayers())
        editor.select(VoiceEffect.NORMAL)
        val original = editor.saveWork("WAV")
        // NORMAL saves under the "OST" suffix with the same Record01 prefix.
        assertEquals(File(works, "Record01_OST.wav").path, original.path)
        val originalSamples = wavSamples(File(original.path))
        // The plain save stays within 2 of the source on average and differs from the robot save
        // by more than 500.
        assertTrue(difference(originalSamples, wavSamples(source)) < 2)
        assertTrue(difference(originalSamples, robotSamples) > 500)

        assertTrue(MediaRepository.getInstance().dao.containsPath(robot.path))
        // Two saves raise the pending count by two.
        assertEquals(pending + 2, MediaRepository.getInstance().dao.countPending())
    }

    @Test
    fun mp3WorkIsEncodedAndStored() {
        val editor = openEditor(source)
        editor.select(VoiceEffect.FEMALE)
        val female = editor.saveWork("MP3")
        // The MP3 save's name ends with Record_Female.mp3.
        assertTrue(female.path.endsWith("Record_Female.mp3"))
        assertEquals("mp3", female.fileType)
        val bytes = File(female.path).readBytes()
        assertTrue(bytes.size > 1000)
        // An MP3 starts with an ID3 tag or with a frame sync byte of 0xFF.
        assertTrue(String(bytes, 0, 3) == "ID3" || (bytes[0].toInt() and 0xff) == 0xff)
        assertTrue(MediaRepository.getInstance().dao.containsPath(female.path))
        // The encoder takes its format from the wave; without one the conversion fails and the WAV
        // work is kept instead.
        assertThrows(java.io.IOException::class.java) {
            com.fenvaro.lame_component.builder.Mp3Convert.Builder(File(source.parentFile, "missing.wav"))
        }
    }

    @Test
    fun customSaveAppliesPitchAndSpeed() {
        val editor = openEditor(source)
        editor.select(VoiceEffect.CUSTOM)
        waitUntil { editor.window.decorView.findViewById<View>(R.id.dialog_sound_effect_speed_seek_bar) != null }
        // Progress 150 on the speed bar becomes a stored speed of 2 once the dialog is confirmed.
        editor.window.decorView.findViewById<SeekBar>(R.id.dialog_sound_effect_speed_seek_bar).progress = 150
        editor.window.decorView.findViewById<View>(R.id.dialog_confirm_iv).performClick()
        assertEquals(2f, PreferenceStore.getSpeed())
        val custom = editor.saveWork("WAV")
        // A custom save is stored with mode -1 rather than an effect's code.
        assertEquals(-1, custom.mode)
        val ratio = wavSamples(File(custom.path)).size.toDouble() / wavSamples(source).size
        // At speed 2 the saved wave holds about half the source's samples.
        assertTrue("length ratio $ratio", ratio in 0.45..0.55)
        assertTrue(File(custom.path).name.startsWith("Record01_"))
    }
}
