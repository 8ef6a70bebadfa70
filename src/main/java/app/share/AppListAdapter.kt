/*
 * Shows installed apps in a RecyclerView, one row per app with its icon and label, and passes a
 * tapped row's app to the optional listener. onCreateViewHolder inflates a row and
 * onBindViewHolder hands the item at that position to the holder. The holder stores that item, so
 * a later click reports whatever app was bound most recently.
 */
package app.share

import android.content.pm.ApplicationInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.context2.R

class AppListAdapter(
    private val items: List<ApplicationInfo>,
    private var listener: OnAppSelectedListener?
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    interface OnAppSelectedListener {
        fun onAppSelected(app: ApplicationInfo?)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.share_content_row, parent, false)

        return AppViewHolder(view)
    }

    override fun getItemCount() = items.size

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Holds the last bound item. It is null until bind runs, so a click before binding passes
         * null to the listener.
         */
        private var app: ApplicationInfo? = null

        init {
            // The click listener is set once per holder. Holders are reused across positions, so
            // onClick reads app when the click happens. This init block only touches itemView,
            // because icon and label are initialized after it in declaration order.
            itemView.setOnClickListener(this)
        }

        private val icon: ImageView = itemView.findViewById(R.id.imageView)
        private val label: TextView = itemView.findViewById(R.id.textView)

        override fun onClick(v: View) {
            listener?.onAppSelected(app)
        }

        fun bind(item: ApplicationInfo) {
            app = item

            // Icon and label are loaded through the application's PackageManager on every bind.
            val packageManager = icon.context.applicationContext.packageManager

            icon.setImageDrawable(app?.loadIcon(packageManager))
            label.text = app?.loadLabel(packageManager)
        }
    }
}
