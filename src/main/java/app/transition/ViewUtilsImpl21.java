package app.transition;

/**
 * ViewUtils' helpers from API 21 on: the same calls as below it.
 */
class ViewUtilsImpl21 extends ViewUtilsImpl19 {
}
