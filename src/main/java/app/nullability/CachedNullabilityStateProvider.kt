/*
 * Resolves a state for each qualified name by running getSpecificNullabilityState against the
 * constructor's map, through a function that StorageManager's createMemoizedFunction builds once
 * per provider.
 */
package app.nullability

import jf.StorageManager
import se.FqName
import se.getSpecificNullabilityState

/**
 * Looks up nullability states and caches them per [FqName].
 */
internal class CachedNullabilityStateProvider<T : Any>(val states: Map<FqName, T>) : NullabilityStateProvider<T> {
    private val storageManager = StorageManager("Java nullability annotation states")
    private val statesCache = storageManager.createMemoizedFunction<FqName, T> {
        getSpecificNullabilityState(it, states)
    }

    override fun getStateFor(qualifiedName: FqName): T? = statesCache(qualifiedName)
}
