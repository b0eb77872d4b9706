package ui

import voicechanger.voiceeffects.voicetooner.R

/** The button ids every card-dialog layout uses. */
object IdRes {
    val btnConfirm = R.id.tv_confirm
    val btnCancel = R.id.tv_cancel
    val btnNeutral = R.id.tv_neutral
}
