/*
 * Builds the title row of a RecyclerView list. create inflates the row layout under the given
 * parent, and bindText can then be called again and again to replace the title string.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class AppTitleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): AppTitleViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_app_title,
                parent,
                false
            )
            return AppTitleViewHolder(rootView)
        }
    }

    private val root: View = rootView
    /**
     * Looked up once at construction, so a rebind only sets text.
     */
    private val titleView: TextView = rootView.findViewById(R.id.app_title)

    fun bindText(text: String) {
        titleView.text = text
    }
}
