package contract

import androidx.appcompat.widget.AppCompatSeekBar
import view.PlayerCallback

/** A work player driven by a popup: play toggles play/pause after the first call. */
interface PlayerContract {
    fun attachView(callback: PlayerCallback)
    fun play(path: String, seekbar: AppCompatSeekBar?)
    fun pause()
    fun onResume()
    fun onDestroy()
    fun release()
}
