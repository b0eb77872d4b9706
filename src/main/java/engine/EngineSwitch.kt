package engine

import app.voice.AudioEngine

/** Which engine the editor's controls act on: FMOD for the effects, SoundTouch for custom. */
object EngineSwitch {
    @Volatile
    var currentEngine = AudioEngine.FMOD

    fun set(engine: AudioEngine) {
        currentEngine = engine
    }

    fun current(): AudioEngine = currentEngine
}
