// Stand-in for the media library's analytics owner and its playback stats record.
package g0

class a_2

class h_2 {
    @JvmField
    var o: f0.m_2? = null

    @JvmField
    var y = 0

    @JvmField
    var z = 0

    @JvmField
    var w = 0L
}
