package app.transition;

/**
 * ViewUtils' helpers from API 19 on: the same calls as below it.
 */
class ViewUtilsImpl19 extends ViewUtilsImpl {
}
