// Stand-in for the Didomi consent SDK's three-state switch (off, unset, on): a tap moves it on by
// one state, and each change is told to its observers. Each state shows as one plain colour.
package io.didomi.sdk.switchlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RMTristateSwitch extends View {

    public static final int STATE_LEFT = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_RIGHT = 2;

    private static final int[] STATE_COLORS = {Color.GRAY, Color.LTGRAY, Color.rgb(0x2E, 0x7D, 0x32)};

    /** Told of each change of state. */
    public interface a_2 {
        void a(RMTristateSwitch rmTristateSwitch, int state);
    }

    private final List<a_2> observers = new ArrayList<>();
    private int state = STATE_MIDDLE;

    public RMTristateSwitch(Context context) {
        this(context, null);
    }

    public RMTristateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(STATE_COLORS[state]);
        setOnClickListener(view -> setState(state == STATE_RIGHT ? STATE_LEFT : state + 1, true));
    }

    public int getState() {
        return state;
    }

    /** Sets the state without telling the observers. */
    public void setState(int state) {
        setState(state, false);
    }

    private void setState(int state, boolean notify) {
        this.state = state;
        setBackgroundColor(STATE_COLORS[state]);
        if (notify) {
            for (a_2 observer : new ArrayList<>(observers)) {
                observer.a(this, state);
            }
        }
    }

    /** Adds an observer of the state. */
    public void q(a_2 observer) {
        observers.add(observer);
    }

    /** Removes every observer. */
    public void u() {
        observers.clear();
    }
}
