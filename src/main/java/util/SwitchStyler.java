package util;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import io.didomi.sdk.R;
import io.didomi.sdk.switchlibrary.RMSwitch;

/**
 * Gives the consent preferences' switches the consent colours: the focused colour when on, the
 * text colour when off.
 */
public final class SwitchStyler {
    public static final SwitchStyler instance = new SwitchStyler();

    private SwitchStyler() {
    }

    public void styleSwitch(RMSwitch switchView) {
        int on = ContextCompat.getColor(switchView.getContext(), R.color.consent_focused_text);
        int off = ContextCompat.getColor(switchView.getContext(), R.color.consent_checkbox_tint);
        ColorStateList tint = new ColorStateList(
                new int[][] {{android.R.attr.state_checked}, {}}, new int[] {on, off});
        switchView.setThumbTintList(tint);
        switchView.setTrackTintList(tint);
    }
}
