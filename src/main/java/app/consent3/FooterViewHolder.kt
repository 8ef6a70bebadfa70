package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.l1_2

internal class FooterViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): FooterViewHolder {
            // Not attached to parent here; RecyclerView adds holder views itself, parent only
            // supplies layout params.
            val rootView = LayoutInflater.from(parent.context).inflate(
                l1_2.H,
                parent,
                false
            )
            return FooterViewHolder(rootView)
        }
    }
}
