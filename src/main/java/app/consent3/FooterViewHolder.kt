/*
 * Supplies a RecyclerView holder for the footer row. create inflates its layout under the parent,
 * and the holder has no bind method, so the row shows what the layout holds.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class FooterViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): FooterViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_footer,
                parent,
                false
            )
            return FooterViewHolder(rootView)
        }
    }
}
