// Stand-in for the Didomi consent SDK's vendor repository (see Didomi.java): the purposes of the
// configuration that ConfigLoader loaded.
package io.didomi.sdk;

import io.didomi.sdk.config.ConfigLoader;

public class VendorRepository {

    private final ConfigLoader configLoader;

    public VendorRepository(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    /** The configuration's purpose with this id, or null. */
    public Purpose getPurposeById(String id) {
        for (Purpose purpose : configLoader.getMasterConfig().getPurposes()) {
            if (purpose.getId().equals(id)) {
                return purpose;
            }
        }
        return null;
    }
}
