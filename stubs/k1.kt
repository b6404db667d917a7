// Stand-in for the media extractor that holds the caption outputs: each a list of the samples written to it.
package k1

class C_2(@JvmField val c: List<MutableList<a1.g_2>>)
