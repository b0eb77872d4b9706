/*
 * Returns one k_2 per ModuleCacheKey built from the class's translated loader, caching it through
 * weak references in a concurrent map so that racing callers end up sharing whichever instance was
 * stored first.
 */
package kotlinreflect

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import yd.k_2
import zd.d_2

private val cache: ConcurrentMap<ModuleCacheKey, WeakReference<k_2>>
        = ConcurrentHashMap()

fun Class<*>.getModule(): k_2 {
    val translatedClassLoader: ClassLoader? = d_2.e(this)
    val cacheKey = ModuleCacheKey(translatedClassLoader)
    val reference = cache[cacheKey]
    if (reference != null) {
        reference.get()?.let { return it }
        // Drops the cleared entry; the two-argument remove leaves the map alone if another thread
        // has already replaced it.
        cache.remove(cacheKey, reference)
    }

    val result = k_2.c.a(translatedClassLoader)
    try {
        while (true) {
            val existingReference = cache.putIfAbsent(cacheKey, WeakReference(result))
                ?: return result
            val existing = existingReference.get()
            if (existing != null) {
                return existing
            }
            cache.remove(cacheKey, existingReference)
        }
    } finally {
        cacheKey.release(null)
    }
}
