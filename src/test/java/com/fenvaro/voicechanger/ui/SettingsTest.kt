/*
 * One Robolectric test taps each settings row and checks what it starts: a store view for rating,
 * the feedback screen, the more-apps screen, a share chooser, a toast for the update check and the
 * privacy page, whose web view's loaded URL it also reads.
 */
package com.fenvaro.voicechanger.ui

import android.content.Intent
import android.view.View
import com.fenvaro.voicechanger.ui.activity.SettingsActivity
import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import voicechanger.voiceeffects.voicetooner.R

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun everyRowDoesItsJob() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val shadow = shadowOf(settings)
        // Taps a row and returns the next activity it started, or null when it started none.
        fun click(id: Int): Intent? {
            settings.findViewById<View>(id).performClick()
            return shadow.nextStartedActivity
        }
        // versionText is read straight from the activity's field.
        assertEquals("V1.0.0", settings.versionText.text.toString())

        val rate = click(R.id.settings_rate_me_layout)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=voicechanger.voiceeffects.voicetooner", rate.dataString)

        val feedback = click(R.id.settings_feed_back_layout)!!
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        // The feedback screen must receive ui_mode 2 as an int extra; a missing extra would read
        // as 0 here.
        assertEquals(2, feedback.getIntExtra("ui_mode", 0))

        assertEquals(GiftWithGameActivity::class.java.name, click(R.id.settings_more_application_layout)!!.component!!.className)

        // Sharing wraps a send intent in a chooser titled with the app name; the inner intent
        // carries the store page address as its text.
        val chooser = click(R.id.settings_share_app_layout)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Voice Changer", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(
            "https://play.google.com/store/apps/details?id=voicechanger.voiceeffects.voicetooner",
            share.getStringExtra(Intent.EXTRA_TEXT)
        )

        // The update check starts nothing and answers with a toast.
        click(R.id.settings_check_for_update_layout)
        assertEquals("No update available", ShadowToast.getTextOfLatestToast())

        val privacy = click(R.id.settings_privacy_policy_layout)!!
        assertEquals(PrivacyActivity::class.java.name, privacy.component!!.className)
        // The returned intent builds the privacy page, whose content view's first child must be a
        // WebView; Robolectric's shadow records the last URL it loaded.
        val page = Robolectric.buildActivity(PrivacyActivity::class.java, privacy).setup().get()
        assertEquals("https://policy.example/privacy", shadowOf(page.window.decorView.findViewById<View>(android.R.id.content)
            .let { (it as android.view.ViewGroup).getChildAt(0) as android.webkit.WebView }).lastLoadedUrl)
    }
}
