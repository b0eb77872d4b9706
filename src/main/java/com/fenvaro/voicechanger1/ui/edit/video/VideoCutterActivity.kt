/*
 * Lets the user pick a time range on a video and cut it. initViews builds a player for the path
 * passed in the intent and attaches it to the player view, and bindListeners wires the range
 * seekbar, the timeline and the clicks. Moving a range handle calls e1 on the player and
 * recomputes the labels through updateTimeLabels, and releasing one posts f1 on mainHandler after
 * 200 ms, a post that the next range change cancels. maxDuration comes from the view model's
 * videoInfoData flow, and saving hands the path, both range ends and the range mode to cutVideo.
 */
package com.fenvaro.voicechanger1.ui.edit.video

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import base.BaseActivity
import com.fenvaro.tools.video.editor.timeline.seekbar.TimeLineRangeSeekbar
import com.facebook.internal.w_2
import com.gyf.immersionbar.f
import cutter.TimelineListener
import cutter.VideoCutterViewModel
import databinding.ActivityVideoCutterBinding
import dialog.ExportDialog
import dialog.SaveDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p1.z_2
import task.PendingTask
import utils.UiUtils
import voicechanger.voiceeffects.voicetooner.R

class VideoCutterActivity : BaseActivity<ActivityVideoCutterBinding>(R.layout.activity_video_cutter),
    View.OnClickListener {

    /**
     * Null until initViews reads the video_filepath extra; while it stays null the save click
     * returns without cutting.
     */
    var filePath: String? = null
    /**
     * Created in initViews; every use goes through player?.let or ?., so all player calls are
     * skipped when no file path was supplied.
     */
    var player: z_2? = null
    var isPlaying: Boolean = false
    /**
     * Stays Long.MAX_VALUE until videoInfoData emits; collectFlows stores duration times 1000 so
     * it is on the same scale as the seekbar progress values it is combined with in
     * updateTimeLabels.
     */
    var maxDuration: Long = Long.MAX_VALUE
    /**
     * Written only by updateTimeLabels and shown, divided by 1000, in durationText.
     */
    var cutDuration: Long = 0L
    var mExportDialog: ExportDialog? = null
    var mPendingTask: PendingTask? = null

    companion object {
        const val DEFAULT_RANGE_MODE = 0

        // In the default mode the selected range is cut out, otherwise only the selected range is kept.
        @JvmStatic
        fun updateTimeLabels(activity: VideoCutterActivity) {
            val seekbar: TimeLineRangeSeekbar = activity.binding().rangeSeekbar
            val end: Long
            val start: Long
            // Example in default mode with maxDuration 60000, left 10000 and right 25000: start is
            // 15000, cutDuration 45000, rangeText shows 10 and 25 and durationText 45; in the
            // other mode cutDuration is 25000 minus 10000, so 15.
            if (seekbar.rangeMode == DEFAULT_RANGE_MODE) {
                end = activity.maxDuration
                start = seekbar.rightProgress - seekbar.leftProgress
            } else {
                end = seekbar.rightProgress
                start = seekbar.leftProgress
            }
            // In default mode start holds the selected length rather than a position, so end minus
            // start is the length left once the selection is removed.
            activity.cutDuration = end - start
            activity.binding().rangeText.text =
                "${UiUtils.formatDuration(seekbar.leftProgress / 1000L)}/${UiUtils.formatDuration(seekbar.rightProgress / 1000L)}"
            activity.binding().durationText.text = UiUtils.formatDuration(activity.cutDuration / 1000L)
        }
    }

    private val viewModel: VideoCutterViewModel by viewModels()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun setupStatusBar() {
        f.l(this).apply {
            c(true)
            val mainPageBgColor = G.getColor(R.color.video_cutter_page_bg)
            N.G = mainPageBgColor
            j(false)
            val navigationBgColor = G.getColor(R.color.video_cutter_page_bottom_menu_bg)
            N.H = navigationBgColor
            g(false)
            e()
        }
    }

    override fun collectFlows() {
        // Collected on Dispatchers.IO for as long as lifecycleScope lives; each emission
        // overwrites maxDuration, and the labels only pick it up on the next range or timeline
        // change.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.videoInfoData.collect {
                maxDuration = it.duration * 1000
            }
        }
    }

    override fun bindListeners() {
        // Back, including the back_layout click that routes through onBackPressed, just finishes
        // the activity.
        onBackPressedDispatcher.addCallback {
            finish()
        }

        viewModel.apply {
            // Any status value dismisses mExportDialog when one is set; the value itself is not
            // read.
            statusData.observe(this@VideoCutterActivity) {
                mExportDialog?.dismiss()
            }

            messageData.observe(this@VideoCutterActivity) { msg ->
                Toast.makeText(this@VideoCutterActivity, msg, Toast.LENGTH_SHORT).show()
            }
        }

        binding().apply {
            backLayout.setOnClickListener(this@VideoCutterActivity)
            videoPlayerView.setOnClickListener(this@VideoCutterActivity)
            saveLayout.setOnClickListener(this@VideoCutterActivity)

            videoContainer.setListener {
                updateTimeLabels(this@VideoCutterActivity)
            }

            // Registers only if player already exists, since player is assigned in initViews;
            // isPlaying then follows the listener's playing flag.
            player?.let {
                it.S.a(object : Player.Listener {
                    override fun onIsPlayingChanged(playing: Boolean) {
                        isPlaying = playing
                    }
                })
            }

            rangeSeekbar.setOnRangeChangedListener(object : TimeLineRangeSeekbar.OnRangeChangedListener {
                override fun onRangeChanged(seekbar: TimeLineRangeSeekbar, maxProgress: Long, leftProgress: Long, rightProgress: Long) {
                    // removeCallbacksAndMessages(null) drops every pending post on mainHandler,
                    // including an f1 queued by onUpProgress, so an earlier release does not run
                    // f1 while the range is still moving.
                    player?.let { player ->
                        mainHandler.removeCallbacksAndMessages(null)
                        player.e1()

                        updateTimeLabels(this@VideoCutterActivity)
                    }
                }

                override fun onUpProgress(type: Int, isLeftProgress: Boolean, progress: Long) {
                    player?.let { player ->
                        mainHandler.postDelayed({
                            player.f1()
                        }, 200)
                    }
                }
                override fun onDownProgress(type: Int, isLeftProgress: Boolean, progress: Long) {}
                override fun onStartDragging(isLeftProgress: Boolean, value: Long) {}
                override fun onStopDragging(leftProgress: Long, rightProgressValue: Long) {}
            })

            val listener = TimelineListener(this@VideoCutterActivity)
            // The contains check keeps a repeat call from adding a listener to u0 when an equal
            // TimelineListener is already there.
            val listeners = timelineView.u0
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    override fun initViews() {
        // Without the extra the method returns before creating a player, leaving filePath and
        // player null.
        val stringExtra = intent.getStringExtra("video_filepath") ?: return
        filePath = stringExtra

        val player = p1.k_2(this).a()
        // filePath!! cannot throw here because it was just assigned a non-null value.
        player.l1(i1.t_2.a(Uri.fromFile(File(filePath!!))))
        player.L1()
        player.R1(true)
        player.T1(1)
        this.player = player

        // With useController false the view shows no built-in controls; the video_player_view
        // click does the toggling instead.
        binding().videoPlayerView.player = this.player
        binding().videoPlayerView.useController = false
        // bannerLayout becomes visible only when w_2.n calls back this lambda.
        w_2.n(lifecycle, binding().bannerLayout) {
            binding().bannerLayout.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_layout -> {
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.video_player_view -> {
                player?.let {
                    // When b1 is true the click calls e1, otherwise f1.
                    if (it.b1()) {
                        it.e1()
                    } else {
                        it.f1()
                    }
                }
            }

            R.id.save_layout -> {
                // Returns when initViews found no path; otherwise e1 is called on the player
                // before the dialog opens.
                filePath ?: return
                player?.e1()
                UiUtils.showDialog(SaveDialog(), this) {
                    val seekbar = binding().rangeSeekbar
                    // Progress values are read when the dialog callback runs, not when save was
                    // clicked, so the cut uses the range as it is at that moment.
                    viewModel.cutVideo(filePath!!, seekbar.leftProgress, seekbar.rightProgress, seekbar.rangeMode)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls X1 then M1, in that order, only when a player was created.
        player?.let { player ->
            player.X1()
            player.M1()
        }
    }

    override fun onPause() {
        super.onPause()
        // Calls e1 each time the activity is paused.
        player?.let {
            it.e1()
        }
    }
}
