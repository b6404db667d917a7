// Stand-in for the media library's stream metadata and its closed-caption (CEA-608/708) writer.
package D0

interface h_2 {
    fun d(timeUs: Long): Long
}

/** Stream metadata: [e] the sample rate, [j] the total number of samples. */
class x_2(@JvmField val e: Long, @JvmField val j: Long)

object b_2 {
    // Country code, ATSC provider code, user identifier "GA94" and user data type 3 (cc data).
    private val GA94 = byteArrayOf(-75, 0, 49, 71, 65, 57, 52, 3)

    /** Walks the SEI messages in [data] and hands each ATSC caption payload to [g]. */
    @JvmStatic
    fun f(timeUs: Long, data: b0.t_2?, outputs: List<MutableList<a1.g_2>>) {
        val sei = data ?: return
        while (sei.position + 1 < sei.data.size) {
            val type = value(sei)
            val end = value(sei) + sei.position
            if (end > sei.data.size) return
            if (type == 4 && sei.data.copyOfRange(sei.position, minOf(end, sei.position + 8)).contentEquals(GA94)) {
                sei.position += 8
                g(timeUs, sei, outputs)
            }
            sei.position = end
        }
    }

    /** Writes the cc triplets of [data] (their count in the low 5 bits of its first byte) to each output at [timeUs]. */
    @JvmStatic
    fun g(timeUs: Long, data: b0.t_2?, outputs: List<MutableList<a1.g_2>>) {
        val cc = data ?: return
        val start = cc.position + 2
        cc.position = start + (cc.data[cc.position].toInt() and 0x1F) * 3
        val triplets = cc.data.copyOfRange(start, cc.position)
        for (output in outputs) output.add(a1.g_2(timeUs, triplets))
    }

    // An SEI value: bytes of 255 add up until the first byte below 255.
    private fun value(sei: b0.t_2): Int {
        var sum = 0
        do {
            val byte = sei.data[sei.position++].toInt() and 0xFF
            sum += byte
        } while (byte == 255)
        return sum
    }
}
