/*
 * Subclass of j_2 whose r override adds one loader entry to the component holder taken from
 * registry.a.
 */
package com.fenvaro.voicechanger1.gilde

import android.content.Context
import cleanup.CacheClearer
import com.bumptech.glide.Glide
import com.bumptech.glide.f
import com.facebook.appevents.j_2
import editor.EditorRangeListener
import loader.ComponentHolder

class GlideModule : j_2() {
    /**
     * Passed to CacheClearer through this module's reference.
     */
    val cache = LinkedHashMap<Any, Any>()

    override fun r(context: Context?, glide: Glide, registry: f) {
        val entry = EditorRangeListener(7, CacheClearer(29, this))
        // This holder is also the lock below, so code synchronizing on it sees the append and the
        // clear together.
        val components: ComponentHolder = registry.a
        // Registers the loader entry and invalidates the loaders cached so far.
        synchronized(components) {
            components.loaders.append(entry)
            components.cache.entries.clear()
        }
    }
}
