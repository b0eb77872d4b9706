/*
 * Holds the two listeners for a permission request. onPermissionGranted and onPermissionDenied
 * each replace any earlier listener, and the notify methods, which PermissionFragment calls,
 * invoke the current listener or do nothing when none is set.
 */
package permission.request

class PermissionCallbacks {
    var permissionGranted: ((requestCode: Int) -> Unit)? = null
    var permissionDenied: ((requestCode: Int, deniedPermissions: List<DeniedPermission>) -> Unit)? =
        null

    fun notifyDenied(requestCode: Int, deniedPermissions: List<DeniedPermission>) {
        permissionDenied?.invoke(requestCode, deniedPermissions)
    }

    fun notifyGranted(requestCode: Int) {
        permissionGranted?.invoke(requestCode)
    }

    fun onPermissionDenied(permissionDenied: (requestCode: Int, deniedPermissions: List<DeniedPermission>) -> Unit) {
        this.permissionDenied = permissionDenied
    }

    fun onPermissionGranted(permissionGranted: (requestCode: Int) -> Unit) {
        this.permissionGranted = permissionGranted
    }
}
