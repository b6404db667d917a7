/*
 * Provides call, the helper every channel test sends its method calls through. Also holds a test
 * meant to be run by hand: it starts MainActivity, adds a touchscreen feature and prints the reply
 * to the method and uri named by system properties.
 */
import android.content.pm.FeatureInfo
import io.buildaplugin.buildaplugin.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sends [method] with [args] on MainActivity's channel as the UI side does, and gives back the reply text. */
fun call(method: String, args: Map<String, Any?>? = null): String? {
    // This text is returned only if no reply arrives before send returns; a null return means the
    // call was not implemented or had no handler.
    var reply: Any? = "no reply"
    Q2.Channels.send("app.channel", R2.o_2(method, args), object : R2.c_2 {
        override fun g(text: Any?) {
            reply = text
        }
    })
    return reply as String?
}

/** The start: `mvn -q test -Dtest=Launch -Dmethod=snapshot` (add `-Duri=...` for launchUri). */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.packageManager).addSystemAvailableFeature(FeatureInfo().apply { name = "android.hardware.touchscreen" })
        // The method defaults to snapshot, and arguments are passed only when a uri property is
        // set.
        println(call(System.getProperty("method", "snapshot"), System.getProperty("uri")?.let { mapOf("uri" to it) }))
    }
}
