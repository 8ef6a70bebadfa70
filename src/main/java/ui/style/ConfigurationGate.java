package ui.style;

import io.didomi.sdk.z_2;

import io.didomi.sdk.config.b_2;

public class ConfigurationGate {

    public static boolean isConsentEnabled(b_2 configLoader ,boolean enabled) {
        // A missing loader logs and yields false, even when enabled is true.
        if (configLoader == null) {
            z_2.d("configurationRepository shouldn't be null.");
            return false;
        }

        return configLoader.l().d().c() || enabled;
    }
}
