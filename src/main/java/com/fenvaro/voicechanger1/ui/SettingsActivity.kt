/*
 * Shows the settings screen and acts on its rows. setupData fills the save path, sample rate,
 * theme and version labels, and setupListeners routes every row to onClick, which branches on the
 * view id. The sample rate and theme rows open dialogs whose callbacks re-read AppSettings to
 * refresh their label. The other rows start the rating, feedback, more apps, share, privacy or
 * in-app update flows.
 */
package com.fenvaro.voicechanger1.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import base.BaseActivity
import com.facebook.internal.w_2
import data.AppSettings
import data.SoundPackManager
import databinding.ActivitySettingsBinding
import dialog.SampleRateDialog
import dialog.ThemeDialog
import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import net.fenvaro.android.xmlparser.update.UpdateManager
import net.fenvaro.android.xmlparser.utils.RateUtils
import util.DialogUtils
import voicechanger.voiceeffects.voicetooner.R

class SettingsActivity : BaseActivity<ActivitySettingsBinding>(R.layout.activity_settings),
    View.OnClickListener {

    /**
     * Reads the stored values afresh each time setup runs; the save path label joins the localized
     * prefix and SoundPackManager.saveDirPath with a space.
     */
    override fun setupData() {
        binding.savePathText.text =
            getString(R.string.fenvaro_voicechanger_save_path_mh) + " " + SoundPackManager.saveDirPath
        updateSampleRateText(AppSettings.getInstance(application).getSampleRate())
        updateThemeText(AppSettings.getInstance(application).getThemeMode())

        // A failed package lookup shows version 1.0 instead of failing the screen.
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "1.0"
        }
        binding.appVersionText.text = "V$versionName"
    }

    override fun setupListeners() {
        // One listener for all nine rows keeps the click handling in onClick; a row missing from
        // onClick's branches would do nothing.
        binding.backLayout.setOnClickListener(this)
        binding.outputSampleRateLayout.setOnClickListener(this)
        binding.themeLayout.setOnClickListener(this)
        binding.rateLayout.setOnClickListener(this)
        binding.feedbackLayout.setOnClickListener(this)
        binding.moreAppsLayout.setOnClickListener(this)
        binding.shareAppLayout.setOnClickListener(this)
        binding.checkForUpdateLayout.setOnClickListener(this)
        binding.privacyPolicyLayout.setOnClickListener(this)
    }

    override fun setupViews() {
        w_2.n(
            adHost,
            binding.adLayout
        ) { updateSampleRateText(it) }
    }


    /**
     * Maps a rate in Hz to its label, so 22050 gives 22.05 kHz; any rate not listed blanks the
     * text.
     */
    fun updateSampleRateText(sampleRate: Int) {
        binding.outputSampleRateText.text = when (sampleRate) {
            8000 -> "8 kHz"
            11025 -> "11.025 kHz"
            22050 -> "22.05 kHz"
            24000 -> "24 kHz"
            32000 -> "32 kHz"
            44100 -> "44.1 kHz"
            48000 -> "48 kHz"
            96000 -> "96 kHz"
            88200 -> "88.2 kHz"
            176400 -> "176.4 kHz"
            192000 -> "192 kHz"
            else -> ""
        }
    }

    /**
     * Mode 1 shows white and mode 2 black; every other value, 0 included, shows follow system.
     */
    fun updateThemeText(theme: Int) {
        binding.themeText.text = when (theme) {
            1 -> getString(R.string.fenvaro_voicechanger_white)
            2 -> getString(R.string.fenvaro_voicechanger_black)
            else -> getString(R.string.fenvaro_voicechanger_follow_system)
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so that click is ignored.
        when (v?.id) {
            R.id.back_layout -> {
                // Going through the dispatcher runs any registered back callbacks, as a system
                // back press would.
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.output_sample_rate_layout -> {
                val sampleRateDialogFragment = SampleRateDialog()
                // The dialog opens with the stored rate preselected, and its callback refreshes
                // the label from AppSettings.
                sampleRateDialogFragment.selectedSampleRate =
                    AppSettings.getInstance(application).getSampleRate()
                sampleRateDialogFragment.onSampleRateSelected = {
                    updateSampleRateText(AppSettings.getInstance(application).getSampleRate())
                }
                DialogUtils.show(
                    sampleRateDialogFragment,
                    this,
                    null
                )
            }

            R.id.theme_layout -> {
                DialogUtils.show(
                    ThemeDialog(),
                    this
                ) {
                    // The label is re-read from AppSettings after the dialog reports back.
                    updateThemeText(AppSettings.getInstance(application).getThemeMode())
                }
            }

            R.id.rate_layout -> {
                RateUtils.rate(this)
            }

            R.id.feedback_layout -> {
                // The current theme mode is passed to the feedback screen as the ui_mode extra.
                val theme = AppSettings.getInstance(application).getThemeMode()
                startActivity(
                    Intent(this, FeedbackActivity::class.java)
                        .putExtra("ui_mode", theme)
                )
            }

            R.id.more_apps_layout -> {
                startActivity(
                    Intent(this, GiftWithGameActivity::class.java)
                )

            }

            R.id.share_app_layout -> {
                // Sends the store listing link as plain text through a chooser; any exception
                // while building or launching it is printed rather than crashing.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                try {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app")
                    val shareMessage =
                        "https://play.google.com/store/apps/details?id=voicechanger.voiceeffects.voicetooner"
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        shareMessage
                    )
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            getString(R.string.fenvaro_video_share)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.privacy_policy_layout -> {
                // The privacy screen receives its address in the privacy_url extra.
                val intent =
                    Intent(
                        this,
                        PrivacyActivity::class.java
                    )
                val privacyUrl = "https://policy.example/privacy"
                if (!TextUtils.isEmpty(privacyUrl)) {
                    intent.putExtra(
                        "privacy_url",
                        privacyUrl
                    )
                }
                startActivity(intent)
            }

            R.id.check_for_update_layout -> {
                // A new UpdateManager is created on each tap and asked to check for an in-app
                // update with this activity.
                val updateManager = UpdateManager()
                updateManager.checkInAppUpdate(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        w_2.p(binding.adLayout)
    }
}
