/*
 * Supplies a RecyclerView holder for a divider row with no bound data. create inflates the divider
 * layout, and the RecyclerView attaches it because attachToRoot is false.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class DividerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): DividerViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_divider,
                parent,
                false
            )
            return DividerViewHolder(rootView)
        }
    }
}
