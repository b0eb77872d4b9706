package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.folder.FolderInfo
import media.entity.AudioEntity

/** The picker's audio table. */
@Dao
interface AudioDao {
    @Query("SELECT * FROM audio")
    fun getAllAudio(): List<AudioEntity>

    @Query("SELECT * FROM audio WHERE folder_path = :path")
    fun getAudioInFolder(path: String): List<AudioEntity>

    @Query("SELECT * FROM audio WHERE file_name LIKE :keyword")
    fun searchAudio(keyword: String): List<AudioEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAudio(vararg entities: AudioEntity)

    @Query("DELETE FROM audio WHERE file_path = :filePath")
    fun deleteAudio(filePath: String)

    @Query("UPDATE audio SET file_cover_uri = :uri WHERE file_path = :filePath")
    fun updateCoverPath(uri: String, filePath: String)

    @Query("SELECT folder_path AS path, COUNT(*) AS count FROM audio GROUP BY folder_path")
    fun getAudioFolders(): List<FolderInfo>
}
