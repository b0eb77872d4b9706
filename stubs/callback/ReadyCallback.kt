// Stand-in for the cross-promotion SDK's readiness callback.
package callback

interface ReadyCallback {
    fun onReady()

    fun onError(message: String)
}
