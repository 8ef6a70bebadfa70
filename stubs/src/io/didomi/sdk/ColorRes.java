// Stand-in for the Didomi consent SDK's colours of its rows (see Didomi.java): the app's consent
// colours, for a focused label, an unfocused one and an unfocused checkbox.
package io.didomi.sdk;

public final class ColorRes {

    public static final int focusedColor = R.color.consent_focused_text;
    public static final int unfocusedColor = R.color.consent_text;
    public static final int checkBoxUnfocusedColor = R.color.consent_checkbox_tint;

    private ColorRes() {
    }
}
