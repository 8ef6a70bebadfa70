package app;

/**
 * Animator ids of the app bar's state-list animators, under the names their callers use.
 */
public final class AnimatorResources {
    public static final int appbar_default = R.animator.appbar_default;
    public static final int appbar_raised = R.animator.appbar_raised;
}
