/*
 * Names four legal-basis constants; the enum declares no fields or methods.
 */
package app.consent.vendors;

public enum LegalBasis {
    CONSENT,
    LEGINT,
    ADDITIONAL,
    REQUIRED
}
