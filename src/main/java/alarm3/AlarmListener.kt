package alarm3

/**
 * A listener for alarm events.
 *
 */
interface AlarmListener {

  /**
   * On alarm set.
   *
   * @param alarm alarm
   */
  fun onAlarmSet(alarm: Alarm)

  /**
   * On alarm cancelled.
   *
   * @param alarm alarm
   */
  fun onAlarmCancelled(alarm: Alarm)
}
