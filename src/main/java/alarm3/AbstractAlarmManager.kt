package alarm3

/**
 * Holds the alarms by id and takes its config after creation. addAlarm and hasAlarm are putAlarm
 * and isAlarmRegistered under the AlarmScheduler names.
 */
abstract class AbstractAlarmManager<AConfig : BaseAlarmConfig, AlarmType : Alarm> : AlarmScheduler<AlarmType> {

  abstract val alarms: Map<Int, AlarmType>

  abstract fun setConfig(config: AConfig)

  abstract fun putAlarm(alarm: AlarmType)

  abstract fun isAlarmRegistered(alarm: AlarmType): Boolean

  override fun addAlarm(event: AlarmType) = putAlarm(event)

  override fun hasAlarm(event: AlarmType): Boolean = isAlarmRegistered(event)
}
