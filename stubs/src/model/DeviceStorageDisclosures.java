// Stand-in for the Didomi consent SDK's model (see io/didomi/sdk/Didomi.java): a vendor's device
// storage disclosures, as the IAB's disclosure JSON gives them.
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceStorageDisclosures {

    @SerializedName("disclosures")
    private List<DeviceStorageDisclosure> disclosures;

    public List<DeviceStorageDisclosure> getDisclosures() {
        return disclosures;
    }

    /** Valid when there is a list and each disclosure names its identifier and storage type. */
    public boolean isValid() {
        if (disclosures == null) return false;
        for (DeviceStorageDisclosure disclosure : disclosures) {
            if (disclosure == null || disclosure.getIdentifier() == null || disclosure.getStorageType() == null) {
                return false;
            }
        }
        return true;
    }
}
