/*
 * Shows a finished recording passed in through an intent extra, with its cover, name, duration and
 * date, and lets the user play, rename or share it. Callers open it through start or
 * startFromCompleted; both put the media extra but differ in request code and in the marker extra
 * that onOptionsItemSelected checks. initData reads the media and leaves the screen if it is
 * missing, and onClick dispatches the three tappable areas. Renaming updates the file on disk, the
 * MediaStore entry, the in-memory media, the shown name and the repository record, in that order.
 * Leaving through back reports RESULT_OK to the caller.
 */
package com.fenvaro.voicechanger.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.voicechanger.widget.popup.MusicPlayPopup
import com.fenvaro.xpopup.core.BasePopupView
import app.base.BaseActivity
import app.voicechanger.FileUtils
import app.voicechanger.KeyboardUtils
import app.voicechanger.MediaUtils
import utils.ShareUtils
import app.voicechanger.TimeFormatter
import common.ImageLoader
import data.MediaRepository
import dialogs.DialogHelper
import dialog.ConfirmDialog
import popup.XPopupBuilder
import callback.PopupListener
import ui.EditTextFragment
import databinding.ActivityCompletedBinding
import voicechanger.voiceeffects.voicetooner.R

/**
 * Acts as its own click listener, so the single onClick serves the three layouts registered in
 * initListeners, told apart by view id.
 */
class CompletedActivity : BaseActivity<ActivityCompletedBinding>(),View.OnClickListener{
    /**
     * Set once in initData; a rename changes its name and path in place, so later plays and shares
     * use the new path.
     */
    private var mMedia: Media? = null
    /**
     * Created on the first tap of the media area and reused afterwards; its play listener is set
     * again on every tap.
     */
    private var musicPlayPopup: MusicPlayPopup? = null

    companion object {
        private const val CODE_COMPLETED =  29998
        private const val CODE_COMPLETED_CREATION =  29999
        private const val KEY_EXTRA_MEDIA =  "intent_media"
        private const val KEY_EXTRA_FROM_COMPLETED =  "from_completed"
        /**
         * Adds no from-completed marker, so the home menu item asks for confirmation before
         * closing other screens.
         */
        fun start(activity: Activity, media: Media?) {
            val intent = Intent(activity, CompletedActivity::class.java)
            intent.putExtra(KEY_EXTRA_MEDIA, media)
            activity.startActivityForResult(intent, CODE_COMPLETED)
        }

        fun startFromCompleted(activity: Activity, media: Media?, from: Boolean) {
            val intent = Intent(activity, CompletedActivity::class.java)
            intent.putExtra(KEY_EXTRA_MEDIA, media)
            // Only the presence of this key is checked later through hasExtra; the string value
            // itself is never read.
            intent.putExtra(KEY_EXTRA_FROM_COMPLETED, "completed")
            activity.startActivityForResult(intent, CODE_COMPLETED_CREATION)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_completed
    }

    override fun initView() {
        AdsHelper.getInstance(this.application).showBanner(this,binding.adBottomLayout)
    }

    override fun initData() {
        super.initData()
        // Null when the extra is absent, which sends the screen straight back below.
        mMedia = intent.getParcelableExtra(KEY_EXTRA_MEDIA)
        // With no media the elvis branch calls onBackPressed, so the screen closes with RESULT_OK
        // instead of showing empty fields.
        mMedia?.let {
            ImageLoader.load(binding.coverImage, it.cover)
            binding.nameText.text = it.name
            binding.durationText.text = TimeFormatter.formatDuration(it.duration)
            binding.dateText.text = it.date
        } ?: onBackPressed()
    }

    override fun initListeners() {
        super.initListeners()
        binding.renameLayout.setOnClickListener(this)
        binding.mediaContainerLayout.setOnClickListener(this)
        binding.shareLayout.setOnClickListener(this)
    }

    // Closes every open screen except the main one
    private fun finishOtherActivities() {
        val activityList = App.getActivityList()
        for (activity in activityList) {
            // Compares the exact runtime class, so this screen and any subclass of MainActivity
            // are finished as well.
            if ((activity.javaClass) != MainActivity::class.java) {
                activity.finish()
            }
        }
    }

    override fun onBackPressed() {
        // Set before super closes the activity, so the caller sees RESULT_OK in its result
        // callback.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.completed_media_container_layout -> {
                if (musicPlayPopup == null) {
                    musicPlayPopup = MusicPlayPopup(this)
                }
                musicPlayPopup?.let { musicPlayPopup ->
                    musicPlayPopup.setOnPlayListener(object : MusicPlayPopup.PlayListener {
                        override fun onPlay() {
                            binding.playImage.setImageResource(R.drawable.ic_resume)
                        }

                        override fun onPause() {
                            binding.playImage.setImageResource(R.drawable.ic_play)
                        }
                    })

                    XPopupBuilder.Builder(this).setBackgroundColor(Color.BLACK)
                            .setListener(object : PopupListener() {
                                override fun onShow(popupView: BasePopupView) {
                                    super.onShow(popupView)
                                    // The media is handed to the popup only once it is shown;
                                    // nothing happens here if mMedia is null.
                                    mMedia?.let {
                                        this@CompletedActivity.musicPlayPopup?.setMedia(it)
                                    }
                                }

                                override fun onDismiss(popupView: BasePopupView) {
                                    super.onDismiss(popupView)
                                    // Dismissing always returns the icon to play, whatever state
                                    // the popup was in.
                                    binding.playImage.setImageResource(R.drawable.ic_play)
                                }
                            })
                            .asCustom(musicPlayPopup)
                            .show()
                }
            }
            R.id.completed_rename_layout -> {
                val builder = EditTextFragment.EditTextBuilder().apply {
                    title = getString(R.string.voice_changer_mine_work_more_Rename)
                    titleColor = Color.WHITE
                    hintColor = Color.WHITE
                    iconRes = R.drawable.ic_name_wrong
                    confirmCallback = { dialog, text ->
                        if (!FileUtils.isValidFileName(text)) {
                            showToast(getString(R.string.voice_changer_mine_work_more_rename_special_name))
                        } else {
                            // Appends the stored extension to the typed name, for example "voice1"
                            // with extension "mp3" gives "voice1.mp3".
                            val fileName = "${text}.${mMedia!!.extension}"
                            // Keeps everything up to and including the last slash, so
                            // "/storage/rec/a.mp3" gives "/storage/rec/" and dstPath
                            // "/storage/rec/voice1.mp3"; a path with no slash gives an empty
                            // parent, since -1 + 1 is 0.
                            val parentSrcPath = mMedia!!.path.substring(0,mMedia!!.path.lastIndexOf("/") + 1)
                            val dstPath = "${parentSrcPath}${fileName}"
                            val existsByName = MediaRepository.getInstance().dao.containsFileName(fileName)
                            // The name is refused only when both the file name and the target path are already recorded
                            if (existsByName && MediaRepository.getInstance().dao.containsPath(dstPath)) {
                                // Shows a fixed literal message rather than a string resource.
                                showToast("该名称已存在")
                            } else {
                                // Passes the old full path with only the new file name; when this
                                // returns false nothing else runs, so the dialog stays open with
                                // no message.
                                if (FileUtils.renameFile(mMedia?.path, fileName)) {
                                    // MediaStore failures are only printed, so the in-memory media
                                    // and the repository record are still updated after a
                                    // successful disk rename.
                                    try {
                                        MediaUtils.deleteFromMediaStore(this@CompletedActivity,mMedia?.path)
                                        MediaUtils.scanFile(this@CompletedActivity, dstPath)
                                    }catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                    // The stored name includes the extension, matching what is
                                    // shown in nameText.
                                    mMedia?.name = fileName
                                    mMedia?.path = dstPath
                                    binding.nameText.text = fileName
                                    MediaRepository.getInstance().dao.updateMedia(mMedia)
                                    KeyboardUtils.hideKeyboard(this@CompletedActivity)
                                    dialog.dismiss()
                                    showToast(getString(R.string.voice_changer_mine_work_rename_success))
                                }
                            }
                        }
                    }
                }.build()
                builder.setCancelTextColor(Color.GRAY)
                DialogHelper.show(builder.setCardRadius(20f).setCardBackgroundColor(ContextCompat.getColor(this, R.color.color_2d2d2d)), this)
            }
            R.id.completed_share_layout -> {
                ShareUtils.shareFile(this@CompletedActivity, mMedia?.path)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_completed, menu)
        menu?.let {
            updateGiftItem(it.findItem(R.id.ml_menu_gift))
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) :Boolean{
        when (item.itemId) {
            R.id.menu_completed_home -> {
                // When opened with the marker this just goes back to the caller; otherwise a
                // confirmation dialog runs finishOtherActivities when the user accepts.
                if (intent.hasExtra(KEY_EXTRA_FROM_COMPLETED)) onBackPressed() else ConfirmDialog.show(this) { finishOtherActivities() }
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
