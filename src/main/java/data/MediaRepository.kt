package data

import app.storage.EffectAudioRepository
import app.storage.EffectAudioStore
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.data.bean.Media
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one works store of the app (app/storage), plus the device audio that MediaLoader found.
 */
class MediaRepository private constructor() {
    val dao: EffectAudioRepository = EffectAudioStore(App.application)

    val mediaCache: MutableList<Media> = CopyOnWriteArrayList()

    companion object {
        @Volatile
        private var instance: MediaRepository? = null

        @JvmStatic
        fun getInstance(): MediaRepository =
            instance ?: synchronized(this) { instance ?: MediaRepository().also { instance = it } }
    }
}
