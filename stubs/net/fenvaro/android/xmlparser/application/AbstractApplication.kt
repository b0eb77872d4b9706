// Stand-in for the maker's app-framework Application base: keeps the instance for getApplication().
package net.fenvaro.android.xmlparser.application

import android.app.Application
import moduleinfo.ModuleInfo

abstract class AbstractApplication : Application() {
    abstract fun getModules(): MutableList<ModuleInfo>

    abstract fun isDebugMode(): Boolean

    abstract fun getAppKey(): String

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: AbstractApplication

        @JvmStatic
        fun getApplication(): Application = instance
    }
}
