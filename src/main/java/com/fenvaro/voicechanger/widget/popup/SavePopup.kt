/*
 * A centred popup showing save progress as a percentage on a ProgressView whose maximum is 100.
 * Callers start with resetProgress, feed values through setSaveProgress and finish with
 * onSavedSuccess, which shows 100% and dismisses the popup.
 */
package com.fenvaro.voicechanger.widget.popup

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.voicechanger.widget.ProgressView
import com.fenvaro.xpopup.core.CenterPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import voicechanger.voiceeffects.voicetooner.R

class SavePopup(context: Context) : CenterPopupView(context) {

    private var progressView: ProgressView? = null
    private var savingText: AppCompatTextView? = null
    private var savingStartProgress: Int = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_saving

    override fun onCreate() {
        super.onCreate()
        progressView = findViewById(R.id.dialog_saving_progress_view)
        savingText = findViewById(R.id.dialog_saving_tv)
        progressView?.setMaxProgress(100)
    }

    fun resetProgress(startProgress: Int) {
        progressView?.setCurrentProgress(0)
        savingStartProgress = startProgress
        savingText?.text = "0%"
    }

    fun setSaveProgress(progress: Int) {
        progressView?.setCurrentProgress(progress)
        // The value is shown as given on the 0 to 100 scale, so 42 fills the bar to 42 and reads
        // "42%".
        savingText?.text = "$progress%"
    }

    fun onSavedSuccess() {
        // Launched on the main dispatcher, so this can be called from any thread. The final update
        // and dismissal run later on the main thread, not before this returns.
        CoroutineScope(Dispatchers.Main).launch {
            progressView?.setCurrentProgress(100)
            savingText?.text = "100%"
            dismiss()
        }
    }
}
