/*
 * An open settings type, used as the bound for ConsentManagerBase.
 */
package consent.state

open class ConsentSettings {
	@Suppress("unused")
	companion object ConsentSettingsCompanion
}
