/*
 * Shows a one-row list whose single holder is bound to a VeltaRioSocialProfilesVM, and passes
 * profile clicks from that view model on to an outer ProfileClickListener. The adapter implements
 * the view model's click interface itself, so each click arrives here first and is then forwarded.
 * Each bind obtains the view model, registers this adapter as its listener and asks it to load
 * profiles. refreshItems clears both the lifecycle owner and the listener. After that call, clicks
 * are dropped and newly inflated holders get no lifecycle owner.
 */
package app.adapter.socialprofiles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.databinding.HomeVeltaRioSocialProfilesBinding
import app.model.socialprofile.SocialProfile
import com.renvolia.templateapp.core.ActivityViewModels.obtainViewModel
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.socialprofiles.VeltaRioSocialProfilesVM

class SocialProfilesAdapter(
    context: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private var listener: ProfileClickListener?
) : BaseFeatureAdapter<SocialProfilesAdapter.ProfileViewHolder>(),
    VeltaRioSocialProfilesVM.SocialProfileClickListener {

    /**
     * After refreshItems the listener is null, so clicks are dropped.
     */
    override fun onSocialProfileClick(socialProfile: SocialProfile) {
        listener?.onSocialProfileClick(socialProfile)
    }

    override fun refreshItems() {
        lifecycleOwner = null
        listener = null
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        // The view model is obtained again on every bind. Each time, the adapter registers itself
        // as listener again and calls loadProfiles again, so rebinding the row repeats the load.
        val vm = obtainViewModel(this, VeltaRioSocialProfilesVM::class).apply {
            setListener(this@SocialProfilesAdapter)
            loadProfiles()
        }
        holder.bindViewModel(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        // Holders inflated after refreshItems get a null lifecycle owner.
        with(DataBindingUtil.inflate<HomeVeltaRioSocialProfilesBinding>(LayoutInflater.from(parent.context), LayoutIds.HOME_CONTENT_BELT_SOCIAL_PROFILES, parent, false)) {
            // Data binding only observes LiveData in the layout when it has a lifecycle owner, so
            // this value decides whether the layout updates itself.
            lifecycleOwner = this@SocialProfilesAdapter.lifecycleOwner
            return BoundProfileViewHolder(this)
        }
    }

    override fun getItemCount(): Int {
        // Always a single row, because the one bound layout renders the whole set of profiles.
        // That is why onBindViewHolder ignores position.
        return 1
    }

    interface ProfileClickListener {
        fun onSocialProfileClick(socialProfile: SocialProfile)
    }

    abstract class ProfileViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<VeltaRioSocialProfilesVM>(view)

    /**
     * The only concrete holder. It runs the base binding step first and then sets the view model
     * on the generated binding.
     */
    class BoundProfileViewHolder(private val binding: HomeVeltaRioSocialProfilesBinding): ProfileViewHolder(binding.root) {
        override fun bindViewModel(vm: VeltaRioSocialProfilesVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }
    }

}
