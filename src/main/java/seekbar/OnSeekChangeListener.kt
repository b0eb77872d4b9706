/*
 * Seek bar callbacks: parameters on each move, the bar itself on tracking start and stop.
 */
package seekbar

import com.fenvaro.voicechanger.widget.seekbar.IndicatorSeekBar

interface OnSeekChangeListener {
    fun onSeeking(seekParams: SeekParams)
    fun onStartTracking(seekBar: IndicatorSeekBar)
    fun onStopTracking(seekBar: IndicatorSeekBar)
}
