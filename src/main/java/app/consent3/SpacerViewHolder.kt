/*
 * Supplies a RecyclerView holder for a spacer row with nothing to bind. create inflates the spacer
 * layout with the parent's layout params and leaves attaching to the RecyclerView.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class SpacerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): SpacerViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_spacer,
                parent,
                false
            )
            return SpacerViewHolder(rootView)
        }
    }
}
