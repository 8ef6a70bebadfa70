/*
 * Wraps an integer colour so it is typed apart from the string ColorName.
 */
package app.model.text

class ColorValue(val value: Int)
