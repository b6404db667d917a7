// Stand-in for the outside component registry's factory.
package c3

interface c_2 {
    fun c(key: L3.b_2?): Any?
}
