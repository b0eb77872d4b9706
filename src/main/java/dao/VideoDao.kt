/*
 * Room data-access interface for the video table: listing all rows, rows of one folder, file-name
 * search, inserting, deleting by file path and counting rows per folder, with Room building the
 * implementation from these annotations.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.folder.FolderInfo
import media.entity.VideoEntity

/** The picker's video table. */
@Dao
interface VideoDao {
    @Query("SELECT * FROM video")
    fun getAllVideo(): List<VideoEntity>

    @Query("SELECT * FROM video WHERE folder_path = :path")
    fun getVideoInFolder(path: String): List<VideoEntity>

    /**
     * The keyword is bound exactly as given, so the caller adds any % wildcards.
     */
    @Query("SELECT * FROM video WHERE file_name LIKE :keyword")
    fun searchVideo(keyword: String): List<VideoEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertVideos(vararg entities: VideoEntity)

    @Query("DELETE FROM video WHERE file_path = :filePath")
    fun deleteVideo(filePath: String)

    @Query("SELECT folder_path AS path, COUNT(*) AS count FROM video GROUP BY folder_path")
    fun getVideoFolders(): List<FolderInfo>
}
