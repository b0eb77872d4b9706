/*
 * Abstract database base type exposing two accessors, one for sounds and one for effects.
 */
package com.fenvaro.voicechanger1.database

import storage.BaseDatabase
import voice.AudioRepository
import voice.EffectDao

abstract class DatabaseInfo : BaseDatabase() {
    abstract fun getSoundDao(): AudioRepository
    abstract fun getEffectDao(): EffectDao
}
