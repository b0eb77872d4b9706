/*
 * Shows a centered popup that lists a Media item's file name, size, date, format, duration and
 * location beside matching title views. setMedia() stores the item, and doAfterShow() copies its
 * fields into the content views on each showing. onCreate() binds all views and, after the first
 * layout pass, widens the six titles to one shared width so they line up. The confirm button only
 * dismisses the popup and reports no result.
 */
package com.fenvaro.voicechanger.widget.popup

import android.content.Context
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.xpopup.core.CenterPopupView

import app.display.DensityUtils
import app.voicechanger.TimeFormatter

import voicechanger.voiceeffects.voicetooner.R

class WorksInfoPopup(context: Context) : CenterPopupView(context) {

    /**
     * Stays null until setMedia() is called. If it is still null at show time, the content views
     * keep whatever text the layout gives them.
     */
    private var media: Media? = null

    private var infoLayout: LinearLayoutCompat? = null

    private var fileNameTitle: AppCompatTextView? = null

    private var sizeTitle: AppCompatTextView? = null

    private var dateTitle: AppCompatTextView? = null

    private var formatTitle: AppCompatTextView? = null

    private var durationTitle: AppCompatTextView? = null

    private var locationTitle: AppCompatTextView? = null

    private var fileNameContent: AppCompatTextView? = null

    private var sizeContent: AppCompatTextView? = null

    private var dateContent: AppCompatTextView? = null

    private var formatContent: AppCompatTextView? = null

    private var durationContent: AppCompatTextView? = null

    private var locationContent: AppCompatTextView? = null

    private var confirmButton : Button? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_music_info

    override fun onCreate() {
        super.onCreate()

        infoLayout = findViewById(R.id.dialog_music_info_layout)
        fileNameTitle = findViewById(R.id.dialog_music_info_file_name_title_tv)
        sizeTitle = findViewById(R.id.dialog_music_info_size_title_tv)
        dateTitle = findViewById(R.id.dialog_music_info_date_title_tv)
        formatTitle = findViewById(R.id.dialog_music_info_format_title_tv)
        durationTitle = findViewById(R.id.dialog_music_info_duration_title_tv)
        locationTitle = findViewById(R.id.dialog_music_info_location_title_tv)
        fileNameContent = findViewById(R.id.dialog_music_info_file_name_content_tv)
        sizeContent = findViewById(R.id.dialog_music_info_size_content_tv)
        dateContent = findViewById(R.id.dialog_music_info_date_content_tv)
        formatContent = findViewById(R.id.dialog_music_info_format_content_tv)
        durationContent = findViewById(R.id.dialog_music_info_duration_content_tv)
        locationContent = findViewById(R.id.dialog_music_info_location_content_tv)
        confirmButton = findViewById(R.id.confirm_tv)

        // Title widths are zero before layout, so the measuring waits for the first global layout
        // of the info layout.
        infoLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :  ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener is removed first, because setting new layout params below starts
                // another layout pass that would otherwise run this again.
                infoLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                // All title columns share the widest title's width plus a margin
                val layoutWidth = fileNameTitle?.width!!.coerceAtLeast(
                    sizeTitle?.width!!.coerceAtLeast(
                        dateTitle?.width!!.coerceAtLeast(
                            formatTitle?.width!!.coerceAtLeast(
                                durationTitle?.width!!.coerceAtLeast(locationTitle?.width!!)
                            )
                        )
                    )
                ) + DensityUtils.dp(context, 20f)
                // For example, titles measuring 60, 90 and 75 px, with 20 dp equal to 40 px, give
                // 130 px for every title. Each title view must exist, as the !! calls throw
                // otherwise.
                setViewWidth(fileNameTitle!!, layoutWidth)
                setViewWidth(sizeTitle!!, layoutWidth)
                setViewWidth(dateTitle!!, layoutWidth)
                setViewWidth(formatTitle!!, layoutWidth)
                setViewWidth(durationTitle!!, layoutWidth)
                setViewWidth(locationTitle!!, layoutWidth)
            }

        })

        confirmButton?.setOnClickListener {
            dismiss()
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        media?.let {
            fileNameContent?.text = it.fileName
            sizeContent?.text = it.size
            dateContent?.text = it.date
            formatContent?.text = it.format
            // Only the duration is formatted, through TimeFormatter. The other fields are shown as
            // the Media holds them.
            durationContent?.text = TimeFormatter.formatDuration(it.duration)
            locationContent?.text = it.location
        }
    }

    /**
     * The cast requires each title's parent to be a RelativeLayout and throws ClassCastException
     * otherwise. Assigning the params back makes the view lay out again with the new width.
     */
    private fun setViewWidth(view: TextView, width: Int) {
        val layoutParams: RelativeLayout.LayoutParams =
            view.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    fun setMedia(media: Media) {
        // This only stores the media. The views take its values on the next doAfterShow(), so a
        // call made while the popup is showing leaves the shown text unchanged.
        this.media = media
    }

}
