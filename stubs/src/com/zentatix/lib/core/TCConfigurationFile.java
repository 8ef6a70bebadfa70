// Stand-in for a configuration file of the outside Commanders Act-style consent SDK (com.zentatix),
// which no registry serves: only the members the app calls. It holds the file's JSON text.
package com.zentatix.lib.core;

import android.content.Context;

public class TCConfigurationFile {

    private final String fullJson;

    TCConfigurationFile(String fullJson) {
        this.fullJson = fullJson;
    }

    /** The SDK's file at this path for the site; here the asset "<file>.json", or none. */
    protected TCConfigurationFile(int siteId, int configType, String counterName, String file, String counterValue,
                                  Context appContext) {
        this(TCConfigurationFileFactory.read(appContext, file));
    }

    public String getFullJson() {
        return fullJson;
    }
}
