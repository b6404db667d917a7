// Stand-in for the media library's cue encoder.
package Y2

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object b_2 {
    /** Encodes [cues] and [durationUs] into bytes: the cue count, each cue as UTF, then the duration. */
    @JvmStatic
    fun k(cues: List<String>, durationUs: Long): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).run {
            writeInt(cues.size)
            cues.forEach(::writeUTF)
            writeLong(durationUs)
        }
        return bytes.toByteArray()
    }
}
