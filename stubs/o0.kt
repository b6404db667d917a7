// Stand-in for the media library's codec info and its decoder MIME type rule.
package o0

interface n_2 {
    val b: String

    fun c(format: Y.n_2, initial: Boolean): Boolean

    fun d(format: Y.n_2): Boolean
}

interface v_2 {
    fun e(value: Any?): Int
}

object w_2 {
    /** The MIME type of another decoder that plays [format]: Dolby Vision's base layer codec, else null. */
    @JvmStatic
    fun b(format: Y.n_2): String? {
        if (format.n != "video/dolby-vision") return null
        return when (format.codecs?.substringBefore('.')) {
            "dvhe", "dvh1" -> "video/hevc"
            "dvav", "dva1" -> "video/avc"
            "dav1" -> "video/av01"
            else -> null
        }
    }
}
