// Stand-in for the cross-promotion SDK's listener.
package toolapps

interface ToolAppListener {
    fun onToolAppsLoaded(list: ArrayList<ToolApp>?): Boolean
}
