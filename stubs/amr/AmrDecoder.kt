// Stand-in for the native AMR decoder (not here): decodes through the platform's MediaCodec and
// writes the samples to a WAV in outDir.
package amr

import nativeaudio.Pcm
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class AmrDecoder {
    /** Returns the path of the decoded WAV. */
    fun convert(input: InputStream, outDir: String): String {
        val pcm = input.use { Pcm.decodeWithCodec("amr", (it as FileInputStream).fd) }
        val out = File(outDir, "amr_decoded.wav")
        pcm.writeWav(out)
        return out.path
    }
}
