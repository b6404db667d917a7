// Stand-in for the media library's load event value.
package s0

class g_2(@JvmField val a: Long)
