/*
 * Holds one static fallback identifier string for all callers to share.
 */
package ui.style;

public final class FallbackConstants {

    public static String fallbackId = "Didomi_Fallback_Id";
}
