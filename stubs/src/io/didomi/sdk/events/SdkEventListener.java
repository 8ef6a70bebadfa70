// Stand-in for the Didomi SDK event listener (see ../Didomi.java).
package io.didomi.sdk.events;

public interface SdkEventListener {
    void onEvent(SdkEvent event);
}
