// Stand-in for the outside view-matching callback type.
package J3

interface b_2 {
    fun a(view: android.view.View?): Boolean
}
