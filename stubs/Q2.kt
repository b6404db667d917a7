// Stand-in for the Flutter engine (a host): the method channels between the UI side and the app, replying with the
// JSON method codec's envelope as text.
package Q2

import org.json.JSONArray
import org.json.JSONObject

class m_2(private val reply: R2.c_2) : R2.q_2 {
    override fun success(value: Any?) = reply.g(JSONArray().put(JSONObject.wrap(value)).toString())

    override fun notImplemented() = reply.g(null)
}

/** Keeps a handler per channel name and sends it the calls of the UI side. */
object Channels {
    private val handlers = HashMap<String, R2.p_2>()

    fun setMethodCallHandler(channel: String, handler: R2.p_2) {
        handlers[channel] = handler
    }

    fun send(channel: String, call: R2.o_2, reply: R2.c_2) {
        handlers[channel]?.onMethodCall(call, m_2(reply)) ?: reply.g(null)
    }
}
