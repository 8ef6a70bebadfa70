/*
 * Builds a purposes message row from an alternate layout. It looks up the same purposes_message id
 * as PurposesMessageViewHolder, so both holders set text the same way while showing different
 * layouts.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class PurposesMessageAltViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): PurposesMessageAltViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_purposes_message_alt,
                parent,
                false
            )
            return PurposesMessageAltViewHolder(rootView)
        }
    }

    private val root: View = rootView
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    /**
     * Replaces the message text; a recycled holder keeps its old text until this is called.
     */
    fun bindText(text: String) {
        messageView.text = text
    }
}
