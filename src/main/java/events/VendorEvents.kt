package events

import io.didomi.sdk.events.SdkEvent

/** The consent SDK's events of the vendors' choices, as the vendor list dispatches them. */
open class VendorEvent : SdkEvent()

class VendorAcceptEvent(val vendorId: String) : VendorEvent()

class VendorDenyEvent(val vendorId: String) : VendorEvent()

class AcceptAllVendorsEvent : VendorEvent()

class DenyAllVendorsEvent : VendorEvent()
