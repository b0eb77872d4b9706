/*
 * Main screen that sends taps on its layouts to feature actions and shows a first-run tips bubble
 * over the effect-detail entry. initView wires the back-press callback, the favorites observer and
 * the click listeners, and initData then shows the bubble and sets up the favorites list. The
 * shoot entry checks storage permissions by API level before launching a video-capture intent
 * through an activity-result launcher. effectDetailPopup is shared by showEffectDetailTips and
 * onWindowFocusChanged. onDestroy resets static AppOpenManager state that onResume reads when it
 * draws the promotion badge.
 */
package com.fenvaro.voicechanger1.ui.main

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.m0_2
import androidx.lifecycle.Observer
import appstate.AppState
import backpress.BackPressHelper
import base.BaseActivity
import capturecallback.CaptureResultCallback
import capturerequest.PendingVideoCapture
import com.fenvaro.voicechanger1.ui.SettingsActivity
import com.fenvaro.voicechanger1.widget.popup.EffectDetailTipsBubblePopup
import com.facebook.appevents.n_2
import com.facebook.internal.w_2
import com.google.android.play.core.appupdate.c_2
import contextutil.ContextUtils
import databinding.ActivityMainBinding
import focuscallback.DismissCallback
import kotlin.reflect.KClass
import mainpage.EffectDetailPopupCallback
import mainpage.FavoritesItemClickListener
import mainpage.MainActivityCallback
import mainpage.MainClickAction
import mainpage.MainViewModel
import permission.QuestHelper
import permissionspec.StoragePermissionSpec
import popupconfig.PopupOptions
import prefs.SpHelper
import promo.AppOpenManager
import voicechanger.voiceeffects.voicetooner.R

/**
 * One onClick serves every layout that initView registers, and the view's id picks the action.
 */
class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>(
    R.layout.activity_main
), View.OnClickListener {

    /**
     * Set only when showEffectDetailTips finds the first-show flag set, so it stays null otherwise
     * and the focus check skips the rebuild.
     */
    var effectDetailPopup: EffectDetailTipsBubblePopup? = null

    //video
    var pendingVideoCapture: PendingVideoCapture? = null
    /**
     * Built in a property initializer so that it is registered during construction, which AndroidX
     * requires before the activity reaches STARTED.
     */
    val videoCaptureLauncher = registerForActivityResult(
        m0_2(2),
        CaptureResultCallback(5, this)
    )

    override fun initView() {
        BackPressHelper.addCallback(onBackPressedDispatcher, MainActivityCallback(this, 1))
        val favoritesCallback = MainActivityCallback(this, 2)
        // Observed with this activity as lifecycle owner, so favorites updates stop being
        // delivered once it is destroyed.
        viewModel.favoritesLiveData.observe(this, Observer(favoritesCallback))
        // All seven layouts share this listener and are told apart by id in onClick.
        binding.effectDetailLayout.setOnClickListener(this)
        binding.settingsLayout.setOnClickListener(this)
        binding.recorderLayout.setOnClickListener(this)
        binding.fileLayout.setOnClickListener(this)
        binding.worksLayout.setOnClickListener(this)
        binding.shootLayout.setOnClickListener(this)
        binding.editLayout.setOnClickListener(this)
    }

    override fun initData() {
        // The bubble is created before the list setup below, and it anchors to effectDetailLayout.
        showEffectDetailTips()
        binding.favoritesListView.run {
            w_2.W(this, 6)
            w_2.d0(this, FavoritesItemClickListener(this@MainActivity, 1))
        }
    }

    override fun viewModelClass(): KClass<MainViewModel> = MainViewModel::class

    override fun onClick(v: View?) {
        // A null view matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.effect_detail_layout ->{
                w_2.f0(this, MainClickAction(this, 0))
            }
            R.id.recorder_layout ->{
                w_2.f0(this, MainClickAction(this, 1))
            }

            R.id.shoot_layout ->{
                // On API 33 and up no storage permission is checked and capture opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    openVideoCapture()
                } else {
                    val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    // API 30 to 32 needs only read access, while older levels need both read and
                    // write. For example, on API 29 with read granted and write denied the result
                    // is false, so permission is requested.
                    val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        readPermission == PackageManager.PERMISSION_GRANTED
                    } else {
                        val result3 = readPermission == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        result3
                    }
                    if (result) {
                        openVideoCapture()
                    } else {
                        // When permission is missing, the outcome of the request goes to
                        // MainActivityCallback with argument 0 instead of opening capture here.
                        QuestHelper.request(StoragePermissionSpec(), this, MainActivityCallback(this@MainActivity, 0))
                    }
                }
            }

            R.id.edit_layout ->{
                w_2.f0(this, MainClickAction(this, 4))
            }
            R.id.file_layout ->{
                w_2.f0(this, MainClickAction(this, 2))
            }
            R.id.works_layout ->{
                w_2.f0(this, MainClickAction(this, 3))
            }
            R.id.settings_layout ->{
                val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                startActivity(intent)
            }
        }
    }

    fun openVideoCapture() {
        // The captured flag is set before launch, so it stays true even when no app can handle the
        // intent.
        AppState.getInstance(application).setCaptured(true)
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        try {
            // PendingVideoCapture is created before launch but stored only once launch has
            // succeeded.
            val pendingCapture = PendingVideoCapture(this, 4, intent)
            videoCaptureLauncher.launch(intent)
            pendingVideoCapture = pendingCapture
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            n_2.v(this, "Error!")
        }
    }

    // The tips bubble is only shown while the first-open flag is set; onDestroy clears it
    fun showEffectDetailTips() {
        if (SpHelper.getInstance(application).isFirstEffectDetailShow()) {
            val popup = EffectDetailTipsBubblePopup(this)
            val tipsBgColor = Color.parseColor("#FFE142")
            popup.setBubbleBgColor(tipsBgColor)
            effectDetailPopup = popup
            val options = PopupOptions()
            // Both offsets come from the same converted value of 5f with opposite signs, shifting
            // the bubble right and up from the anchor.
            options.offsetX = c_2.n(5f).toInt()
            options.offsetY = -c_2.n(5f).toInt()
            options.anchorView = binding.effectDetailLayout
            // Outside touches are configured not to dismiss the bubble, so it stays until its own
            // callback handles it.
            options.dismissOnOutsideTouch = false
            options.popupCallback = EffectDetailPopupCallback(this)
            popup.G = options
            popup.E()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // Rebuild the tips bubble when it is still on screen after regaining focus
            if (effectDetailPopup != null && effectDetailPopup?.z() == true && effectDetailPopup?.K != 3) {
                effectDetailPopup?.q()
                showEffectDetailTips()
            }
        }
        // Runs on every focus change, whether focus is gained or lost.
        AppOpenManager.handleWindowFocus(
            this@MainActivity,
            DismissCallback(16, this@MainActivity)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag here means later launches skip the tips bubble entirely.
        SpHelper.getInstance(application).setFirstEffectDetailShow(false)
        // With isOpenAd true the banner is released through the application's AppState. Errors as
        // well as exceptions are caught, so the static resets below still run.
        if (AppState.getInstance(application).isOpenAd()) {
            val bannerContainer = binding.bannerContainer
            if (bannerContainer != null) {
                try {
                    val context = bannerContainer.context
                    val app = ContextUtils.findApplication(context)
                    if (app != null) {
                        AppState.getInstance(app).releaseBanner(bannerContainer, 200)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                }
            }
        } else {
            w_2.p(binding.bannerContainer)
        }
        // These AppOpenManager fields outlive the activity, so they are reset here. After
        // cachedApps is nulled, onResume skips the badge until it is filled again.
        AppOpenManager.initialized = false
        val prefs = AppOpenManager.preferences
        if (prefs != null) {
            val edit = prefs.edit()
            edit.putInt("exit_dialog_showed_count", 1)
            edit.putInt("PLAY_ICON_INDEX", 0)
            // apply writes asynchronously, so onDestroy does not wait on disk.
            edit.apply()
        }
        AppOpenManager.loaded = false
        AppOpenManager.loading = false
        AppOpenManager.cachedApps = null
        AppOpenManager.cachedIcons = null
        // Closed last because releaseBanner above may still use the same AppState.
        AppState.getInstance(application).close()
    }

    override fun onResume() {
        super.onResume()

        // addMark runs on every resume, including returns from capture or settings.
        viewModel.addMark()

        if (AppOpenManager.cachedApps != null) {
            try {
                val newCountTV: TextView = findViewById<View>(R.id.newcount_tv) as TextView
                val count = AppOpenManager.newPromotionCount()
                // For example, a count of 12 shows "12" at 9sp on newcount_bg_little, while 3
                // shows at 11sp on newcount_bg. A count of zero or less hides only the icon and
                // leaves the text view's visibility unchanged.
                if (count > 0) {
                    findViewById<View>(R.id.promotion_icon).visibility = View.VISIBLE
                    if (count > 9) {
                        newCountTV.setBackgroundResource(R.drawable.newcount_bg_little)
                        newCountTV.text = "" + count
                        newCountTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    } else {
                        newCountTV.setBackgroundResource(R.drawable.newcount_bg)
                        newCountTV.text = "" + count
                        newCountTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    }
                    newCountTV.visibility = View.VISIBLE
                    newCountTV.startAnimation(
                        AnimationUtils.loadAnimation(
                            this,
                            R.anim.newcount_in
                        )
                    )
                } else {
                    findViewById<View>(R.id.promotion_icon).visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        const val initialMode = 0
    }
}
