/*
 * Supplies a RecyclerView holder for a row that binds no data. create inflates the bottom spacer
 * layout under the parent, and the holder keeps nothing beyond the inflated view.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class BottomSpacerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): BottomSpacerViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_bottom_spacer,
                parent,
                false
            )
            return BottomSpacerViewHolder(rootView)
        }
    }
}
