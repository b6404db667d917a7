// Stand-in for the Flutter engine's key-event response handler.
package G2

fun interface x_2 {
    fun d(handled: Boolean)
}
