// Stand-in for the media library's player values, its listener and the media format.
package Y

class A_2

class c_2

class C_2

interface J_2 {
    fun x(value: A_2?) {}

    fun u(value: c_2?) {}

    fun p(value: a0.c_2?) {}

    fun B(value: C_2?) {}

    fun s(value: L1.b0_2?) {}
}

/** A media format: [n] its MIME type, [codecs] its codecs string. */
class n_2(@JvmField val n: String?, @JvmField val codecs: String? = null)
