package alarm3

/**
 * Defines an alarm event.
 *
 */
interface Alarm {

  /**
   * Alarm ID
   *
   * @return the identifier
   */
  fun getId(): Int

  /**
   * Get alarm enabled state
   *
   * @return is enabled
   */
  fun isEnabled(): Boolean

  /**
   * Set alarm enabled state
   *
   * @param enabled is enabled
   */
  fun setEnabled(enabled: Boolean)

  /**
   * Get alarm hour
   *
   * @return hour
   */
  fun getHour(): Int

  /**
   * Set alarm hour
   *
   * @param hour hour
   */
  fun setHour(hour: Int)

  /**
   * Get alarm minutes
   *
   * @return minutes
   */
  fun getMinute(): Int

  /**
   * Set alarm minutes
   *
   * @param minute minutes
   */
  fun setMinute(minute: Int)

  /**
   * Get the repeat days of the week
   *
   * @return array of repeat days
   */
  fun repeatDays(): BooleanArray

  /**
   * Get the snooze duration
   *
   * @return snooze minutes
   */
  fun getSnoozeMin(): Int

  /**
   * Set the snooze duration
   *
   * @param snoozeMin snooze minutes
   */
  fun setSnoozeMin(snoozeMin: Int)
}
