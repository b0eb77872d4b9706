package common

import android.widget.ImageView
import app.voice.VoiceEffect
import com.bumptech.glide.Glide

/** Shows a work's cover: an effect code shows that effect's icon, anything else goes to Glide. */
object ImageLoader {
    fun load(view: ImageView?, model: Any?) {
        view ?: return
        val effect = (model as? Int)?.let { code -> VoiceEffect.values().firstOrNull { it.code == code } }
        if (effect != null) {
            view.setImageResource(effect.iconRes)
        } else {
            Glide.with(view).load(model).into(view)
        }
    }
}
