// Stand-in for the Didomi consent SDK's purpose category (see io/didomi/sdk/Didomi.java): a group of
// purposes that the preferences list under one row.
package io.didomi.sdk.purpose;

public class PurposeCategory {

    private final String id;

    public PurposeCategory(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
