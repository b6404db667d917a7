// Stand-in for the app's text field: an EditText that keeps the content a keyboard commits to it.
package m

import android.content.Context
import android.view.ContentInfo
import android.widget.EditText

class s_2(context: Context) : EditText(context) {
    /** The last payload this view took. */
    @JvmField
    var received: F.g_2? = null

    fun onReceive(payload: F.g_2): F.g_2? {
        received = payload
        return null
    }

    override fun onReceiveContent(payload: ContentInfo): ContentInfo? = onReceive(F.g_2(payload))?.let { payload }
}
