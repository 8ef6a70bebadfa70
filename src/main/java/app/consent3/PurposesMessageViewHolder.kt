/*
 * Builds the purposes message row of a RecyclerView list. create inflates the row layout under the
 * parent, the constructor caches the message text view, and bindText writes the given string into
 * it.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class PurposesMessageViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): PurposesMessageViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_purposes_message,
                parent,
                false
            )
            return PurposesMessageViewHolder(rootView)
        }
    }

    private val root: View = rootView
    /**
     * Kept as a field so that a rebind skips the view lookup.
     */
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    fun bindText(text: String) {
        messageView.text = text
    }
}
