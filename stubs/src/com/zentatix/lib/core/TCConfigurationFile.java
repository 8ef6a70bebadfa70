// Stand-in for a configuration file of the outside Commanders Act-style consent SDK (com.zentatix),
// which no registry serves: only the members the app calls. It holds the file's JSON text.
package com.zentatix.lib.core;

public class TCConfigurationFile {

    private final String fullJson;

    TCConfigurationFile(String fullJson) {
        this.fullJson = fullJson;
    }

    public String getFullJson() {
        return fullJson;
    }
}
