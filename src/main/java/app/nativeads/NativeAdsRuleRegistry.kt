/*
 * Builds a rule controller holding eight native ad rules, each stored in the inherited rules map
 * under its own getType value. The constructor is private, so instances come from companion
 * create(), which returns a Provider whose create() builds the controller and registers its rules.
 */
package app.nativeads

import app.adrules.RuleHost
import app.adrules.ViewGroupRuleController

class NativeAdsRuleRegistry private constructor() : ViewGroupRuleController() {

    class Provider {

        fun create(): RuleHost {
            val controller = NativeAdsRuleRegistry()
            // Registration runs before the controller is returned as a RuleHost, so callers get a
            // filled rule map.
            controller.registerRules()
            return controller
        }

    }

    // Each rule is stored under its own type.
    fun registerRules() {
        val medium1 = Medium1NativeAdsRule()
        getRules().put(medium1.getType(), medium1)
        val medium2 = Medium2NativeAdsRule()
        getRules().put(medium2.getType(), medium2)

        val details = DetailsNativeAdsRule()
        getRules().put(details.getType(), details)
        val small = SmallNativeAdsRule()
        getRules().put(small.getType(), small)
        val banner = BannerNativeAdsRule()
        getRules().put(banner.getType(), banner)

        val exit = ExitNativeAdsRule()
        getRules().put(exit.getType(), exit)
        val load = LoadNativeAdsRule()
        getRules().put(load.getType(), load)
        val fullscreen = FullscreenNativeAdsRule()
        getRules().put(fullscreen.getType(), fullscreen)
    }

    companion object {

        fun create(): Provider {
            return Provider()
        }
    }

}
