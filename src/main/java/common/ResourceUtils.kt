package common

import androidx.core.content.ContextCompat
import com.fenvaro.voicechanger.App

object ResourceUtils {
    fun getString(id: Int): String = App.application.getString(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(App.application, id)
}
