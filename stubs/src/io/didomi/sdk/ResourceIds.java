// Stand-in for the Didomi consent SDK's resource ids (see Didomi.java): the ids of its R that the
// vendor list names.
package io.didomi.sdk;

public final class ResourceIds {

    public static final int IAB_BADGE = R.string.didomi_iab_badge;

    private ResourceIds() {
    }
}
