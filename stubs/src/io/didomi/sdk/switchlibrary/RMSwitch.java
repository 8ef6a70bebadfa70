// Stand-in for the Didomi consent SDK's two-state switch: the AppCompat switch, whose thumb moves
// at once when the animation duration is 0.
package io.didomi.sdk.switchlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class RMSwitch extends SwitchCompat {

    private long animationDuration = -1;

    public RMSwitch(Context context) {
        super(context);
    }

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (animationDuration == 0) {
            jumpDrawablesToCurrentState();
        }
    }
}
