/*
 * Contract an alarm-days screen's host fulfils by exposing its page navigator.
 */
package app.alarm

import app.feature2.PageNavigator

interface AlarmDaysHost
{
    val navigator: PageNavigator
}
