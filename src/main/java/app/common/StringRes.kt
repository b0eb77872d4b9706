package app.common

import com.fenvaro.voicechanger.App

object StringRes {
    fun get(id: Int): String = App.application.getString(id)
}
