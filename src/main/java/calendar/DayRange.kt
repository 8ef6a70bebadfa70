/*
 * Picks how many day pages WeekPagerAdapter shows: seven or fourteen.
 */
package calendar

enum class DayRange {
    SEVEN_DAY,
    FOURTEEN_DAY;
}
