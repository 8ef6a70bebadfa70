// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads): one request for
// an advert, with its custom targeting.
package com.google.android.gms.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {

    private final Map<String, String> customTargeting;

    protected AdRequest(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    public static class Builder {

        protected final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(customTargeting);
        }
    }
}
