package alarm3

/**
 * Defines the management of alarms.
 *
 */
interface AlarmScheduler<AlarmType : Alarm> {

  /**
   * Listener add
   *
   * @param listener listener
   */
  fun addListener(listener: AlarmListener)

  /**
   * Listener remove
   *
   * @param listener listener
   */
  fun removeListener(listener: AlarmListener)

  /**
   * Add an event
   *
   * @param event event
   */
  fun addAlarm(event: AlarmType)

  /**
   * Has event
   *
   * @param event event
   */
  fun hasAlarm(event: AlarmType): Boolean
}
