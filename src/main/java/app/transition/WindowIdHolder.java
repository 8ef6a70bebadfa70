package app.transition;

/**
 * What tells a view's window apart, as ViewUtils.getWindowOverlay hands it out.
 */
interface WindowIdHolder {
}
