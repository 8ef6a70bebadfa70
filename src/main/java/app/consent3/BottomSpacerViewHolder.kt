package app.consent3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.l1_2

internal class BottomSpacerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): BottomSpacerViewHolder {
            // attachToRoot is false because RecyclerView adds the holder's view itself; parent
            // still supplies the layout params.
            val rootView = LayoutInflater.from(parent.context).inflate(
                l1_2.I,
                parent,
                false
            )
            return BottomSpacerViewHolder(rootView)
        }
    }
}
