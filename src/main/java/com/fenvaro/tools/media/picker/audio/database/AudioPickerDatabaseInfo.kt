/*
 * Declares an abstract database base type whose subclasses supply an audio DAO.
 */
package com.fenvaro.tools.media.picker.audio.database

import audio.AudioDao
import storage.BaseDatabase

abstract class AudioPickerDatabaseInfo : BaseDatabase() {
    abstract fun getAudioDao(): AudioDao
}
