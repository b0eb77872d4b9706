package app.uris

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

object MediaUris {
    fun getVideoUri(fileId: Long): Uri? =
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileId)
}
