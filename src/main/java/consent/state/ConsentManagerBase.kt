/*
 * An abstract base whose settings type is ConsentSettings or a subclass of it.
 */
package consent.state

abstract class ConsentManagerBase<CMConfig: ConsentSettings> : ConsentManagerContract<CMConfig>
