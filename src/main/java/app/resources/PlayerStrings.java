package app.resources;

import app.bootstrap.R;

/**
 * String ids of the player's media session actions, under the names their callers use.
 */
public final class PlayerStrings {
    public static final int B_REWIND = R.string.rewind;
    public static final int B_FAST_FORWARD = R.string.fast_forward;
}
