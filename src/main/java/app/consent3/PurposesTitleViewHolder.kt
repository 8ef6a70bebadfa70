/*
 * Builds the section title row for purposes in a RecyclerView. create inflates the layout, and
 * bindText sets the title on the text view that was found at construction.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class PurposesTitleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): PurposesTitleViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_purposes_title,
                parent,
                false
            )
            return PurposesTitleViewHolder(rootView)
        }
    }

    private val titleView: TextView = rootView.findViewById(R.id.purposes_section_title)

    /**
     * A recycled holder still shows the previous title until this is called again.
     */
    fun bindText(text: String) {
        titleView.text = text
    }
}
