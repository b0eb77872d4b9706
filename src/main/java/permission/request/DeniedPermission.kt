/*
 * Pairs one refused permission with a flag telling whether the system will show its dialog for it
 * again.
 */
package permission.request

data class DeniedPermission(
    val permission: String,
    val isDeniedPermanently: Boolean,
)
