/*
 * Shows a trimming screen for one audio file, whose title and path arrive as the intent extras
 * "title" and "path". onCreate makes the window edge-to-edge, inflates the binding, shows the
 * title and ads, and loads the audio only when a path was passed. LiveData observers on the view
 * model keep the start, end and duration labels in step with each other. The toolbar back button,
 * the back key and the system back callback all open one confirm dialog, and only its OK button
 * finishes the activity. onPause pauses the view model, and onDestroy releases the gift view and
 * the banner.
 */
package com.fenvaro.basscutter

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ads.AdManager
import config.AdProvider
import databinding.ActivityCutterBinding
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import util.WindowUtils
import viewmodel.CutterViewModel
import voicechanger.voiceeffects.voicetooner.R

class CutterActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private lateinit var binding: ActivityCutterBinding
    private val viewModel: CutterViewModel by viewModels()

    /**
     * The !! throws while the activity is being built if AdProvider has no instance, but adManager
     * itself may still be null, so every ad call below goes through ?.
     */
    private val adManager: AdManager? = AdProvider.getInstance()!!.adManager as AdManager?

    private var title: String? = null
    private var path: String? = null

    override fun onBackPressed() {
        // Because the dialog can't be cancelled, only a button closes it; Cancel just dismisses it
        // and OK finishes the activity.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(R.string.cutter_exit_tip)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                finish()
            }
            .create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.run {
            val color = Color.TRANSPARENT
            // These layout flags let content draw behind the status and navigation bars, which are
            // made transparent just below.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            val sdkNum = Build.VERSION.SDK_INT
            statusBarColor = color
            navigationBarColor = color
            // The cutout and contrast helpers run only from API 29 (Q) upward.
            if (sdkNum >= Build.VERSION_CODES.Q) {
                WindowUtils.setDisplayCutoutMode(window)
                WindowUtils.setNavigationBarContrastEnforced(window)
            }
        }

        binding = ActivityCutterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = intent.getStringExtra("title")
        path = intent.getStringExtra("path")

        binding.toolbarTitle.text = title
        // Selecting the title is what lets a marquee-ellipsized TextView scroll.
        binding.toolbarTitle.isSelected = true

        adManager?.showGift(this, binding.toolbarGift)
        adManager?.showBanner(this, this, binding.adLayout)
        val filePath = path
        // The local copy allows a smart cast; with no path, audio focus is not requested and
        // nothing is loaded.
        if (filePath != null) {
            viewModel.requestAudioFocus()
            viewModel.loadAudio(filePath)
        }

        viewModel.startTime.observe(this) {
            binding.tvStartTime.text = it.toTime()
            val endTime = viewModel.endTime.value
            if (endTime != null) {
                // The duration is end minus start; for example, start 5000 and end 20000 pass
                // 15000 to toTime.
                binding.tvTotalTime.text = (endTime - it).toTime()
            }
        }

        viewModel.endTime.observe(this) {
            binding.tvEndTime.text = it.toTime()
            val startTime = viewModel.startTime.value
            if (startTime != null) {
                binding.tvTotalTime.text = (it - startTime).toTime()
            }
        }

        // This observer writes to tvEndTime, the same label the endTime observer sets, so
        // whichever value arrives last is shown.
        viewModel.totalTime.observe(this) {
            binding.tvEndTime.text = it.toTime()
        }

        viewModel.playing.observe(this) {

        }

        viewModel.waveform.observe(this) {

        }

        viewModel.loading.observe(this) {

        }

        binding.btnPlay.setOnClickListener {

        }

        binding.btnTrim.setOnClickListener {}

        binding.waveformView.setOnWaveformListener {

        }

        binding.btnCut.setOnClickListener {

        }

        binding.btnFade.setOnClickListener {}

        binding.btnTempo.setOnClickListener {

        }

        binding.btnPitch.setOnClickListener {

        }

        binding.btnVolume.setOnClickListener {

        }

        binding.btnSetStart.setOnClickListener {

        }

        binding.btnSetEnd.setOnClickListener {

        }

        binding.btnToStart.setOnClickListener {

        }

        binding.btnToEnd.setOnClickListener {

        }

        binding.btnStartAdd.setOnClickListener {

        }

        binding.btnStartReduce.setOnClickListener {

        }

        binding.btnEndAdd.setOnClickListener {

        }

        binding.btnEndReduce.setOnClickListener {

        }

        binding.toolbarBack.setOnClickListener {
            onBackPressed()
        }

        binding.toolbarSave.setOnClickListener {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (adManager != null) {
            // The first child of the gift container is released only when it is a GiftSwitchView.
            val child = binding.toolbarGift.getChildAt(0)
            if (child is GiftSwitchView) {
                child.release()
            }
        }
        adManager?.destroyBanner(this, this, binding.adLayout)
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback whenever the screen leaves the foreground.
        viewModel.pause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and routed to the confirm dialog; every other key returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return false
    }
}
