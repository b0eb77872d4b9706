/*
 * Native ad rule registered under type 308, releasing ads as its base does.
 */
package app.nativeads

class ExitNativeAdsRule : BaseNativeAdsRule() {

    private val tag: String = ExitNativeAdsRule::class.java.simpleName

    override fun getType(): Int = 308

}
