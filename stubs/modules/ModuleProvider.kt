// Stand-in for the maker's app-framework module registry.
package modules

import moduleinfo.ModuleInfo

class ModuleProvider private constructor() {
    fun getModuleInfo(): ModuleInfo = ModuleInfo("app")

    companion object {
        private val instance = ModuleProvider()

        @JvmStatic
        fun getInstance(): ModuleProvider = instance
    }
}
