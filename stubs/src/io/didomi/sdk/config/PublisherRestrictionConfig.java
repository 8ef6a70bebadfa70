// Stand-in for the Didomi consent SDK's configuration of one publisher restriction (see
// io/didomi/sdk/Didomi.java): the purpose it restricts, its type (allow, disallow, req-consent,
// req-li) and the vendors it applies to (all of them, or a list).
package io.didomi.sdk.config;

import java.util.Set;

public class PublisherRestrictionConfig {

    private String id;
    private String purposeId;
    private String restrictionType;
    private Vendors vendors;

    public static class Vendors {
        private String type;
        private Set<String> ids;

        /** "all" or "list". */
        public String getType() {
            return type;
        }

        public Set<String> getIds() {
            return ids;
        }
    }

    public String getId() {
        return id;
    }

    public String getPurposeId() {
        return purposeId;
    }

    public String getRestrictionType() {
        return restrictionType;
    }

    public Vendors getVendors() {
        return vendors;
    }
}
