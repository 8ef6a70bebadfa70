/*
 * Reports whether consent is enabled: false, after logging a message, when no loader is given;
 * otherwise the configured preference ORed with the caller's flag.
 */
package ui.style;

import io.didomi.sdk.Logger;

import io.didomi.sdk.config.ConfigLoader;

public class ConfigurationGate {

    public static boolean isConsentEnabled(ConfigLoader configLoader ,boolean enabled) {
        if (configLoader == null) {
            Logger.d("configurationRepository shouldn't be null.");
            return false;
        }

        return configLoader.getSdkConfig().getPreferences().isConsentEnabled() || enabled;
    }
}
