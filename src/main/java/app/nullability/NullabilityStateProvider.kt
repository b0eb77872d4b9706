/*
 * Declares the per-name state lookup; DEFAULT is a provider over an empty map.
 */
package app.nullability

import se.FqName

internal interface NullabilityStateProvider<T> {
    fun getStateFor(qualifiedName: FqName): T?

    companion object {
        val DEFAULT: NullabilityStateProvider<*> = CachedNullabilityStateProvider<Nothing>(emptyMap())
    }
}
