/*
 * Runs permission requests through a fragment with no UI, attached to the host's fragment manager
 * under a fixed tag. request finds or adds that fragment, stores the callbacks under the request
 * code and asks only for permissions not yet held. The answer comes back through
 * onRequestPermissionsResult, which sorts it into granted or denied, hands it to the callbacks for
 * that code and then removes them. Because the instance is retained, waiting callbacks survive
 * configuration changes.
 */
package permission.request

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {

    /**
     * A second request with a code that is still waiting replaces that code's callbacks, so only
     * the later ones hear the result.
     */
    private val pendingCallbacks: MutableMap<Int, PermissionCallbacks> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingCallbacks.clear()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A retained instance attaches again after a configuration change; its pending requests
        // still wait for their results then.
        if (!retainInstance) pendingCallbacks.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 所有权限均已获得
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            dispatchGranted(requestCode)
        else {
            // Also reached with an empty grantResults, which gives an empty denied list. Example:
            // CAMERA granted and RECORD_AUDIO denied yields one entry, for RECORD_AUDIO.
            val deniedPermissions = mutableListOf<DeniedPermission>()
            grantResults.forEachIndexed { index, status ->
                if (status == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(
                        DeniedPermission(
                            permission = permissions[index],
                            // No rationale due after a denial means the system will not ask again.
                            isDeniedPermanently = !shouldShowRequestPermissionRationale(permissions[index]),
                        )
                    )
                }
            }
            dispatchDenied(
                requestCode = requestCode,
                deniedPermissions = deniedPermissions
            )
        }
    }

    private fun requestPermissions(requestCode: Int, vararg permissions: String) {
        // Drops permissions already held: asking for CAMERA and RECORD_AUDIO while CAMERA is held
        // sends only RECORD_AUDIO, so the result arrays cover just that one.
        val pendingRequest = permissions
            .filter {
                ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }
            .toTypedArray()

        // All permissions are already held, so success is reported at once, with no system dialog.
        if (pendingRequest.isEmpty()) {
            dispatchGranted(requestCode)
            return
        }
        // The fragment's own request, so the answer arrives in this fragment's
        // onRequestPermissionsResult under the same code.
        super.requestPermissions(pendingRequest, requestCode)
    }

    /** 权限被拒绝的回调 */
    private fun dispatchDenied(
        requestCode: Int,
        deniedPermissions: MutableList<DeniedPermission>,
    ) {
        // Notifying and then removing means each code's callbacks run at most once; a result for a
        // code with no entry is ignored.
        pendingCallbacks[requestCode]?.notifyDenied(requestCode, deniedPermissions)
        pendingCallbacks.remove(requestCode)
    }

    /** 权限已授予的回调 */
    private fun dispatchGranted(requestCode: Int) {
        pendingCallbacks[requestCode]?.notifyGranted(requestCode)
        pendingCallbacks.remove(requestCode)
    }

    companion object {

        /**
         * @param activityOrFragment Activity或者Fragment宿主,非上述类型无效
         * @param requestCode 请求码，与回调绑定
         * @param permissionResult 回调对象
         * @param permissions 请求集合
         */
        fun request(
            activityOrFragment: Any,
            requestCode: Int,
            permissionResult: PermissionCallbacks,
            vararg permissions: String,
        ) {
            //根据当前传来的是Activity还是Fragment对象来决定从哪个FragmentManager处理
            val fragmentManager =
                if (activityOrFragment is AppCompatActivity) {
                    // An activity uses its support manager; any other host is cast to Fragment and
                    // uses its child manager, so a host of another type throws ClassCastException.
                    activityOrFragment.supportFragmentManager
                } else {
                    (activityOrFragment as Fragment).childFragmentManager
                }

            //如果已经注册了此Fragment
            val permissionFragment =
                fragmentManager.findFragmentByTag(FRAGMENT_TAG) as PermissionFragment?

            //不为空直接处理请求，未注册需要先挂载Fragment再处理请求
            permissionFragment?.apply {
                // Reusing the tagged fragment means that all requests on one host share a single
                // callback map.
                pendingCallbacks[requestCode] = permissionResult
                requestPermissions(requestCode, *permissions)
            } ?: run {
                val newFragment = PermissionFragment()
                // commitNow attaches the fragment before it returns, so requireContext inside
                // requestPermissions already has a context.
                fragmentManager.beginTransaction()
                    .add(newFragment, FRAGMENT_TAG)
                    .commitNow()
                newFragment.apply {
                    pendingCallbacks[requestCode] = permissionResult
                    requestPermissions(requestCode, *permissions)
                }
            }

        }

        /**
         * The tag by which request finds an already attached fragment in the chosen manager.
         */
        const val FRAGMENT_TAG = "fragment_permission_manager"
    }
}
