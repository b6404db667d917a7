// Stand-in for AndroidX's wrapper of the platform InputContentInfo (API 25+).
package H

import android.view.inputmethod.InputContentInfo

class h_2(@JvmField val info: InputContentInfo) {
    fun n() = info.requestPermission()

    fun j(): Any = info

    fun getDescription() = info.description

    fun m() = info.contentUri

    fun q() = info.linkUri
}
