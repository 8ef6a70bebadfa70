/*
 * A list for menu items whose layout is chosen once at init from the app-wide menu layout setting:
 * either a two-column staggered grid with spacing decoration, or a plain vertical list. Setting an
 * adapter first clears the previous one, which releases its references before the list lets go of
 * it.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.DimenResources
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import app.menu.MenuAdapter
import app.binding.SpacingDecoration

class DrawerRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    private var drawerAdapter: MenuAdapter? = null

    fun clearAdapter() {
        drawerAdapter?.clearReferences()
        drawerAdapter = null
        this.adapter = null
    }

    fun setDrawerAdapter(adapter: MenuAdapter?) {
        clearAdapter()
        drawerAdapter = adapter
        this.adapter = adapter
    }

    override fun initViews() {
        super.initViews()
        // Only the GRID value selects the grid; any other value gets the linear list.
        if (AppCore.menuLayout == Startup.LayoutType.GRID) {

            // grid decorator
            this.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // Dimensions are read in pixels and truncated to Int, so 12.7 becomes 12. The
            // decoration is added once, when the views are initialised.
            addItemDecoration(SpacingDecoration(resources.getDimension(DimenResources.bottomMargin).toInt(),
                    resources.getDimension(DimenResources.spacing).toInt()))
        } else {
            this.layoutManager = LinearLayoutManager(this.context)
        }
    }
}
