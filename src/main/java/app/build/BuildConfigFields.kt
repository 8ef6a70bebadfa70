/*
 * Reads BuildConfig constants by name through reflection. getFieldValue looks first in the app's
 * own BuildConfig, found from the package name with a ".dev" or ".beta" suffix removed. On a
 * missing class, a missing field or an access failure, it falls back to the library module's
 * BuildConfig, which returns null on failure. The typed getters return null for a null context or
 * a value of the wrong type.
 */
package app.build

import android.content.Context
import com.renvolia.framework.debug.BuildConfig

fun getBooleanField(context: Context?, fieldName: String): Boolean? {
    if (context == null) return null

    val `val` = getFieldValue(context, fieldName)
    // A boolean constant comes back boxed, so the check passes. A field of any other type yields
    // null rather than a cast error.
    return if (`val` is Boolean) `val` else null
}

fun getIntegerField(context: Context?, fieldName: String): Int? {
    if (context == null) return null

    val `val` = getFieldValue(context, fieldName)
    return if (`val` is Int) `val` else null
}

fun getStringField(context: Context?, fieldName: String): String? {
    if (context == null) return null

    val `val` = getFieldValue(context, fieldName)
    return if (`val` is String) `val` else null
}

fun getFieldValue(context: Context?, fieldName: String): Any? {
    if (context == null) return null

    var `val`: Any? = null

    try {
        // Try base package BuildConfig
        val cls = Class.forName(getBasePackageName(context) + ".BuildConfig")
        // get(null) reads a static field, which is how BuildConfig constants are declared.
        `val` = cls.getField(fieldName).get(null)
    } catch (e: ClassNotFoundException) {
        // All three caught failures take the same fallback path.
        `val` = getFallbackFieldValue(fieldName)
    } catch (e: NoSuchFieldException) {
        `val` = getFallbackFieldValue(fieldName)
    } catch (e: IllegalAccessException) {
        `val` = getFallbackFieldValue(fieldName)
    }

    return `val`
}

fun getFallbackFieldValue(fieldName: String): Any? {
    try {
        // Last fallback to library module BuildConfig
        val slib = BuildConfig::class.java
        return slib.getField(fieldName).get(null)
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
    return null
}

fun getBasePackageName(context: Context): String {
    // Remove ".dev" suffix from app package name, otherwise ".beta" if present
    val packageName: String = context.getPackageName()
    // Only one suffix is removed, and ".beta" only when ".dev" was absent. So "com.a.app.dev" and
    // "com.a.app.beta" both give "com.a.app", while "com.a.beta.dev" gives "com.a.beta".
    var basePackageName: String = packageName.removeSuffix(".dev")
    if (basePackageName == context.getPackageName())
        basePackageName = basePackageName.removeSuffix(".beta")

    return basePackageName
}
