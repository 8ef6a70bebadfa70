package app.frequencies

import app.feature2.SearchParams

interface FrequenciesHost {
    /**
     * Null when the host has nothing to pass on; the fragment forwards it unchanged.
     */
    val searchParams : SearchParams?
}
