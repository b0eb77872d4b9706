/*
 * Home screen of the app, with three tappable layouts that lead to recording, audio file selection
 * and a saved-work screen, plus an options menu that opens settings. The two file-related entries
 * first request audio read permission. On grant they continue, and on a permanent denial they
 * offer the app's system settings page. Each resume refreshes a badge with the repository's
 * pending count, and forwards straight to SoundEditActivity when the launching intent carries the
 * edit action and a path. ToolAppManager is loaded and registered in initData and driven from
 * onResume and back presses. Its ready callback on window focus triggers the banner ad in
 * adLayout, which onRelease frees again.
 */
package com.fenvaro.voicechanger.ui.activity

import action.ActionLauncher
import admodel.AdResult
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import app.fileselect.FileSelector
import banner.BannerListener
import app.base.BaseActivity
import callback.ReadyCallback
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.ui.activity.record.RecordActivity
import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity
import com.gyf.immersionbar.ImmersionBar
import data.MediaRepository
import databinding.ActivityMainBinding
import dialogs.DialogHelper
import permission.request.PermissionCallbacks
import permission.request.PermissionFragment
import permission.PermissionDialog
import toolapps.ToolApp
import toolapps.ToolAppListener
import toolapps.ToolAppManager
import voicechanger.voiceeffects.voicetooner.R

/**
 * Registered as the click listener for the three entry layouts in initListeners and as the
 * ToolAppListener in initData, so onClick and onToolAppsLoaded are the callbacks those
 * registrations reach.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), ToolAppListener, View.OnClickListener {
    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun initView() {
    }

    /**
     * Draws content under a transparent status bar with light status bar text and light navigation
     * icons over the main background colour.
     */
    override fun setupImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .navigationBarColor(R.color.main_bg)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .init()
    }

    override fun initData() {
        super.initData()
        // An intent carrying the from_finish extra closes this screen; the lines below still run,
        // because finish() only schedules the close.
        if (intent.hasExtra("from_finish")) {
            finish()
        }
        // The tool app list is read from the given resource path, and results arrive in
        // onToolAppsLoaded on this activity.
        ToolAppManager.loadToolApps(this, "/ToolAppList.xml")
        ToolAppManager.registerListener(this, this)
    }

    override fun initListeners() {
        super.initListeners()
        binding.recordingLayout.setOnClickListener(this)
        binding.fileSelectionLayout.setOnClickListener(this)
        binding.myWorkLayout.setOnClickListener(this)
    }

    /**
     * The banner is released from adLayout before ToolAppManager.prepare is called with the
     * application context.
     */
    override fun onRelease() {
        super.onRelease()
        AdsHelper.getInstance(application)
            .releaseBanner(binding.adLayout)
        ToolAppManager.prepare(application)
    }

    /**
     * The loaded list, possibly null, is handed back to ToolAppManager before refresh is called
     * with this activity.
     */
    override fun onToolAppsLoaded(list: ArrayList<ToolApp>?): Boolean {
        ToolAppManager.setToolApps(list)
        ToolAppManager.refresh(this)
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Recording is launched through ActionLauncher rather than directly. Any
            // SoundEditActivity still open in App's activity list is then finished, and a failure
            // while walking that list is only printed, so the click does not throw here.
            R.id.recording_layout -> {
                ActionLauncher.launch(this@MainActivity) {
                    startActivity(Intent(this@MainActivity, RecordActivity::class.java))
                }
                try {
                    for (openActivity in App.getActivityList()) {
                        if (openActivity.javaClass == SoundEditActivity::class.java) {
                            openActivity.finish()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.file_selection_layout -> {
                // Android 13 (SDK 33) and later gate audio files behind READ_MEDIA_AUDIO, earlier
                // releases behind READ_EXTERNAL_STORAGE; for example, on SDK 34 only
                // READ_MEDIA_AUDIO is requested.
                val perms = if (Build.VERSION.SDK_INT >= 33) arrayOf(
                    Manifest.permission.READ_MEDIA_AUDIO
                ) else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                val callbacks = PermissionCallbacks()
                // On grant, the file picker opens via FileSelector with true as its second
                // argument, wrapped in ActionLauncher like the other entries.
                callbacks.onPermissionGranted {
                    ActionLauncher.launch(this) {
                        FileSelector.startSelection(this, true)
                    }
                }
                callbacks.onPermissionDenied { requestCode, deniedPermissions ->
                    // Only the first denied permission decides whether the settings dialog is shown:
                    // once the system no longer asks, settings is the only way to grant it.
                    for (permission in deniedPermissions) {
                        if (permission.isDeniedPermanently) {
                            val builder = PermissionDialog.Builder()
                            builder.setContent(getString(R.string.voice_changer_permission_content))
                            builder.setTitle(getString(R.string.voice_changer_permission_store_title))
                            builder.setDescription(getString(R.string.voice_changer_permission_store_write_record_des))
                            builder.setIcon(R.drawable.ic_save_permission)

                            // The dialog's positive button opens this app's system details page,
                            // built from a package URI of packageName, and then dismisses itself.
                            DialogHelper
                                .show(
                                    builder.build()
                                        .setOnPositiveClick {
                                            val intent =
                                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            val uri = Uri.fromParts("package", packageName, null)
                                            intent.data = uri
                                            startActivity(intent)
                                            it.dismiss()
                                        }
                                        .setCardRadius(20f)
                                        .setCardBackgroundColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.color_2d2d2d
                                            )
                                        ),
                                    this
                                )
                        }
                        break
                    }
                }
                // Request code 1001 is shared with the My work button; each button passes its own
                // callbacks object, and that object decides what happens next.
                PermissionFragment.request(this, 1001, callbacks, *perms)


                // Finishing open SoundEditActivity instances comes straight after the request
                // call, so it does not depend on whether the permission ends up granted.
                try {
                    for (openActivity in App.getActivityList()) {
                        if (openActivity.javaClass == SoundEditActivity::class.java) {
                            openActivity.finish()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Same permission flow as file selection, but a grant opens MyWorkActivity and no
            // SoundEditActivity is finished afterwards.
            R.id.my_work_layout -> {
                val perms = if (Build.VERSION.SDK_INT >= 33) arrayOf(
                    Manifest.permission.READ_MEDIA_AUDIO
                ) else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                val callbacks = PermissionCallbacks()
                callbacks.onPermissionGranted {
                    ActionLauncher.launch(this) {
                        startActivity(Intent(this@MainActivity, MyWorkActivity::class.java))
                    }
                }
                callbacks.onPermissionDenied { requestCode, deniedPermissions ->
                    // Only the first denied permission decides whether the settings dialog is shown:
                    // once the system no longer asks, settings is the only way to grant it.
                    for (permission in deniedPermissions) {
                        if (permission.isDeniedPermanently) {
                            val builder = PermissionDialog.Builder()
                            builder.setContent(getString(R.string.voice_changer_permission_content))
                            builder.setTitle(getString(R.string.voice_changer_permission_store_title))
                            builder.setDescription(getString(R.string.voice_changer_permission_store_write_record_des))
                            builder.setIcon(R.drawable.ic_save_permission)

                            DialogHelper.show(
                                builder.build()
                                    .setOnPositiveClick {
                                        val intent =
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                        it.dismiss()
                                    }
                                    .setCardRadius(20f)
                                    .setCardBackgroundColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.color_2d2d2d
                                        )
                                    ),
                                this
                            )
                        }
                        break
                    }
                }
                PermissionFragment.request(this, 1001, callbacks, *perms)
            }

        }
    }

    /**
     * The main menu is inflated into the given menu before the superclass decides whether it is
     * shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the settings item is handled here; every item, handled or not, still reaches the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_main_setting -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The count is read on each resume so the badge reflects work done on other screens; for
        // example, 3 pending shows "3", while 0 hides the badge with GONE so it takes no layout
        // space.
        val fileCount = MediaRepository.getInstance().dao.countPending()
        if (fileCount > 0) {
            binding.myWorkTipCountView.text = fileCount.toString()
            binding.myWorkTipCountLayout.visibility = View.VISIBLE
        } else {
            binding.myWorkTipCountLayout.visibility = View.GONE
        }

        // ToolAppManager's resume hook runs before any dialog it is holding back is shown.
        ToolAppManager.onResume(this)
        if (ToolAppManager.hasPendingDialog()) {
            ToolAppManager.showPendingDialog(this)
        }

        // Only the EFFECT_EDIT action with a non-empty audioPath forwards to SoundEditActivity,
        // passing the path as intent_key_path and from_main as open, and then closes this screen.
        // A null or empty path leaves the home screen in place.
        if (TextUtils.equals(intent.action, "com.fenvaro.voicechanger.action.EFFECT_EDIT")) {
            val audioPath = intent.getStringExtra("audioPath")
            if (!TextUtils.isEmpty(audioPath)) {
                val newIntent = Intent(this, SoundEditActivity::class.java)
                newIntent.putExtra("from_main", "open")
                newIntent.putExtra("intent_key_path", audioPath)
                startActivity(newIntent)
                finish()
            }
        }
    }

    /**
     * Back presses go to ToolAppManager; super.onBackPressed is not called here.
     */
    override fun onBackPressed() {
        ToolAppManager.onBackPressed(this)
    }

    /**
     * Runs on every focus change, gained or lost, and asks for a banner only once ToolAppManager
     * reports ready through the callback.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ToolAppManager.awaitReady(this, object : ReadyCallback {
            override fun onReady() {
                AdsHelper.getInstance(application)
                    .also {
                        it.showBanner(
                            this@MainActivity,
                            binding.adLayout,
                            listener = object : BannerListener {
                                // On load, the anchor view loses its top constraint and adLayout
                                // is made visible in a cloned ConstraintSet. Applying it after
                                // beginDelayedTransition animates the layout change.
                                override fun onLoaded(ad: AdResult?) {
                                    val set = ConstraintSet()
                                    set.clone(binding.rootLayout)
                                    set.clear(binding.anchorView.id, ConstraintSet.TOP)
                                    set.setVisibility(binding.adLayout.id, View.VISIBLE)
                                    TransitionManager.beginDelayedTransition(binding.rootLayout)
                                    set.applyTo(binding.rootLayout)
                                }

                                // A failed banner leaves the constraints untouched, so adLayout
                                // keeps the visibility it already had.
                                override fun onFailed(errorMsg: String) {
                                }
                            })
                    }
            }

            // A readiness error is ignored, so no banner is requested on that focus change.
            override fun onError(message: String) {
            }
        })
    }
}
