/*
 * Shows a fixed list of contacts as data-bound grid cells and routes taps back to one click
 * listener. Each bind fetches a ContactVM, points its listener at this adapter and gives it the
 * contact, so onContactClicked forwards clicks to the listener. refreshItems drops the lifecycle
 * owner and the listener.
 */
package contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.databinding.ContactItemGridCellBinding
import app.ui.util.isDestroyed2
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM
import contact.Contact

/**
 * Adapter for displaying contacts
 */
class ContactAdapter(context: Context,
                     private var lifecycleOwner: LifecycleOwner?,
                     private val contacts: List<Contact>,
                     private var listener: OnContactClickListener?) :
        BaseRecyclerView.BaseRecyclerAdapter<ContactAdapter.ContactViewHolder>(),
        ContactVM.Listener {

    interface OnContactClickListener {
        fun onContactClick(contact: Contact)
    }

    // region lifecycle methods

    override fun refreshItems() {
        lifecycleOwner = null
        listener = null
    }

    // endregion lifecycle methods

    // region recycler methods

    /**
     * Bind the given position to the relevant view holder
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact: Contact = contacts[position]
        // Obtained through ActivityViewModels for this adapter. The listener and contact are set
        // again on every bind, since a holder can be rebound to another position.
        val vm: ContactVM = ActivityViewModels.obtainViewModel(this, ContactVM::class)
        vm.setListener(this)
        vm.setContact(contact)
        holder.bindViewModel(vm)
    }

    /**
     * Create a new view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding: ContactItemGridCellBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                LayoutIds.contact_item_grid_cell,
                parent,
                false)
        // Lets LiveData in the binding follow the owner's lifecycle. The owner is read only when
        // the cell is created, so cells made after refreshItems get null.
        binding.setLifecycleOwner(lifecycleOwner)
        return BoundContactViewHolder(binding)
    }

    /**
     * View model callback for contact clicked
     */
    override fun onContactClicked(contact: Contact) {
        // Once refreshItems has set the listener to null, clicks do nothing.
        listener?.onContactClick(contact)
    }

    /**
     * Get the number of items
     */
    override fun getItemCount(): Int = contacts.size

    // endregion recycler methods

    abstract class ContactViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<ContactVM>(view)

    class BoundContactViewHolder(private val binding: ContactItemGridCellBinding) : ContactViewHolder(binding.root) {

        override fun onRecycled() {
            super.onRecycled()
            val ctx: Context = binding.root.context
            // Glide rejects requests for a destroyed activity, so the image is cleared only while
            // the context is alive. The clear keeps a recycled cell from later showing another
            // contact's picture.
            if (!ctx.isDestroyed2()) {
                Glide.with(ctx)
                        .clear(binding.image)

            }
        }

        override fun bindViewModel(vm: ContactVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }

    }

}
