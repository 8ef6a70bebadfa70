// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. Told when the user changes a vendor's consent.
package iab;

public interface VendorCallback {
}
