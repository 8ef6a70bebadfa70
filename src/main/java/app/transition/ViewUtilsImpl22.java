package app.transition;

/**
 * ViewUtils' helpers from API 22 on: the same calls as below it.
 */
class ViewUtilsImpl22 extends ViewUtilsImpl21 {
}
