/*
 * Declares two no-argument void callbacks that every implementer must provide.
 */
package app.consent.vendors;

public interface VendorActionListener {
    void onDisclosureBack();

    void onDisclosureDismiss();
}
