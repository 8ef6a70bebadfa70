package automotive

import com.renvolia.framework.androidauto.R

/**
 * The car's texts that the app's resources hold.
 */
object AutoStrings {
    val RETURN_TO_LIVE = R.string.android_auto_return_to_live
}
