/*
 * Holds one contact menu entry: its action type, icon drawable and title.
 */
package contact

import androidx.annotation.DrawableRes

data class Contact(
    val type: ContactType,
    @DrawableRes val iconRes: Int,
    val title: String
) {
    enum class ContactType {
        CALL, WHATSAPP, SMS, EMAIL, RECORD
    }
}
