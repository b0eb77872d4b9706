// Stand-in for the FMOD SDK's Java entry point (an outside audio engine, not served): the engine
// that replaces FMOD here (nativeaudio) needs no global set-up.
package org.fmod

import android.content.Context

object FMOD {
    @JvmStatic
    fun init(context: Context): Boolean = true

    @JvmStatic
    fun close() {}
}
