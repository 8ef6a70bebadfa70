/*
 * Gson-mapped analytics configuration. Providers are keyed by string, and each holds global
 * parameters plus a map of events, each with a name and parameters. screen_names maps keys to
 * pages, each with a name and parameters. Every field stays null when its JSON key is absent.
 */
package com.renvolia.framework.analytics.model

import com.google.gson.annotations.SerializedName

class AnalyticsMap {
    var providers: HashMap<String, Provider>? = null
    @SerializedName("screen_names")
    var screenNames: HashMap<String, Page>? = null

    class Provider {
        @SerializedName("global_parameters")
        var globalParameters: HashMap<String, String>? = null
        @SerializedName("event_mappings")
        var eventMappings: HashMap<String, Event>? = null

        class Event {
            var name: String? = null
            var parameters: HashMap<String, String>? = null
        }
    }

    class Page {
        var name: String? = null
        var parameters: HashMap<String, String>? = null
    }
}
