// Stand-in for AndroidX's content-commit wrapper: the IME content it holds (l) and, on API 31+, the builder that
// wraps the platform ContentInfo.Builder.
package A3

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

class s_2 : F.d_2 {
    @JvmField
    var l: Any? = null

    private lateinit var builder: ContentInfo.Builder

    constructor(l: H.h_2) {
        this.l = l
    }

    constructor(clip: ClipData, source: Int) {
        builder = ContentInfo.Builder(clip, source)
    }

    override fun l(link: Uri?) {
        builder.setLinkUri(link)
    }

    override fun e(extras: Bundle?) {
        builder.setExtras(extras)
    }

    override fun build() = F.g_2(builder.build())
}
