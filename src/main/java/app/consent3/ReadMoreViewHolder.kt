/*
 * Builds a read-more row that has two text views. create inflates the layout, the constructor
 * finds the title and description views once, and bindTitleAndDescription fills both in one call.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class ReadMoreViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): ReadMoreViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_read_more,
                parent,
                false
            )
            return ReadMoreViewHolder(rootView)
        }
    }

    private val titleView: TextView = rootView.findViewById(R.id.read_more_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.read_more_description)

    /**
     * Sets both views together so a recycled row never shows one new string next to one old
     * string.
     */
    fun bindTitleAndDescription(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }
}
