package resources;

/**
 * Animation ids of the privacy centre's screen changes, under the names their callers use.
 */
public final class Anim {
    public static final int forwardEnter = R.anim.privacy_forward_enter;
    public static final int forwardExit = R.anim.privacy_forward_exit;
    public static final int backEnter = R.anim.privacy_back_enter;
    public static final int backExit = R.anim.privacy_back_exit;
}
