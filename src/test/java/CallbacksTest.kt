/*
 * Robolectric unit tests that wrap stub objects in MethodCallDispatcher instances, each built from
 * a target and a kind number, and then call one single-letter callback. Each test checks either
 * the callback's result or its effect on the target. The targets are plain test doubles, such as
 * recording listeners, owners and views, so every assertion reads what the dispatcher passed to
 * them or changed in them. The tests share nothing but the application context.
 */
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.ImageView
import android.widget.TextView
import app.channel.MethodCallDispatcher
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The callbacks that outside code calls on a MethodCallDispatcher built with a target and a kind. */
@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    /**
     * Robolectric's application context, used only to construct the views under test.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aMatchesTheHeldViewClasses() {
        // ImageView is listed before TextView, so a TextView matches only if a looks past the
        // first held class; a plain View is neither and gives false.
        val held = MethodCallDispatcher(arrayOf<Class<*>>(ImageView::class.java, TextView::class.java), 0)
        assertTrue(held.a(TextView(context)))
        assertFalse(held.a(View(context)))
        // An empty class array gives false for every view.
        assertFalse(MethodCallDispatcher(arrayOf<Class<*>>(), 0).a(TextView(context)))
    }

    @Test
    fun acceptCollectsCuesAndWritesThemOnAtTheLimit() {
        // Every sample that either owner's b is called with, in call order, across both owners
        // built below.
        val written = mutableListOf<a1.g_2>()
        // j is the owner's limit and c its own list of collected samples; a new dispatcher is
        // built for each entry, so whatever builds up between entries lives in the owner, not in
        // the dispatcher.
        fun owner(limit: Long) = object : a1.h_2 {
            override val c = mutableListOf<a1.g_2>()
            override val j = limit
            override fun b(sample: a1.g_2) {
                written += sample
            }
        }
        // This limit equals Long.MIN_VALUE + 1. With it, the one entry (cues ["hi"], start 10,
        // duration 5, end 15) lands in c and b is never called, since written holds only the two
        // limited samples at the end.
        val unset = owner(-9223372036854775807L)
        MethodCallDispatcher(unset, 9).accept(a1.a_2(listOf("hi"), 10, 5, 15))
        // The collected bytes are the cues encoded together with the duration 5, not with the
        // start or end time.
        assertEquals(Y2.b_2.k(listOf("hi"), 5).toList(), unset.c.single().bytes.toList())
        val limited = owner(20)
        // With limit 20 the entries run from 10 to 15 and from 15 to 20, the second ending exactly
        // at the limit.
        for (end in listOf(15L, 20L)) MethodCallDispatcher(limited, 9).accept(a1.a_2(listOf("x"), end - 5, 5, end))
        // Both entries are kept with their start times, and both were passed to b in the same
        // order.
        assertEquals(listOf(10L, 15L), limited.c.map { it.time })
        assertEquals(listOf(10L, 15L), written.map { it.time })
        val handed = mutableListOf<a1.a_2>()
        // Kind 8 with a cue consumer hands the entry on in exactly one call, even with no cues and
        // zero times.
        MethodCallDispatcher(L1.F_2 { handed += it }, 8).accept(a1.a_2(emptyList(), 0, 0, 0))
        assertEquals(1, handed.size)
    }

    @Test
    fun bTellsTheListenerOrUpdatesTheStats() {
        val told = mutableListOf<Pair<String, Any?>>()
        // Records every listener call as its name and value; the interface's other methods default
        // to doing nothing.
        val listener = object : Y.J_2 {
            override fun x(value: Y.A_2?) { told += "x" to value }
            override fun u(value: Y.c_2?) { told += "u" to value }
            override fun p(value: a0.c_2?) { told += "p" to value }
            override fun B(value: Y.C_2?) { told += "B" to value }
            override fun s(value: L1.b0_2?) { told += "s" to value }
        }
        val player = Y.A_2()
        // Kinds 13 to 18 pair in order with these targets; the f0.C_2 target holds the same player
        // instance in its state.
        val held = listOf(player, Y.c_2(), a0.c_2(), f0.C_2(f0.C_2.State(player)), Y.C_2(), L1.b0_2())
        held.forEachIndexed { i, target -> MethodCallDispatcher(target, 13 + i).b(listener) }
        // The fourth dispatcher reports the player found in the state's M through x, the same
        // instance the first dispatcher passed directly.
        assertEquals(listOf("x" to player, "u" to held[1], "p" to held[2], "x" to player, "B" to held[4], "s" to held[5]), told)

        val stats = g0.h_2()
        val format = f0.m_2()
        // Kind 20 sets the stats' o to the held format itself.
        MethodCallDispatcher(format, 20).b(stats)
        // Two kind-21 dispatchers with counts g=3 and e=4 add up: y ends at 3+3=6 and z at 4+4=8.
        repeat(2) { MethodCallDispatcher(f0.f_2(3, 4), 21).b(stats) }
        // The five-argument constructor with a load value of 7 sets w to 7.
        MethodCallDispatcher(null, null, s0.g_2(7), null, false).b(stats)
        // Kind 19 with a load value of 9 leaves w at 7.
        MethodCallDispatcher(s0.g_2(9), 19).b(stats)
        assertEquals(listOf<Any?>(format, 6, 8, 7L), listOf(stats.o, stats.y, stats.z, stats.w))
    }

    @Test
    fun cGivesTheComponentAndDClampsTheSampleIndex() {
        val component = object : L3.c_2 {}
        // c ignores its null key and returns the held component itself.
        assertSame(component, MethodCallDispatcher(component, 0).c(null))
        // The rate e is 1000 and j is 2000 samples. The expected indexes fit timeUs × 1000 /
        // 1,000,000 kept within 0..1999: 1,500,000 gives 1500, -5 gives 0, and 2,500,000 gives
        // 2500, which is cut to 1999.
        val stream = MethodCallDispatcher(D0.x_2(1000, 2000), 0)
        assertEquals(listOf(1500L, 0L, 1999L), listOf(1_500_000L, -5L, 2_500_000L).map(stream::d))
    }

    @Test
    fun eMatchesCodecsDirectlyOrThroughTheAlternativeType() {
        // A codec info of the given MIME type whose c check gives passes; d always accepts.
        fun info(mimeType: String, passes: Boolean) = object : o0.n_2 {
            override val b = mimeType
            override fun c(format: Y.n_2, initial: Boolean) = passes
            override fun d(format: Y.n_2) = true
        }
        // The codecs string starts with dvhe, so o0.w_2.b gives video/hevc as the alternative
        // type.
        val dolbyVision = MethodCallDispatcher(Y.n_2("video/dolby-vision", "dvhe.08.07"), 0)
        val infos = listOf(info("video/dolby-vision", true), info("video/hevc", true), info("video/hevc", false), info("video/avc", true))
        // Dolby Vision matches directly and the passing HEVC codec matches through the alternative
        // type. The failing HEVC codec loses on c, and AVC matches neither type.
        assertEquals(listOf(1, 1, 0, 0), infos.map(dolbyVision::e))
    }

    @Test
    fun fWritesCaptionsFromSeiOrPlainCcData() {
        val outputs = listOf(mutableListOf<a1.g_2>(), mutableListOf())
        // The first byte 0x42 has low bits 2, so two triplets (bytes 1 to 6) follow the skipped
        // second byte.
        val cc = byteArrayOf(0x42, -1, 1, 2, 3, 4, 5, 6)
        // There are three SEI parts. A type-5 message of one byte is skipped. A type-4 message of
        // 16 bytes holds the GA94 header and then cc. The trailing 0x80 is never read, because the
        // loop stops when fewer than two bytes remain.
        val sei = byteArrayOf(5, 1, 0, 4, 16, -75, 0, 49, 71, 65, 57, 52, 3) + cc + byteArrayOf(-128)
        // Kind 25 walks the SEI messages; kind 0 below reads its bytes as plain cc data, where
        // 0x41 means one triplet, 7 8 9.
        MethodCallDispatcher(k1.C_2(outputs), 25).f(7, b0.t_2(sei))
        MethodCallDispatcher(k1.C_2(outputs), 0).f(9, b0.t_2(byteArrayOf(0x41, -1, 7, 8, 9)))
        // Every output holds both samples with their times, in call order.
        for (output in outputs) assertEquals(listOf("7 [1, 2, 3, 4, 5, 6]", "9 [7, 8, 9]"), output.map { "${it.time} ${it.bytes.contentToString()}" })
    }

    @Test
    fun gTellsTheKeyHandlerOnceWhetherTheKeyWasHandled() {
        val told = mutableListOf<Boolean>()
        // The handler is wrapped twice, a dispatcher inside a dispatcher, both of kind 0, and g is
        // called on the outer one.
        val reply = MethodCallDispatcher(MethodCallDispatcher(G2.x_2 { told += it }, 0), 0)
        listOf(JSONObject("{\"handled\":true}"), JSONObject("{\"handled\":false}"), null, JSONObject("{}"), JSONObject("{\"handled\":5}")).forEach(reply::g)
        // Only a JSON boolean true counts as handled; a null reply, a missing key or a number all
        // give false, and each reply tells the handler exactly once.
        assertEquals(listOf(true, false, false, false, false), told)
    }

    @Test
    fun hCommitsKeyboardContentToTheView() {
        // A stub text field that keeps the last payload it took in received.
        val view = m.s_2(context)
        // Builds a fresh wrapper each time, so the token swapped in below affects only the second
        // one.
        fun content() = A3.s_2(H.h_2(InputContentInfo(Uri.parse("content://img/1"), ClipDescription("img", arrayOf("image/png")), Uri.parse("https://site.example/1"))))
        val commit = MethodCallDispatcher(view, 0)
        // Flag 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION; the options bundle ends up in the
        // payload's extras.
        assertTrue(commit.h(content(), 1, Bundle().apply { putString("k", "v") }))
        val taken = view.received!!.info as ContentInfo
        // The platform ContentInfo carries the content URI as its clip item, the link URI, the
        // caller's extras plus the AndroidX input-content key, and source 2, which is
        // ContentInfo.SOURCE_INPUT_METHOD.
        assertEquals("content://img/1 https://site.example/1 v true 2", "${taken.clip.getItemAt(0).uri} ${taken.linkUri} ${taken.extras!!.getString("k")} ${taken.extras!!.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO")} ${taken.source}")

        // Cleared so the next assertion shows that the denied commit delivers nothing.
        view.received = null
        val denied = content()
        val token = Class.forName("com.android.internal.inputmethod.IInputContentUriToken")
        // Every call on the replaced URI token throws RemoteException, so granting read permission
        // for flag 1 cannot succeed.
        ReflectionHelpers.setField((denied.l as H.h_2).info, "mUriToken", Proxy.newProxyInstance(token.classLoader, arrayOf(token)) { _, _, _ -> throw RemoteException() })
        // The test expects h to give false when the permission request fails, with the view
        // receiving nothing.
        assertFalse(commit.h(denied, 1, null))
        assertNull(view.received)
    }
}
