/*
 * Declares an abstract database base type whose subclasses supply a video DAO.
 */
package com.fenvaro.tools.media.picker.video.database

import storage.BaseDatabase
import video.VideoDao

abstract class VideoPickerDatabaseInfo : BaseDatabase() {
    abstract fun getVideoDao(): VideoDao
}
