/*
 * Application class that keeps process-wide activity state in its companion and wires the file
 * selector to ads and the sound editor. onCreate stores the instance, initializes preferences and
 * registers itself for activity lifecycle callbacks. It then gives FileSelector its ad handlers,
 * its allowed extensions and its selection callback. The callbacks keep a list of created, not yet
 * destroyed activities and a counter raised on resume and lowered on pause. getModules returns a
 * fresh list holding a single module info.
 */
package com.fenvaro.voicechanger

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import app.fileselect.FileSelector
import statistics.StatisticsApplication
import app.voicechanger.PreferenceStore
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity
import com.fenvaro.xpopup.util.DeviceUtils
import ads.AdManager
import net.fenvaro.android.xmlparser.application.AbstractApplication
import modules.ModuleProvider
import moduleinfo.ModuleInfo
import voicechanger.voiceeffects.voicetooner.R

class App : AbstractApplication(), Application.ActivityLifecycleCallbacks, StatisticsApplication {
    override fun getModules(): MutableList<ModuleInfo> =
        mutableListOf<ModuleInfo>().apply {
            add(ModuleProvider.getInstance().getModuleInfo())
        }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The contains check keeps each activity in the list only once. onActivityDestroyed
        // removes it again.
        if (!acts.contains(activity)) {
            acts.add(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // The count is raised on resume and lowered on pause. When A is paused (0) and then B is
        // resumed (1), it stays above zero while an activity of this app is in the foreground.
        count++
    }

    override fun onActivityPaused(activity: Activity) {
        count--
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (acts.contains(activity)) {
            acts.remove(activity)
        }
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        PreferenceStore.init(this)
        registerActivityLifecycleCallbacks(this)
        FileSelector.init(this) {
            setBannerLayoutHandler { _, viewGroup ->
                AdManager.showBanner(viewGroup)
            }
            setViewGroupHandler { _, viewGroup ->
                AdManager.loadBanner(viewGroup)
            }
            setShowAdsHandler { activity, listener ->
                AdManager.showInterstitial(activity) {
                    listener()
                }
            }
            setInitAdsHandler { application ->
                AdsHelper.getInstance(application).initAds()
            }
        }
        // Older Vivo devices get a format list without m4a
        if (DeviceUtils.isVivo() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            FileSelector.extensions = arrayOf("mp3", "wav", "flac", "ogg", "amr")
            FileSelector.formatTipRes = R.string.file_selector_audio_format_tip_vivoX9s
        } else {
            FileSelector.extensions = arrayOf("mp3", "wav", "flac", "ogg", "m4a", "amr")
            FileSelector.formatTipRes = R.string.file_selector_audio_format_tip
        }
        // When a file is picked, an interstitial is shown first. The editor then opens with the
        // file's path and 2. If the activity is null, the editor does not open.
        FileSelector.configure(darkTheme = false) { activity, selectionType, file ->
            AdManager.showInterstitial(activity) {
                SoundEditActivity.start(activity ?: return@showInterstitial, file.path, 2)
            }
        }
    }

    override fun getAppKey(): String {
        return "VoiceChanger1"
    }

    companion object {
        /**
         * Set at the start of onCreate. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application

        private val acts = ArrayList<Activity>()

        /**
         * Returns the backing list itself, typed as read-only, so callers see later additions and
         * removals.
         */
        fun getActivityList(): List<Activity> {
            return acts
        }

        var count = 0
    }
}
