// Stand-in for the Didomi consent SDK's vendor model (see io/didomi/sdk/Didomi.java): the class that
// the configuration's and the IAB v1 list's vendors are read as.
package model;

import io.didomi.sdk.Vendor;

public class VendorAdapter extends Vendor {
}
