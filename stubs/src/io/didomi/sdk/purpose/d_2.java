// Stand-in for the Didomi consent SDK's listener of its purposes list (see io/didomi/sdk/Didomi.java):
// told when a purpose's or a category's switch changes state.
package io.didomi.sdk.purpose;

import io.didomi.sdk.Purpose;

public interface d_2 {

    void a(PurposeCategory category, int state);

    void b(Purpose purpose, int state);
}
