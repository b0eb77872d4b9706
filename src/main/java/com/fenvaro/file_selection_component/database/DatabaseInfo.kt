package com.fenvaro.file_selection_component.database

import database.BaseDatabase
import dao.FileDao
import dao.SelectionDao

/**
 * Concrete databases supply the file and selection DAOs through these accessors.
 */
abstract class DatabaseInfo : BaseDatabase() {
    abstract fun getFileDao(): FileDao

    abstract fun getSelectionDao(): SelectionDao
}
