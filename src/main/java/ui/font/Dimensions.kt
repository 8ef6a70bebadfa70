/*
 * Holds an integer width and height, each defaulting to zero.
 */
package ui.font

class Dimensions(val width: Int = 0, val height: Int = 0)
