package app.resources;

import app.bootstrap.R;

/**
 * Drawable ids of the player's media session actions, under the names their callers use.
 */
public final class PlayerDrawables {
    public static final int rew = R.drawable.ic_rewind;
    public static final int ffwd = R.drawable.ic_fast_forward;
}
