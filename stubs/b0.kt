// Stand-in for the media library's consumer callbacks, value clamp and byte reader.
package b0

interface g_2 {
    fun accept(value: Any?)
}

interface l_2 {
    fun b(value: Any?)
}

object z_2 {
    /** [value] clamped to [min, max]. */
    @JvmStatic
    fun j(value: Long, min: Long, max: Long) = maxOf(min, minOf(value, max))
}

/** Bytes with a read position. */
class t_2(@JvmField val data: ByteArray, @JvmField var position: Int = 0)
