package com.fenvaro.file_selection_component.database

import androidx.room.Room
import androidx.room.RoomDatabase as BaseDatabase
import app.solnelor.FileSelector
import dao.FileDao
import dao.SelectionDao

/**
 * Concrete databases supply the file and selection DAOs through these accessors.
 */
abstract class DatabaseInfo : BaseDatabase() {
    abstract fun audioDao(): FileDao

    abstract fun videoDao(): SelectionDao

    companion object {
        @Volatile
        private var instance: DatabaseInfo? = null

        fun getInstance(): DatabaseInfo = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(FileSelector.application, DatabaseInfo::class.java, "file_selection.db")
                .fallbackToDestructiveMigration().build().also { instance = it }
        }
    }
}
