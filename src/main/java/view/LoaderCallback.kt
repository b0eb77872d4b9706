package view

import com.fenvaro.voicechanger.data.bean.Media

/** What a LoaderContract reports while it loads device audio. */
interface LoaderCallback {
    fun onLoadStart()
    fun onError(error: String?)
    fun onMediaLoaded(media: List<Media>?)
    fun onItemsLoaded(items: List<Any>?)
}
