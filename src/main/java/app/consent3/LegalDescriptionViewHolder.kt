/*
 * Builds the legal description row of a RecyclerView list. create inflates the layout, the
 * constructor finds the description text view once, and bindText sets its string whenever it is
 * called.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class LegalDescriptionViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): LegalDescriptionViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_legal_description,
                parent,
                false
            )
            return LegalDescriptionViewHolder(rootView)
        }
    }

    /**
     * Found in the inflated view at construction and reused when the holder is rebound.
     */
    private val textView: TextView = rootView.findViewById(R.id.legal_description)

    fun bindText(text: String) {
        textView.text = text
    }
}
