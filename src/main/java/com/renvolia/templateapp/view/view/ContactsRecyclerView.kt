/*
 * A two-column vertical grid for contact items. The adapter is held in a field so that
 * clearAdapter can refresh its items and then detach it from the list.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.adapter.BaseRecyclerView
import contacts.ContactAdapter

class ContactsRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    private var contactsAdapter: ContactAdapter? = null

    fun clearAdapter() {
        contactsAdapter?.refreshItems()
        contactsAdapter = null
        this.adapter = null
    }

    /**
     * Replaces the held adapter without refreshing the previous one; only clearAdapter does that.
     */
    fun setStationSwitcherAdapter(adapter: ContactAdapter) {
        contactsAdapter = adapter
        this.adapter = adapter
    }

    override fun initViews() {
        // Two spans laid out vertically and not reversed, so items fill rows of two from the top.
        this.layoutManager = GridLayoutManager(this.context, 2, LinearLayoutManager.VERTICAL, false)
    }
}
