// Stand-in for the media library's load event info.
package v0

class u_2
