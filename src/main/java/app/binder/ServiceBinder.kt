/*
 * Abstract Binder base typed by a BinderConfig subtype, with no members.
 */
package app.binder

import android.os.Binder

abstract class ServiceBinder<WConfig : BinderConfig>: Binder() {
}
