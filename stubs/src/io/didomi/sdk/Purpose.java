// Stand-in for the Didomi consent SDK's purpose (see Didomi.java), as the configuration describes
// it: its id and its id in the IAB's list.
package io.didomi.sdk;

public class Purpose {

    private String id;
    private String iabId;

    public String getId() {
        return id;
    }

    public String getIabId() {
        return iabId;
    }
}
