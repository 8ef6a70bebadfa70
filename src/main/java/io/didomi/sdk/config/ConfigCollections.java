/*
 * Supplies a new empty ArrayList on each call and never reads its argument.
 */
package io.didomi.sdk.config;

import java.util.ArrayList;
import java.util.Collection;

public final class ConfigCollections {

    public static Collection emptyCollection(MasterConfig masterConfig) {
        return new ArrayList<>();
    }
}
