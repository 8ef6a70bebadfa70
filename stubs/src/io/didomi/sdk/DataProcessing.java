// Stand-in for the Didomi consent SDK's data processing (see Didomi.java): what a purpose or a feature
// shares, its name.
package io.didomi.sdk;

public interface DataProcessing {

    String getName();
}
