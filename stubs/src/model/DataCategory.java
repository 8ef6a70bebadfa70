// Stand-in for the Didomi consent SDK's model (see io/didomi/sdk/Didomi.java): a category of the data
// that a vendor processes, named as a data processing.
package model;

import io.didomi.sdk.DataProcessing;

public class DataCategory implements DataProcessing {

    private String name;

    @Override
    public String getName() {
        return name;
    }
}
