package alarm3

/**
 * Declares no members, so concrete subclasses must implement every AlarmScheduler method.
 */
abstract class AbstractAlarmManager<AConfig : ConfigurableManager, AlarmType : Alarm> : AlarmScheduler<AlarmType>
