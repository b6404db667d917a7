/*
 * Routes several unrelated callback interfaces through one class. Each instance stores an integer
 * kind and an untyped target, and the interface methods cast target to the type they expect. Where
 * one method has several bodies, it switches on kind. The constructors differ only in which values
 * they keep: the two secondary forms fix kind at 22 or 23 and drop their other arguments. The
 * largest entry point answers channel method calls for the MainActivity held in target. It either
 * collects a nested map of device, app, battery, display, sensor, feature, permission and
 * intent-handler facts, or launches a URI and reports the outcome.
 */
package app.channel

import A3.s_2

import D0.h_2
import D0.x_2

import F.O_2
import F.d_2
import F.e_2

import J3.b_2

import L1.F_2
import L1.b0_2

import R2.c_2
import R2.o_2
import R2.p_2
import R2.q_2

import Y.A_2
import Y.J_2

import android.content.ClipData
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.provider.Telephony
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputConnection

import b0.g_2
import b0.l_2
import b0.z_2

import c0.t_2

import f0.C_2
import f0.f_2
import f0.m_2

import io.buildaplugin.buildaplugin.MainActivity

import java.io.IOException
import java.util.Locale

import o0.n_2
import o0.v_2
import o0.w_2

import org.json.JSONException
import org.json.JSONObject

import v0.u_2

/**
 * Shared callback implementation: [kind] selects which callback body runs and
 * [target] holds the value it was created with.
 */
class MethodCallDispatcher : p_2, b_2, h_2, c_2, g_2, c3.c_2, l_2, t_2, v_2 {
    /**
     * Selects the body that runs in accept, b and f; it is a val, so it is fixed at construction.
     */
    @JvmField
    val kind: Int

    /**
     * Stored untyped; if an instance was built with a target of the wrong type for the method
     * called, that method throws ClassCastException at its cast.
     */
    @JvmField
    val target: Any?

    constructor(outer: g0.a_2?, target: Any?, kind: Int) {
        // The outer argument is accepted but not stored.
        this.kind = kind
        this.target = target
    }

    /** True when [view] is an instance of any of the classes held in [target]. */
    override fun a(view: View?): Boolean {
        // An empty array returns false, and a null view matches no class because isInstance(null)
        // is false.
        val classes = target as Array<Class<*>>
        var matches = false
        for (type in classes) {
            if (type.isInstance(view)) {
                matches = true
                break
            }
        }
        return matches
    }

    override fun accept(value: Any?) {
        // value is cast before kind is examined, so every branch requires an a1.a_2.
        val entry = value as a1.a_2
        // Kind 9 is handled here; any other kind forwards the entry unchanged to an F_2 target.
        when (kind) {
            9 -> {
                val owner = target as a1.h_2
                val item = a1.g_2(entry.b, Y2.b_2.k(entry.a, entry.c))
                owner.c.add(item)
                // The item is always added to c; only the call to b depends on the limit. Example:
                // with j = 5000, an entry whose d is 4999 is stored but not passed to b, while d =
                // 5000 or an unset j passes it on.
                val limit = owner.j
                // -9223372036854775807L marks an unset limit
                if (limit == -9223372036854775807L || entry.d >= limit) {
                    owner.b(item)
                }
            }
            else -> (target as F_2).a(entry)
        }
    }

    override fun b(value: Any?) {
        // Kinds 13 to 18 call a method on a J_2 value with target, or for 16 with a field reached
        // through target; kinds 20 to 22 update fields of a g0.h_2 value; 19 and every other kind
        // fall to the last branch.
        when (kind) {
            13 -> (value as J_2).x(target as A_2?)
            14 -> (value as J_2).u(target as Y.c_2?)
            15 -> (value as J_2).p(target as a0.c_2?)
            16 -> (value as J_2).x((target as C_2).k.M)
            17 -> (value as J_2).B(target as Y.C_2?)
            18 -> (value as J_2).s(target as b0_2?)
            20 -> (value as g0.h_2).o = target as m_2?
            21 -> {
                val stats = value as g0.h_2
                val counts = target as f_2
                // Adds instead of assigning: y = 10 with g = 3 leaves y = 13, so repeated calls
                // accumulate.
                stats.y += counts.g
                stats.z += counts.e
            }
            22 -> {
                val stats = value as g0.h_2
                // Kind 22 is what the five-argument constructor sets, so those instances copy
                // target's a into w.
                stats.w = (target as s0.g_2).a
            }
            else -> {
                // Nothing is assigned, but the cast still throws if value is not a g0.h_2.
                value as g0.h_2
            }
        }
    }

    override fun c(key: L3.b_2?): Any? {
        // key is ignored; the same target is returned for every key, and null is allowed.
        return target as L3.c_2?
    }

    override fun d(timeUs: Long): Long {
        val metadata = target as x_2
        // Multiplies before dividing so sub-second precision is kept, then passes bounds 0 and j -
        // 1 to z_2.j. Example: timeUs = 2,500,000 with e = 44,100 gives 110,250 before the bounds
        // are applied.
        return z_2.j(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    override fun e(value: Any?): Int {
        val info = value as n_2
        val format = target as Y.n_2
        val mimeType = format.n
        val infoMimeType = info.b
        // info.b may equal either format.n or the value w_2.b gives for format; after that,
        // info.c(format, false) and info.d(format) must both hold. The result is 1 only when all
        // three pass and 0 otherwise.
        val mimeMatches = infoMimeType == mimeType || infoMimeType == w_2.b(format)
        return if (!mimeMatches || !info.c(format, false) || !info.d(format)) 0 else 1
    }

    override fun f(timeUs: Long, data: b0.t_2?) {
        // Kind 25 uses D0.b_2.f and every other kind D0.b_2.g, both given timeUs, data and
        // target's c.
        when (kind) {
            25 -> D0.b_2.f(timeUs, data, (target as k1.C_2).c)
            else -> D0.b_2.g(timeUs, data, (target as k1.C_2).c)
        }
    }

    /** Reply to a key event message; reports whether the framework handled it. */
    override fun g(reply: Any?) {
        // Defaults to false, so a null reply, or one whose handled field is missing or not a
        // boolean, still completes the callback.
        var handled = false
        if (reply != null) {
            try {
                handled = (reply as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                // Logging does not end the flow; false is still delivered below through the target
                // held by the wrapped MethodCallDispatcher.
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            }
        }
        ((target as MethodCallDispatcher).target as G2.x_2).d(handled)
    }

    /** Turns content committed by an IME into a content payload and hands it to the view. */
    fun h(content: s_2, flags: Int, extras: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var options = extras
        // Read permission is requested only on API 25 or newer, and only when the IME set the
        // grant flag; if the request throws, the content is refused with false.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (content.l as H.h_2).n()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = (content.l as H.h_2).j() as Parcelable?
            options = if (options == null) Bundle() else Bundle(options)
            options.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val description = (content.l as H.h_2).getDescription()
        val impl = content.l as H.h_2
        val clip = ClipData(description, ClipData.Item(impl.m()))
        val builder: d_2
        // API 31 and newer build through s_2 with the clip and SOURCE_INPUT_METHOD; older versions
        // set the same two fields directly on an e_2.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = s_2(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val compatBuilder = e_2()
            builder = compatBuilder
            compatBuilder.l = clip
            compatBuilder.m = ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.l(impl.q())
        builder.e(options)
        val payload: F.g_2 = builder.build()
        // Returns true only when O_2.f gives back null for the payload.
        return O_2.f(target as m.s_2, payload) == null
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onMethodCall(call: o_2, result: q_2) {
        // Only snapshot and launchUri are answered; any other name gets notImplemented. target
        // must be the MainActivity.
        val method = call.a
        val activity = target as MainActivity
        if (method == "snapshot") {
            val sdkInt = Build.VERSION.SDK_INT
            val build = mapOf(
                "sdkInt" to sdkInt,
                "release" to Build.VERSION.RELEASE,
                "codename" to Build.VERSION.CODENAME,
                "manufacturer" to Build.MANUFACTURER,
                "brand" to Build.BRAND,
                "model" to Build.MODEL,
                "device" to Build.DEVICE,
                "product" to Build.PRODUCT,
                "hardware" to Build.HARDWARE,
                "board" to Build.BOARD,
                "supportedAbis" to Build.SUPPORTED_ABIS.toList(),
            )

            // Looks up the app's own package; NameNotFoundException is declared above and escapes
            // to the caller instead of producing a reply.
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            val packageName = activity.packageName
            val versionName = packageInfo.versionName
            // longVersionCode exists from API 28, so older versions report the int versionCode and
            // the map value may be Long or Int.
            val versionCode: Number = if (sdkInt >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode
            val androidId = Settings.Secure.getString(activity.contentResolver, "android_id")
            // Only presence is reported: a null or blank android_id gives false, and the ID itself
            // never enters the map.
            val androidIdMissing = androidId.isNullOrBlank()
            val app = mapOf(
                "packageName" to packageName,
                "versionName" to versionName,
                "versionCode" to versionCode,
                "androidIdAvailable" to !androidIdMissing,
            )

            // Sticky broadcast query: no receiver is registered
            val batteryStatus = activity.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
            val level = batteryStatus?.getIntExtra("level", -1) ?: -1
            val scale = batteryStatus?.getIntExtra("scale", -1) ?: -1
            // Example: level 45 with scale 50 gives 90.0. A missing battery intent, a negative
            // level or a zero scale leaves percent null.
            val percent = if (level >= 0 && scale > 0) level * 100.0 / scale else null
            val battery = mapOf(
                "level" to level,
                "scale" to scale,
                "percent" to percent,
                "status" to batteryStatus?.getIntExtra("status", -1),
                "health" to batteryStatus?.getIntExtra("health", -1),
                "plugged" to batteryStatus?.getIntExtra("plugged", -1),
                "temperatureTenthsC" to batteryStatus?.getIntExtra("temperature", -1),
                "voltageMillivolts" to batteryStatus?.getIntExtra("voltage", -1),
                "technology" to batteryStatus?.getStringExtra("technology"),
            )

            val metrics = activity.resources.displayMetrics
            val display = mapOf(
                "widthPixels" to metrics.widthPixels,
                "heightPixels" to metrics.heightPixels,
                "density" to metrics.density,
                "densityDpi" to metrics.densityDpi,
                "scaledDensity" to metrics.scaledDensity,
                "xdpi" to metrics.xdpi,
                "ydpi" to metrics.ydpi,
            )

            val sensorManager = activity.getSystemService("sensor") as SensorManager
            // Builds one map per sensor from the TYPE_ALL list; with no sensors the entry is an
            // empty list.
            val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL).map { sensor ->
                mapOf(
                    "name" to sensor.name,
                    "vendor" to sensor.vendor,
                    "version" to sensor.version,
                    "type" to sensor.type,
                    "stringType" to sensor.stringType,
                    "maxRange" to sensor.maximumRange,
                    "resolution" to sensor.resolution,
                    "power" to sensor.power,
                    "minDelay" to sensor.minDelay,
                    "reportingMode" to sensor.reportingMode,
                    "isWakeUpSensor" to sensor.isWakeUpSensor,
                )
            }

            // Unnamed features are dropped by mapNotNull, and sorting keeps the order the same
            // across calls.
            val features = activity.packageManager.systemAvailableFeatures.mapNotNull { it.name }.sorted()

            val requestedPermissions = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            // requestedPermissions is null when the app requests none; that becomes an empty list.
            val declaredPermissions = requestedPermissions?.toList()?.sorted() ?: emptyList()

            val calendarIntent = Intent("android.intent.action.VIEW")
                .setDataAndType(Uri.parse("content://example/event.ics"), "text/calendar")
            // Each entry counts handlers for a fixed sample intent; the sample URIs are only
            // passed to handlerCount to select an action and scheme.
            val intentHandlers = mapOf(
                "http" to MainActivity.handlerCount(activity, Intent("android.intent.action.VIEW", Uri.parse("https://site.example/"))),
                "mailto" to MainActivity.handlerCount(activity, Intent("android.intent.action.SENDTO", Uri.parse("mailto:test@example.com"))),
                "sms" to MainActivity.handlerCount(activity, Intent("android.intent.action.SENDTO", Uri.parse("smsto:+10000000000"))),
                "tel" to MainActivity.handlerCount(activity, Intent("android.intent.action.DIAL", Uri.parse("tel:+10000000000"))),
                "calendarIcs" to MainActivity.handlerCount(activity, calendarIntent),
            )

            val telephony = mapOf(
                "defaultSmsPackage" to Telephony.Sms.getDefaultSmsPackage(activity),
                "note" to "SMS inbox, call log, contacts, and phone identity require explicit dangerous permissions and store-policy review.",
            )

            val snapshot = mapOf(
                "build" to build,
                "app" to app,
                "battery" to battery,
                "display" to display,
                "sensors" to sensors,
                "features" to features,
                "declaredPermissions" to declaredPermissions,
                "intentHandlers" to intentHandlers,
                "telephony" to telephony,
            )
            // All sections go back in one success reply; fields such as percent or technology may
            // be null inside it.
            result.success(snapshot)
        } else if (method == "launchUri") {
            // A null or blank uri gets a launched-false reply with an error message rather than a
            // channel error.
            val uriString: String? = call.a("uri")
            if (!uriString.isNullOrBlank()) {
                val outcome: Map<String, Any> = try {
                    val uri = Uri.parse(uriString)
                    // Lowercasing with Locale.ROOT makes MAILTO: and mailto: pick the same action;
                    // a URI without a scheme falls through to VIEW.
                    val scheme = uri.scheme?.lowercase(Locale.ROOT)
                    val intent = when (scheme) {
                        "mailto" -> Intent("android.intent.action.SENDTO", uri)
                        "tel" -> Intent("android.intent.action.DIAL", uri)
                        "sms", "smsto" -> {
                            val smsIntent = Intent("android.intent.action.SENDTO", uri)
                            // The SMS body travels as the sms_body extra. The URI is passed on
                            // unchanged; sms:NUMBER?body=... is opaque, so its query is read apart.
                            val body = Uri.parse("sms:/?" + uri.encodedSchemeSpecificPart.substringAfter('?', "")).getQueryParameter("body")
                            if (body != null) {
                                smsIntent.putExtra("sms_body", body)
                            }
                            smsIntent
                        }
                        else -> Intent("android.intent.action.VIEW", uri)
                    }
                    // The same flagged intent is both queried and started, so the handler count
                    // matches what is launched.
                    val launchIntent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Starting only when handlers > 0 keeps startActivity from being called with
                    // no matching activity; zero reports launched false with the count.
                    val handlers = activity.packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY).size
                    if (handlers > 0) {
                        activity.startActivity(launchIntent)
                        mapOf("launched" to true, "handlers" to handlers)
                    } else {
                        mapOf("launched" to false, "handlers" to handlers)
                    }
                } catch (e: Exception) {
                    // Any exception from parsing, querying or starting becomes a launched-false
                    // reply carrying the exception text, so the call still answers success.
                    mapOf("launched" to false, "error" to e.toString())
                }
                result.success(outcome)
            } else {
                result.success(mapOf("launched" to false, "error" to "uri is required"))
            }
        } else {
            result.notImplemented()
        }
    }

    /**
     * Fixes kind at 23 and keeps only target; outer and timestamp are discarded.
     */
    constructor(outer: g0.a_2?, target: Any?, timestamp: Long) {
        kind = 23
        this.target = target
    }

    /**
     * Fixes kind at 22, the case in b that reads target's a; event, error and canceled are not
     * kept.
     */
    constructor(outer: g0.a_2?, event: u_2?, target: s0.g_2?, error: IOException?, canceled: Boolean) {
        kind = 22
        this.target = target
    }

    /**
     * Same as the primary constructor without the outer argument.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }
}
