package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.l1_2

internal class DividerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): DividerViewHolder {
            // Inflated against parent for layout params but not attached, since RecyclerView
            // attaches holder views itself.
            val rootView = LayoutInflater.from(parent.context).inflate(
                l1_2.B,
                parent,
                false
            )
            return DividerViewHolder(rootView)
        }
    }
}
