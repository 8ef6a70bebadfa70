/*
 * Holds the settings that the consent manager passes to the Didomi SDK when it initialises, along
 * with the activity host used to show the consent UI. The companion object supplies a shared
 * default instance.
 */
package app.consent2

import android.app.Application
import app.lifecycle.LifecycleHost
import consent.state.ConsentConfig

class DidomiConfig(
    val activityHost: LifecycleHost?,
    val applicationProvider: () -> Application?,
    val apiKey: String,
    val languageCode: String,
    val privacyPolicyUrl: String? = null,
    val termsUrl: String? = null,
    val debugEnabled: Boolean = false,
    val countryCode: String? = null,
    val noticeUrl: String? = null
) : ConsentConfig() {

    companion object {
        private var DEFAULT = DidomiConfig(null, { null }, "bob", "bob")

        fun getDefault(): DidomiConfig = DEFAULT
    }
}
