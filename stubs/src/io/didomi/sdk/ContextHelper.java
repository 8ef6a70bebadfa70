// Stand-in for the Didomi consent SDK's context helper (see Didomi.java): what the SDK needs to know
// of the app it runs in.
package io.didomi.sdk;

import android.content.Context;

public class ContextHelper {

    /** The SDK's API, which serves the configuration and the IAB vendor lists. */
    private static final String API_URL = "https://api.didomi.io/v1/";

    private final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** The user agent of the SDK's requests: the app's package and the system's HTTP agent. */
    public String getUserAgent() {
        return getPackageName() + " " + System.getProperty("http.agent", "");
    }

    /** The configuration of the app with the given API key, for the given region when there is one. */
    public String getConfigUrl(String apiKey, String region) {
        String url = API_URL + "sdk/config/" + apiKey;
        return region != null ? url + "?region=" + region : url;
    }

    /** The IAB's vendor list in the given version ("v1" or "v2"). */
    public String getIabVendorListUrl(String version) {
        return API_URL + "iab/" + version + "/vendorlist.json";
    }
}
