/*
 * Lists the two audio engine choices, FMOD and SOUNDTOUCH.
 */
package app.voice

enum class AudioEngine {
    FMOD,
    SOUNDTOUCH;
}
