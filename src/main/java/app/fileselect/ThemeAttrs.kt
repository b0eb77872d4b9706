package app.fileselect

import voicechanger.voiceeffects.voicetooner.R

/** The picker theme's attributes. */
object ThemeAttrs {
    val statusBarColor = R.attr.picker_status_bar_color
    val navigationBarColor = R.attr.picker_navigation_bar_color
    val selectedTextColor = R.attr.picker_selected_text_color
    val normalTextColor = R.attr.picker_normal_text_color
    val searchBackIcon = R.attr.picker_search_back_icon
    val backIcon = R.attr.picker_back_icon
    val placeholderDrawable = R.attr.picker_placeholder
}

/** The picker's two themes. */
object ThemeStyles {
    val dark = R.style.PickerTheme_Dark
    val light = R.style.PickerTheme_Light
}

object Defaults {
    val placeholderRes = R.drawable.ic_file_placeholder
}
