/*
 * Native ad rule registered under type 303, releasing ads as its base does.
 */
package app.nativeads

class DetailsNativeAdsRule : BaseNativeAdsRule() {

    private val tag: String = DetailsNativeAdsRule::class.java.simpleName

    override fun getType(): Int = 303

}
