// Stand-in for the media library's cue entry consumer and its value type.
package L1

fun interface F_2 {
    fun a(entry: a1.a_2)
}

class b0_2
