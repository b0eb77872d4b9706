package view

/** What a PlayerContract reports to its view. */
interface PlayerCallback {
    fun onProgressUpdate(progress: Int, fromTimer: Boolean)
    fun onPlayStarted()
    fun onPlayPaused()
    fun onPlayCompleted()
    fun onError(message: String?)
}
