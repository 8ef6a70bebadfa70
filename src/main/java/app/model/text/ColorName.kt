/*
 * Wraps a string colour so it is typed apart from the integer ColorValue.
 */
package app.model.text

class ColorName(val value: String)
