// Stand-in for the Didomi consent SDK's purpose (see Didomi.java), as the configuration describes
// it: its id, its name and its id in the IAB's list.
package io.didomi.sdk;

public class Purpose implements DataProcessing {

    private String id;
    private String iabId;
    private String name;

    public String getId() {
        return id;
    }

    public String getIabId() {
        return iabId;
    }

    @Override
    public String getName() {
        return name;
    }
}
