// Stand-in for the Didomi consent SDK's model (see io/didomi/sdk/Didomi.java): the class that the
// IAB v2 list's vendors are read as.
package model;

import io.didomi.sdk.Vendor;

public class PurposeAdapter extends Vendor {
}
