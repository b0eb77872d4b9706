package ui

import voicechanger.voiceeffects.voicetooner.R

/** Colours of the app's card dialogs. */
object ColorRes {
    val accent_orange = R.color.accent_orange
    val accent_green = R.color.accent_green
}
