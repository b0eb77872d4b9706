/*
 * Drives the sound-edit screen end to end under Robolectric. Each test writes a sine WAV with
 * sineWav, opens SoundEditActivity on its path with open, and waits in loaded until decoding is
 * done. It then clicks views and checks the view model's player position, EngineSwitch and
 * PreferenceStore. Playback moves with real time because waitUntil runs the main looper in step
 * with the clock, so every check on progress goes through waitUntil rather than a direct assert.
 * defaultSettings runs before each test, so the pitch, speed and volume that some tests store do
 * not carry into the next test.
 */
package com.fenvaro.voicechanger.ui.activity.sounchedit

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.voice.AudioEngine
import app.voice.VoiceEffect
import app.voicechanger.PreferenceStore
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.widget.popup.CustomEffectPopup
import com.fenvaro.voicechanger.widget.popup.VolumePopup
import com.fenvaro.voicechanger.widget.seekbar.IndicatorSeekBar
import engine.EngineSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import soundtouch.SoundTouchController
import testing.sineWav
import testing.waitUntil
import voicechanger.voiceeffects.voicetooner.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SoundEditTest {
    /**
     * Puts the file path and page 2 into the intent. setup() runs create, start and resume, and
     * visible() attaches the window so that findViewById and performClick work. It returns the
     * controller, so callers still need get().
     */
    private fun open(path: String): ActivityController<SoundEditActivity> {
        val intent = Intent(App.application, SoundEditActivity::class.java)
            .putExtra("intent_key_path", path).putExtra("intent_key_open_page", 2)
        return Robolectric.buildActivity(SoundEditActivity::class.java, intent).setup().visible()
    }

    /**
     * Returns once loading_layout is GONE, which means the source has been decoded. If that takes
     * longer than waitUntil's default of 10 s, check throws IllegalStateException.
     */
    private fun loaded(editor: SoundEditActivity): SoundEditActivity {
        waitUntil { editor.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
        return editor
    }

    /**
     * Robolectric gives the RecyclerView no real size, so it would bind few or no cells. Measuring
     * and laying it out in a 1080 by 20000 area makes every effect cell a child, so a child index
     * matches the effect's position. The first test checks this against VoiceEffect.values().size.
     */
    private fun SoundEditActivity.cells(): List<View> {
        val grid = findViewById<RecyclerView>(R.id.sound_list_view)
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the grid measures itself freely before
        // the fixed layout call.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 20000)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    /**
     * The resource id that the play button's drawable was created from. The tests compare it with
     * R.drawable.ic_play to tell that playback is paused.
     */
    private fun SoundEditActivity.playIcon() =
        shadowOf((findViewById<android.widget.ImageView>(R.id.switch_play_iv)).drawable).createdFromResId

    /**
     * The !! throws if the view model has no voiceChanger yet.
     */
    private fun SoundEditActivity.position() = viewModel().voiceChanger!!.position

    /**
     * ViewModelProvider(this) returns the instance scoped to this activity, which is the one the
     * screen itself uses.
     */
    @Suppress("UNCHECKED_CAST")
    private fun SoundEditActivity.viewModel(): SoundEditViewModel =
        androidx.lifecycle.ViewModelProvider(this)[SoundEditViewModel::class.java]

    @org.junit.Before
    fun defaultSettings() {
        PreferenceStore.setPitch(0f)
        PreferenceStore.setSpeed(1f)
        PreferenceStore.setVolume(1f)
    }

    @Test
    fun loadsAWavOrAnMp3AndPlaysTheOriginalVoice() {
        // A 1500 ms tone is labelled "00:01", so the duration label drops the partial second. The
        // seek bar's max is the duration in milliseconds.
        val wav = sineWav(File(App.application.filesDir, "tone.wav"), 1500)
        val editor = loaded(open(wav.path).get())
        assertEquals(editor.getString(R.string.voice_changer_effects_editing), editor.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals("00:01", editor.findViewById<TextView>(R.id.total_duration_tv).text.toString())
        assertEquals(1500, editor.findViewById<SeekBar>(R.id.seek_bar).max)
        val cells = editor.cells()
        assertEquals(VoiceEffect.values().size, cells.size)
        // On open, the first cell (the original voice) is selected, and playback starts without a
        // click, as the position passing 200 ms shows.
        assertTrue(cells[0].isSelected)
        assertEquals(editor.getString(R.string.voice_changer_effects_editing_ost), cells[0].findViewById<TextView>(R.id.item_effect_name_tv).text.toString())
        waitUntil { editor.position() > 200 }

        val mp3 = File(App.application.filesDir, "tone.mp3")
        // The WAV is encoded to MP3. The duration is then registered by hand because the shadow
        // metadata retriever knows only the paths given to it.
        com.fenvaro.lame_component.builder.Mp3Convert.Builder(wav).build().convert(wav.path, mp3.path)
        testing.registerDuration(mp3, 1500)
        val second = loaded(open(mp3.path).get())
        waitUntil { second.position() > 200 }
    }

    @Test
    fun aMissingFileIsReportedAndClosesTheEditor() {
        // The error toast and finish() already happen during setup, so this test does not call
        // loaded.
        val editor = open(File(App.application.filesDir, "nothing.wav").path).get()
        assertEquals("error: file is no exists!!!", ShadowToast.getTextOfLatestToast())
        assertTrue(editor.isFinishing)
    }

    @Test
    fun anUndecodableFileLeavesTheEditorRunningWithNoSound() {
        // A text file named .wav cannot be decoded. The screen stays open with no sound loaded,
        // play clicks do nothing, and the position stays 0.
        val editor = loaded(open(File(App.application.filesDir, "notes.wav").apply { writeText("not a sound") }.path).get())
        assertFalse(editor.isFinishing)
        editor.findViewById<View>(R.id.switch_play_layout).performClick()
        editor.findViewById<View>(R.id.switch_play_layout).performClick()
        Thread.sleep(300)
        // The condition is already true, so this only runs the main looper once, letting any work
        // posted during the sleep run before the check.
        waitUntil { true }
        assertEquals(0L, editor.position())
    }

    @Test
    fun effectCellsSelectAndApplyTheirEffect() {
        val editor = loaded(open(sineWav(File(App.application.filesDir, "tone.wav"), 3000).path).get())
        // Uses the enum index as the cell index, which relies on the cells being in VoiceEffect
        // order.
        val robot = VoiceEffect.values().indexOf(VoiceEffect.ROBOT)
        editor.cells()[robot].performClick()
        waitUntil { editor.cells()[robot].isSelected }
        assertFalse(editor.cells()[0].isSelected)
        assertEquals(AudioEngine.FMOD, EngineSwitch.current())
        // After the switch to ROBOT, playback goes on: the position keeps rising past its value at
        // the moment of the switch.
        val at = editor.position()
        waitUntil { editor.position() > at }
    }

    @Test
    fun customOpensThePopupThatChangesAndStoresPitchAndSpeed() {
        val editor = loaded(open(sineWav(File(App.application.filesDir, "tone.wav"), 30_000).path).get())
        editor.cells()[VoiceEffect.values().indexOf(VoiceEffect.CUSTOM)].performClick()
        waitUntil { EngineSwitch.current() == AudioEngine.SOUNDTOUCH && SoundTouchController.player.isPlaying }
        // Climbs three parents from the pitch seek bar to reach the popup, so this depends on how
        // deep the seek bar sits in the popup's layout.
        val popup = editor.window.decorView.findViewById<View>(R.id.dialog_sound_effect_scale_seek_bar).parent.parent.parent as CustomEffectPopup
        assertFalse(editor.viewModel().voiceChanger!!.position > 29_900)
        val pitch = popup.findViewById<SeekBar>(R.id.dialog_sound_effect_scale_seek_bar)
        val speed = popup.findViewById<SeekBar>(R.id.dialog_sound_effect_speed_seek_bar)
        // Setting progress in code still calls onProgressChanged (with fromUser false), so the
        // labels update. Pitch 2500 shows "+5.00" and speed 100 shows "x1.50"; these numbers
        // change if the seek bar ranges change.
        pitch.progress = 2500
        speed.progress = 100
        assertEquals("+5.00", popup.findViewById<TextView>(R.id.dialog_sound_effect_scale_tv).text.toString())
        assertEquals("x1.50", popup.findViewById<TextView>(R.id.dialog_sound_effect_speed_tv).text.toString())
        // Confirming stores pitch 5 and speed 1.5 and dismisses the popup.
        popup.findViewById<View>(R.id.dialog_confirm_iv).performClick()
        assertEquals(5f, PreferenceStore.getPitch())
        assertEquals(1.5f, PreferenceStore.getSpeed())
        assertFalse(popup.isShow)

        // The play control pauses the custom preview and plays it again.
        editor.findViewById<View>(R.id.switch_play_layout).performClick()
        waitUntil { !SoundTouchController.player.isPlaying }
        editor.findViewById<View>(R.id.switch_play_layout).performClick()
        waitUntil { SoundTouchController.player.isPlaying }
        // Back on an effect of the voice engine, it plays and the control pauses it.
        editor.cells()[VoiceEffect.values().indexOf(VoiceEffect.ROBOT)].performClick()
        // Leaving the custom effect moves playback back to FMOD. Once the icon shows play, the
        // position must stay frozen over 300 ms.
        waitUntil { EngineSwitch.current() == AudioEngine.FMOD }
        editor.findViewById<View>(R.id.switch_play_layout).performClick()
        waitUntil { editor.playIcon() == R.drawable.ic_play }
        val paused = editor.position()
        Thread.sleep(300)
        assertEquals(paused, editor.position())
    }

    @Test
    fun volumePopupChangesAndStoresTheVolume() {
        val editor = loaded(open(sineWav(File(App.application.filesDir, "tone.wav"), 3000).path).get())
        // Shows 100% because defaultSettings stored a volume of 1f. Setting progress to 150 stores
        // 1.5f, so the stored volume is the percentage divided by 100.
        assertEquals("100%", editor.findViewById<TextView>(R.id.volume_tv).text.toString())
        editor.findViewById<View>(R.id.volume_layout).performClick()
        val seekBar = editor.window.decorView.findViewById<IndicatorSeekBar>(R.id.dialog_volume_seek_bar)
        assertEquals(100, seekBar.progress)
        seekBar.setProgress(150f)
        assertEquals("150%", seekBar.indicator.contentView.findViewById<TextView>(R.id.isb_progress_tv).text.toString())
        editor.window.decorView.findViewById<View>(R.id.dialog_confirm_iv).performClick()
        assertEquals(1.5f, PreferenceStore.getVolume())
        assertEquals("150%", editor.findViewById<TextView>(R.id.volume_tv).text.toString())
        // The confirmed popup has been removed from the decor view.
        assertTrue(editor.window.decorView.findViewById<View>(R.id.dialog_volume_seek_bar) == null)
    }

    @Test
    fun playControlsToggleSeekAndReportTheEnd() {
        val editor = loaded(open(sineWav(File(App.application.filesDir, "tone.wav"), 1500).path).get())
        val seekBar = editor.findViewById<SeekBar>(R.id.seek_bar)
        // A seek back plays on from there, and the control then pauses it.
        waitUntil { editor.position() > 500 }
        // Setting progress alone does not move playback. The seek happens in onStopTrackingTouch,
        // so the test calls it as the end of a drag would.
        seekBar.progress = 100
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        editor.findViewById<View>(R.id.switch_play_layout).performClick()
        waitUntil { editor.playIcon() == R.drawable.ic_play }
        val stopped = editor.position()
        Thread.sleep(300)
        assertEquals(stopped, editor.position())

        // Seeks to 1000 of 1500 ms, then expects the last 500 ms to run out. At the end the icon
        // goes back to play, and the seek bar and current time reset to 0 and "00:00".
        seekBar.progress = 1000
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        waitUntil { editor.position() >= 1000 }
        waitUntil { editor.playIcon() == R.drawable.ic_play && seekBar.progress == 0 }
        assertEquals("00:00", editor.findViewById<TextView>(R.id.current_duration_tv).text.toString())
    }

    @Test
    fun formatChoiceIsStored() {
        val editor = loaded(open(sineWav(File(App.application.filesDir, "tone.wav"), 1000).path).get())
        editor.findViewById<View>(R.id.format_layout).performClick()
        // The format choice is a PopupWindow, not a view in the decor view, so it is found through
        // the application shadow's latest popup.
        val popup = shadowOf(App.application).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.popup_format_mp3_tv).performClick()
        assertEquals("MP3", PreferenceStore.getFileType())
        assertEquals("MP3", editor.findViewById<TextView>(R.id.format_tv).text.toString())
        assertFalse(popup.isShowing)
    }
}
