/*
 * Lazily builds one shared Room database that serves the audio and video DAOs, using a volatile
 * field and double-checked locking so concurrent callers get the same instance.
 */
package com.fenvaro.file_selection_component.database

import androidx.room.Room
import androidx.room.RoomDatabase
import app.fileselect.FileSelector
import dao.AudioDao
import dao.VideoDao

abstract class DatabaseInfo : RoomDatabase() {
    abstract fun audioDao(): AudioDao

    abstract fun videoDao(): VideoDao

    companion object {
        @Volatile
        private var instance: DatabaseInfo? = null

        fun getInstance(): DatabaseInfo = instance ?: synchronized(this) {
            // The second null check stops a thread that waited on the lock from building another
            // database. On a schema version change, tables are dropped and recreated rather than
            // migrated.
            instance ?: Room.databaseBuilder(FileSelector.application, DatabaseInfo::class.java, "file_selection.db")
                .fallbackToDestructiveMigration().build().also { instance = it }
        }
    }
}
