package alarm3

/**
 * The config an alarm manager is given through setConfig.
 */
interface BaseAlarmConfig
