/*
 * Configuration file for version information. The short constructor supplies the relative path
 * information/version and a null counter value, and both constructors pass everything else to the
 * base class.
 */
package com.zentatix.lib.privacy;

import android.content.Context;

import com.zentatix.lib.core.TCConfigurationFile;

/**
 * Configuration file for the CMP version information
 */
public class VersionConfigurationFile extends TCConfigurationFile {

    VersionConfigurationFile(int siteId, int configType, String counterName, String file, String counterValue, Context appContext) {
        super(siteId, configType, counterName, file, counterValue, appContext);
    }

    VersionConfigurationFile(int siteId, int configType, String counterName, Context appContext) {
        this(siteId, configType, counterName, "information/version", null, appContext);
    }
}
