// Stand-in for AndroidX's content payload (ContentInfoCompat), its builders and the view call that receives it.
package F

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View

interface d_2 {
    fun l(link: Uri?)

    fun e(extras: Bundle?)

    fun build(): g_2
}

/** The builder below API 31: [l] the clip, [m] the source. */
class e_2 : d_2 {
    @JvmField
    var l: ClipData? = null

    @JvmField
    var m = 0

    @JvmField
    var link: Uri? = null

    @JvmField
    var extras: Bundle? = null

    override fun l(link: Uri?) {
        this.link = link
    }

    override fun e(extras: Bundle?) {
        this.extras = extras
    }

    override fun build() = g_2(this)
}

/** The payload: the platform ContentInfo on API 31+, else the e_2 that built it. */
class g_2(@JvmField val info: Any)

/**
 * Below API 31 this stub casts the view to m.s_2 and calls onReceive; AndroidX's
 * ViewCompat.performReceiveContent instead tries a set listener and returns unhandled payloads.
 */
object O_2 {
    /** Has [view] receive [payload]; gives back what it did not take, null when it took all. */
    @JvmStatic
    fun f(view: View, payload: g_2): g_2? =
        if (Build.VERSION.SDK_INT >= 31) view.performReceiveContent(payload.info as ContentInfo)?.let(::g_2)
        else (view as m.s_2).onReceive(payload)
}
