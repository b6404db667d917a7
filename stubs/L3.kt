// Stand-in for the outside component registry's key and component types.
package L3

interface b_2

interface c_2
