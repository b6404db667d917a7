// Stand-in for the media player's internal state and counters.
package f0

/** Player state: [k] holds the current value [State.M]. */
class C_2(@JvmField val k: State) {
    class State(@JvmField val M: Y.A_2?)
}

/** Decoder counts: [g] and [e]. */
class f_2(@JvmField val g: Int, @JvmField val e: Int)

class m_2
