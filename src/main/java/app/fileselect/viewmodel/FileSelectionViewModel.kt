/*
 * Keeps a local database of audio or video entries in step with a system media scan and publishes
 * them as SelectionFile lists for a picker screen, along with a folder list. loadFileList runs the
 * sync, reads all rows into audioItems or videoItems, and has refreshAudioList or refreshVideoList
 * sort and post them; it then calls loadListDirectory to post the folders. openDirectory and
 * searchFile swap in rows from a folder or keyword query instead. The first audio list that gets
 * posted also starts loadCovers, which reads embedded artwork and posts each changed row by
 * itself. All database and file work runs in viewModelScope coroutines on Dispatchers.IO.
 */
package app.fileselect.viewmodel

import android.content.ContentUris
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.format.FormatUtils
import voicechanger.voiceeffects.voicetooner.R
import app.util.isMissingOrEmpty
import app.util.toFileOrNull
import app.fileselect.FileSelector
import com.fenvaro.file_selection_component.data.SelectionFile
import app.folder.FolderInfo
import app.filetype.FileType
import com.fenvaro.file_selection_component.database.DatabaseInfo
import app.scanner.SystemMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.uris.MediaUris
import media.entity.AudioEntity
import media.entity.VideoEntity
import java.util.concurrent.atomic.AtomicBoolean

class FileSelectionViewModel : ViewModel() {

    /**
     * fileLiveData carries whole lists, singleFileLiveData carries one audio row whose coverUri
     * loadCovers has just changed, and folderLiveData carries the folder list with the recent
     * entry first.
     */
    val fileLiveData = MutableLiveData<List<SelectionFile>>()
    val singleFileLiveData = MutableLiveData<SelectionFile>()
    val folderLiveData = MutableLiveData<List<FolderInfo>>()

    private val folders = mutableListOf<FolderInfo>()
    // Each load swaps in a whole list, so loads, searches and sorts on concurrent IO coroutines
    // never see one that another is clearing or filling.
    @Volatile private var audioItems = listOf<AudioEntity>()
    @Volatile private var videoItems = listOf<VideoEntity>()
    /**
     * Holds the last audio list posted by refreshAudioList, so that an equal new list is not
     * posted again.
     */
    @Volatile private var selectedFiles: List<SelectionFile> = ArrayList()
    var searchKeyword: String = ""
    /**
     * Set to either the localized recent label or the raw folder path, and compared with that
     * label to pick which query to run.
     */
    var currentPath: String = ""
        private set
    var displayPath: String = ""
        private set
    /**
     * Only search coroutines are kept here, so each new search cancels the one before it.
     */
    private var job: Job? = null
    val loading = AtomicBoolean(false)
    /**
     * Makes loadCovers run only once, after the first audio list that differs from selectedFiles.
     */
    private var initialLoad = true

    /**
     * A null path or one equal to the recent label selects every row. Any other path selects that
     * folder's rows and shows a shortened form of the path.
     */
    fun openDirectory(fileType: FileType, path: String?) {
        val recent = FileSelector.application.getString(R.string.recent)
        if (path == null || path == recent) {
            currentPath = recent
            displayPath = recent
        } else {
            displayPath = FormatUtils.shortenPath(path)
            currentPath = path
        }
        viewModelScope.launch(Dispatchers.IO) {
            when (fileType) {
                FileType.AUDIO -> {
                    val list = if (currentPath == recent) {
                        DatabaseInfo.getInstance().audioDao()
                            .getAllAudio()
                    } else {
                        DatabaseInfo.getInstance().audioDao()
                            .getAudioInFolder(currentPath)
                    }
                    audioItems = list
                    refreshAudioList()
                }
                FileType.VIDEO -> {
                    val list = if (currentPath == recent) {
                        DatabaseInfo.getInstance().videoDao()
                            .getAllVideo()
                    } else {
                        DatabaseInfo.getInstance().videoDao()
                            .getVideoInFolder(currentPath)
                    }
                    videoItems = list
                    refreshVideoList()
                }
            }
        }
    }

    /**
     * When searchEnabled is false the call does nothing and leaves the current lists as they are.
     */
    fun searchFile(fileType: FileType, keyword: String, searchEnabled: Boolean) {
        if (!searchEnabled) return
        job?.cancel()
        // refreshAudioList and refreshVideoList launch their own coroutines in viewModelScope, so
        // once they are reached, job.cancel does not stop the posting.
        job = viewModelScope.launch(Dispatchers.IO) {
            // This local shadows the searchKeyword property, which stays unchanged. The keyword
            // gets % on both sides, so rain is passed to the DAO as %rain%.
            val searchKeyword = "%$keyword%"
            when (fileType) {
                FileType.AUDIO -> {
                    val list =
                        DatabaseInfo.getInstance().audioDao().searchAudio(searchKeyword)
                    audioItems = list
                    refreshAudioList()
                }
                FileType.VIDEO -> {
                    val list =
                        DatabaseInfo.getInstance().videoDao().searchVideo(searchKeyword)
                    videoItems = list
                    refreshVideoList()
                }
            }
        }
    }

    private fun refreshAudioList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Newest addDate comes first. The audio albumId fills the SelectionFile album slot,
            // which loadCovers later reads as audioAlbumId.
            val list = audioItems.sortedByDescending { it.addDate }.map {
                SelectionFile(
                    it.id,
                    FormatUtils.displayName(it.filePath),
                    it.filePath,
                    it.duration,
                    it.fileSize,
                    it.albumId,
                    it.fileCoverUri
                )
            }
            // The lists are compared element by element with equals.
            if (selectedFiles != list) {
                fileLiveData.postValue(list)
                selectedFiles = list
                if (initialLoad) {
                    initialLoad = false
                    loadCovers(list)
                }
            }
        }
    }

    private fun refreshVideoList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Video rows are always posted. Unlike audio, this path neither checks nor updates
            // selectedFiles and never starts loadCovers.
            val list = videoItems.sortedByDescending { it.addDate }.map {
                SelectionFile(
                    it.id,
                    FormatUtils.displayName(it.filePath),
                    it.filePath,
                    it.duration,
                    it.fileSize,
                    it.fileId,
                    if (it.fileId != 0L) {
                        MediaUris.getVideoUri(it.fileId)?.toString()
                    } else {
                        null
                    },
                    null
                )
            }
            fileLiveData.postValue(list)
        }
    }

    /**
     * Returns false only when the scan has no existing, non-empty files; in that case the database
     * is left untouched. Otherwise the database ends up matching the filtered scan.
     */
    private suspend fun refreshSystemAudio(): Boolean {
        return withContext(Dispatchers.IO) {
            val list = SystemMedia.scanAudio()
            val iteratorA = list.iterator()
            while (iteratorA.hasNext()) {
                val file = iteratorA.next().filePath.toFileOrNull()
                if (file.isMissingOrEmpty()) {
                    iteratorA.remove()
                }
            }
            if (list.isEmpty()) {
                return@withContext false
            }
            val dao = DatabaseInfo.getInstance().audioDao()
            val allAudio = dao.getAllAudio()
            // With an empty table, every scanned entry is inserted as is and no matching is
            // needed.
            if (allAudio.isEmpty()) {
                dao.insertAudio(*list.toTypedArray())
                return@withContext true
            }
            // Each stored row removes every scanned entry with the same filePath, and the row is
            // deleted if nothing matched. Whatever is left in the scan is new. Example: stored A
            // and B, scanned B and C: A is deleted, B is dropped from the scan, and C is inserted.
            for (audio in allAudio) {
                var delete = true
                val iterator = list.listIterator()
                while (iterator.hasNext()) {
                    val audioEntity = iterator.next()
                    if (audioEntity.filePath == audio.filePath) {
                        delete = false
                        iterator.remove()
                    }
                }
                if (delete) {
                    dao.deleteAudio(audio.filePath)
                }
            }
            if (list.isNotEmpty()) {
                val array = list.toTypedArray()
                dao.insertAudio(*array)
            }
            return@withContext true
        }
    }

    /**
     * Same sync as refreshSystemAudio, using the video scan and the video DAO.
     */
    private suspend fun refreshSystemVideo(): Boolean {
        return withContext(Dispatchers.IO) {
            val list = SystemMedia.scanVideo()
            val iteratorA = list.iterator()
            while (iteratorA.hasNext()) {
                val file = iteratorA.next().filePath.toFileOrNull()
                if (file.isMissingOrEmpty()) {
                    iteratorA.remove()
                }
            }
            if (list.isEmpty()) {
                return@withContext false
            }
            val dao = DatabaseInfo.getInstance().videoDao()
            val allVideo = dao.getAllVideo()
            if (allVideo.isEmpty()) {
                dao.insertVideos(*list.toTypedArray())
                return@withContext true
            }
            for (video in allVideo) {
                var delete = true
                val iterator = list.listIterator()
                while (iterator.hasNext()) {
                    val audioEntity = iterator.next()
                    if (audioEntity.filePath == video.filePath) {
                        delete = false
                        iterator.remove()
                    }
                }
                if (delete) {
                    dao.deleteVideo(video.filePath)
                }
            }
            if (list.isNotEmpty()) {
                val array = list.toTypedArray()
                dao.insertVideos(*array)
            }
            return@withContext true
        }
    }

    /**
     * Each file's async is awaited at once, so files are handled one after another. The rows given
     * here are the same objects that were posted in fileLiveData, and their coverUri is changed in
     * place.
     */
    private fun loadCovers(list: List<SelectionFile>) {
        viewModelScope.launch(Dispatchers.IO) {
            for (file in list) {
                val result = async {
                    var audioFile: SelectionFile? = null
                    val retriever = MediaMetadataRetriever()
                    val artworkUri = Uri.parse("content://media/external/audio/albumart")
                    val filePath = file.filePath
                    try {
                        retriever.setDataSource(filePath)
                        val coverBytes = retriever.embeddedPicture
                        if (coverBytes != null) {
                            val imageUri =
                                ContentUris.withAppendedId(artworkUri, file.audioAlbumId)
                                    .toString()
                            // The database is written and the row is posted only when the URI
                            // differs from the stored one, so later runs post nothing for rows
                            // that are already up to date.
                            if (file.coverUri != imageUri) {
                                DatabaseInfo.getInstance().audioDao()
                                    .updateCoverPath(imageUri, filePath)
                                file.coverUri = imageUri
                                audioFile = file
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after the catch, so the retriever is released whether or not reading
                    // failed.
                    retriever.release()
                    audioFile
                }.await()
                result?.let {
                    singleFileLiveData.postValue(it)
                }
            }
        }
    }

    fun loadFileList(fileType: FileType) {
        viewModelScope.launch(Dispatchers.IO) {
            when (fileType) {
                FileType.AUDIO -> {
                    if (refreshSystemAudio()) {
                        val list =
                            DatabaseInfo.getInstance().audioDao().getAllAudio()
                        audioItems = list
                        refreshAudioList()
                    } else {
                        // A false sync result clears the screen with an empty list instead of
                        // showing stale rows.
                        fileLiveData.postValue(ArrayList())
                    }
                }
                FileType.VIDEO -> {
                    if (refreshSystemVideo()) {
                        val list =
                            DatabaseInfo.getInstance().videoDao().getAllVideo()
                        videoItems = list
                        refreshVideoList()
                    } else {
                        fileLiveData.postValue(ArrayList())
                    }
                }
            }
            // Runs whether the sync succeeded or not. Because it launches its own coroutine, the
            // folder list may be posted before or after the file list.
            loadListDirectory(fileType)
        }
    }

    /**
     * Posts the DAO folder rows with a recent entry first, whose count is the total number of
     * rows. Example: three folders and 25 rows give recent(25) followed by the three folders.
     */
    fun loadListDirectory(fileType: FileType) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = when (fileType) {
                FileType.AUDIO -> {
                    val list = DatabaseInfo.getInstance().audioDao().getAudioFolders()
                    list
                }
                FileType.VIDEO -> {
                    val list = DatabaseInfo.getInstance().videoDao().getVideoFolders()
                    list
                }
            }
            folders.clear()

            val recent = FileSelector.application.getString(R.string.recent)
            val count = when (fileType) {
                FileType.AUDIO -> {
                    DatabaseInfo.getInstance().audioDao().getAllAudio().size
                }
                FileType.VIDEO -> {
                    DatabaseInfo.getInstance().videoDao().getAllVideo().size
                }
            }
            // Counted with a full getAllAudio or getAllVideo query, not from the folder rows.
            folders.add(FolderInfo(recent, count))
            folders.addAll(list)
            folders.map {
                FolderInfo(it.name, it.count)
            }
            folderLiveData.postValue(folders)
        }
    }
}
