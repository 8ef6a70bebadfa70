/*
 * Supplies a RecyclerView holder that binds no data. create inflates the empty layout with the
 * parent's layout params but leaves attaching to the RecyclerView.
 */
package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class EmptyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): EmptyViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.consent_empty,
                parent,
                false
            )
            return EmptyViewHolder(rootView)
        }
    }
}
