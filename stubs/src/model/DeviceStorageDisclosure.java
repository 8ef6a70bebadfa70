// Stand-in for the Didomi consent SDK's model (see io/didomi/sdk/Didomi.java): one device storage
// disclosure of a vendor (a cookie, web or app storage), as the IAB's disclosure JSON gives it.
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceStorageDisclosure {

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("type")
    private String storageType;

    @SerializedName("maxAgeSeconds")
    private Long durationSeconds;

    @SerializedName("domain")
    private String domain;

    @SerializedName("description")
    private String description;

    @SerializedName("purposes")
    private List<String> processingIds;

    public String getIdentifier() {
        return identifier;
    }

    public String getStorageType() {
        return storageType;
    }

    public Long getDurationSeconds() {
        return durationSeconds;
    }

    public String getDomain() {
        return domain;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getProcessingIds() {
        return processingIds;
    }
}
