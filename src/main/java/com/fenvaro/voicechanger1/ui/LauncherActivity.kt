/*
 * Picks the screen a launch opens. An EFFECT_EDIT intent with an audio path clears other tracked
 * activities and opens the effect editor; otherwise the first-start flag chooses between the guide
 * and the main screen.
 */
package com.fenvaro.voicechanger1.ui

import android.content.Intent
import android.text.TextUtils
import com.fenvaro.voicechanger1.App
import com.fenvaro.voicechanger1.ui.effect.edit.EffectEditActivity
import com.fenvaro.voicechanger1.ui.main.MainActivity
import common.AppContext
import launcher.LauncherBaseActivity

class LauncherActivity : LauncherBaseActivity() {
    /**
     * Sets the inherited ad state: flags cleared, an 8000 ms ad timeout and a 200 ms delay.
     */
    init {
        isLoadingAd = false
        isAdClosed = false
        adTimeoutMillis = 8000L
        delayMillis = 200L
        isTimeoutReached = false
        isResumed = false
    }

    override fun route() {
        if (TextUtils.equals(intent.action, "com.fenvaro.voicechanger.action.EFFECT_EDIT")) {
            val path = intent.getStringExtra("audioPath")
            if (!path.isNullOrEmpty()) {
                // Other tracked activities are finished first, so the editor opens alone; the path
                // is passed on as intent_audio_file_path.
                for (activity in App.activities) {
                    if (activity.javaClass != LauncherActivity::class.java) {
                        activity.finish()
                    }
                }
                val intent = Intent(this@LauncherActivity, EffectEditActivity::class.java)
                intent.putExtra("intent_audio_file_path", path)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                // A missing or empty audioPath falls back to MainActivity.
                val main = Intent(this@LauncherActivity, MainActivity::class.java)
                startActivity(main)
                overridePendingTransition(0, 0)
            }
        } else {
            // The flag defaults to true, so every normal launch shows the guide until
            // AppGuideActivity clears it.
            if (AppContext.preferences.getBoolean("is_app_first_start", true)) {
                val intent = Intent(this@LauncherActivity, AppGuideActivity::class.java)
                startActivity(intent)
            } else {
                val mainIntent = Intent(this@LauncherActivity, MainActivity::class.java)
                startActivity(mainIntent)
                overridePendingTransition(0, 0)
            }
        }
    }
}
