// Stand-in for the media library's SEI/caption data consumer.
package c0

interface t_2 {
    fun f(timeUs: Long, data: b0.t_2?)
}
