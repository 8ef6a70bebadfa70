package app.transition;

/**
 * ViewUtils' helpers from API 23 on: the same calls as below it.
 */
class ViewUtilsImpl23 extends ViewUtilsImpl22 {
}
