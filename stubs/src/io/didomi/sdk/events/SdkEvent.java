// Stand-in for a Didomi SDK event (see ../Didomi.java): the user's consent choices changed.
package io.didomi.sdk.events;

public class SdkEvent {
}
