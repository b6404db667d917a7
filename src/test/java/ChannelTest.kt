/*
 * Robolectric tests that start MainActivity, so that its channel handler is registered, and then
 * send method calls through the shared call helper. Before each call, a test arranges device state
 * through Robolectric shadows: a sticky battery broadcast, sensors, system features, a secure
 * setting or activities with intent filters. The test then reads the fields of the first element
 * of the JSON success envelope. A fresh activity is built before every test.
 */
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.FeatureInfo
import android.hardware.SensorManager
import android.provider.Settings
import io.buildaplugin.buildaplugin.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder

/** The method channel as the UI side uses it: snapshot, launchUri and an unknown method. */
@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    private lateinit var activity: Activity

    @Before
    fun start() {
        // setup() drives the activity through create, start and resume, so onCreate has registered
        // the handler before a test sends anything.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Element 0 of the JSON success envelope is the method's result; a null reply, as for an
     * unknown method, cannot be parsed here, so such calls use call directly.
     */
    private fun reply(method: String, args: Map<String, Any?>? = null) = JSONArray(call(method, args)).getJSONObject(0)

    /**
     * Registers a fake activity whose filter has the action, the scheme and CATEGORY_DEFAULT;
     * without the default category, a MATCH_DEFAULT_ONLY query such as MainActivity.handlerCount
     * would not count it.
     */
    private fun handle(action: String, scheme: String) {
        val component = ComponentName("com.example.handler", "$scheme.Handler")
        val filter = IntentFilter(action).apply { addDataScheme(scheme); addCategory(Intent.CATEGORY_DEFAULT) }
        shadowOf(activity.packageManager).apply { addActivityIfNotPresent(component); addIntentFilterForActivity(component, filter) }
    }

    @Test
    fun snapshotReportsTheDevice() {
        // A level of 45 on a scale of 50 is expected back as 45 / 50 × 100 = 90.0 percent.
        activity.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50))
        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java))
        // Types 1 and 4 are the accelerometer and the gyroscope; the reply is expected to list
        // accel before gyro.
        sensors.addSensor(SensorBuilder.newBuilder().setType(1).setName("accel").build())
        sensors.addSensor(SensorBuilder.newBuilder().setType(4).setName("gyro").build())
        // Features are added as b, a and one with a null name; the reply lists only the named
        // features, sorted as a then b.
        for (name in listOf("b.feature", "a.feature", null)) {
            shadowOf(activity.packageManager).addSystemAvailableFeature(FeatureInfo().apply { this.name = name; reqGlEsVersion = 0x30000 })
        }
        // A set android_id is expected to make androidIdAvailable true.
        Settings.Secure.putString(activity.contentResolver, "android_id", "1234")
        // Only mailto gets a handler, so it alone counts 1 among the five handler kinds in the
        // reply.
        handle(Intent.ACTION_SENDTO, "mailto")

        val snapshot = reply("snapshot")
        assertEquals(90.0, snapshot.getJSONObject("battery").getDouble("percent"), 0.0)
        assertEquals("accel,gyro", snapshot.getJSONArray("sensors").let { s -> (0 until s.length()).joinToString(",") { s.getJSONObject(it).getString("name") } })
        assertEquals("[\"a.feature\",\"b.feature\"]", snapshot.getJSONArray("features").toString())
        val app = snapshot.getJSONObject("app")
        assertEquals("io.buildaplugin.buildaplugin 1.0 1 true", "${app["packageName"]} ${app["versionName"]} ${app["versionCode"]} ${app["androidIdAvailable"]}")
        assertEquals("{\"http\":0,\"mailto\":1,\"sms\":0,\"tel\":0,\"calendarIcs\":0}", snapshot.getJSONObject("intentHandlers").toString())
        // sdkInt reports the SDK level Robolectric emulates for the run, expected here to be 35.
        assertEquals(35, snapshot.getJSONObject("build").getInt("sdkInt"))
    }

    @Test
    fun launchUriStartsAHandlerOnlyWhenOneExists() {
        // With no mailto handler yet, the reply reports zero handlers and nothing is started.
        assertEquals("{\"launched\":false,\"handlers\":0}", reply("launchUri", mapOf("uri" to "MAILTO:a@example.com")).toString())
        handle(Intent.ACTION_SENDTO, "mailto")
        // Once a handler is registered, the same kind of URI starts exactly that activity.
        assertEquals("{\"launched\":true,\"handlers\":1}", reply("launchUri", mapOf("uri" to "mailto:a@example.com")).toString())
        val started = shadowOf(activity).nextStartedActivity
        // The started intent keeps ACTION_SENDTO and the URI as given.
        assertEquals("${Intent.ACTION_SENDTO} mailto:a@example.com", "${started.action} ${started.data}")
    }

    @Test
    fun launchUriPassesTheSmsBody() {
        handle(Intent.ACTION_SENDTO, "sms")
        // The body query parameter arrives percent-decoded as the sms_body extra.
        assertEquals(true, reply("launchUri", mapOf("uri" to "sms:+100?body=hi%20there")).getBoolean("launched"))
        assertEquals("hi there", shadowOf(activity).nextStartedActivity.getStringExtra("sms_body"))
    }

    @Test
    fun launchUriAnswersErrorsAndUnknownMethodsNotImplemented() {
        // A blank uri is rejected like a missing one; the error comes back as a normal result with
        // an error field, not as a failed call.
        assertEquals("uri is required", reply("launchUri", mapOf("uri" to " ")).getString("error"))
        assertEquals("uri is required", reply("launchUri").getString("error"))
        // An unknown method answers not implemented, which reaches the caller as a null reply.
        assertNull(call("unknown"))
    }
}
