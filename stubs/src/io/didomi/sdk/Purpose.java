// Stand-in for the Didomi consent SDK's purpose (see Didomi.java), as the configuration describes
// it: its id, its name and its id in the IAB's list.
package io.didomi.sdk;

public class Purpose implements DataProcessing {

    private String id;
    private String iabId;
    private String name;
    private String description;
    private boolean specialFeature;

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

    public String getDescription() {
        return description;
    }

    /** A special feature of the IAB's list rather than a purpose. */
    public boolean isSpecialFeature() {
        return specialFeature;
    }
}
