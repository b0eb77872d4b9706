// The popup library's device helper under its shortened name, as RecordActivity calls it.
package com.fenvaro.xpopup.util

object a_2 {
    /** isVivo() */
    fun k(): Boolean = DeviceUtils.isVivo()
}
