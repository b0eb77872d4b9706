package testing

import android.media.MediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/** Writes a 16-bit sine-tone WAV and tells the (shadow) metadata retriever its duration. */
fun sineWav(file: File, ms: Int, hz: Double = 440.0, rate: Int = 44100, channels: Int = 1): File {
    val frames = rate * ms / 1000
    val data = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until frames) {
        val s = (sin(2 * PI * hz * i / rate) * 12000).toInt().toShort()
        repeat(channels) { data.putShort(s) }
    }
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    header.put("RIFF".toByteArray()).putInt(36 + data.capacity()).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(rate)
        .putInt(rate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
        .put("data".toByteArray()).putInt(data.capacity())
    file.parentFile?.mkdirs()
    file.writeBytes(header.array() + data.array())
    registerDuration(file, ms.toLong())
    return file
}

fun registerDuration(file: File, ms: Long) =
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, ms.toString())

/** The 16-bit samples of a WAV written with a 44-byte header. */
fun wavSamples(file: File): ShortArray {
    val bytes = file.readBytes()
    val shorts = ByteBuffer.wrap(bytes, 44, bytes.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
    return ShortArray(shorts.remaining()).also { shorts.get(it) }
}

/**
 * Lets FileProvider share the public Music folder: Robolectric keeps it apart from the external
 * storage root (on a device it lies inside), and FileProvider caches roots from earlier tests.
 */
fun shareablePublicFolders() {
    org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
        android.os.Environment.getExternalStorageDirectory().toPath()
    )
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()
}
