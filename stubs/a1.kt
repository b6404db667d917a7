// Stand-in for the media library's timed cues: the cue entry, the encoded sample and the owner that collects them.
package a1

/** A cue entry: [a] its cues, [b] start time, [c] duration, [d] end time (microseconds). */
class a_2(@JvmField val a: List<String>, @JvmField val b: Long, @JvmField val c: Long, @JvmField val d: Long)

/** A sample: its time and bytes. */
class g_2(@JvmField val time: Long, @JvmField val bytes: ByteArray)

interface h_2 {
    val c: MutableList<g_2>

    val j: Long

    fun b(sample: g_2)
}
