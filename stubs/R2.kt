// Stand-in for the Flutter engine's method channel types: a reply, a call, its handler and a result.
package R2

interface c_2 {
    fun g(reply: Any?)
}

/** A method call: [a] the method name, [a] (key) an argument from a map. */
class o_2(@JvmField val a: String, private val arguments: Map<String, Any?>?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> a(key: String): T? = arguments?.get(key) as T?
}

interface p_2 {
    fun onMethodCall(call: o_2, result: q_2)
}

/**
 * Has no error method, unlike Flutter's MethodChannel.Result.
 */
interface q_2 {
    fun success(value: Any?)

    fun notImplemented()
}
