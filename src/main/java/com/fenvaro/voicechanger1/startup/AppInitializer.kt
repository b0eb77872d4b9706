/*
 * Stores the application instance in AppContext when androidx.startup runs this initializer, which
 * needs no other initializers to run first.
 */
package com.fenvaro.voicechanger1.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import common.AppContext

class AppInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        AppContext.application = context.applicationContext as Application

    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
