// Stand-in for a media library value that the player listener is told.
package a0

class c_2
