/*
 * Builds fragment tags from the class name plus argument values, unless a TaggedFragment supplies
 * its own tag.
 */
package fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

fun Fragment.fragmentTag(): String {
    return javaClass.name + "-" + bundleToString(arguments)
}

fun bundleToString(bundle: Bundle?): String {
        return if (bundle == null) {
            ""
        } else {
            // A null bundle yields an empty string, and a key whose value is null contributes its
            // own name instead.
            bundle.keySet()
                    .joinToString(separator = "-") { key -> bundle.get(key)?.toString() ?: key }
        }
}

fun Fragment.fragmentTagOrDefault(): String {
    return when (this) {
        is FragmentHost.TaggedFragment -> this.getFragmentTag()
        else -> fragmentTag()
    }
}
