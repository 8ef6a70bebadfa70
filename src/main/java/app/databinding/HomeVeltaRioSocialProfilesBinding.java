/*
 * Shows one view per social profile link of a VeltaRioSocialProfilesVM and routes a tap on each to
 * the matching dispatch method. setViewModel stores the model and sets dirty bit 0x1,
 * invalidateAll sets 0x2, and both request a rebind. executeBindings then clears the flags and
 * applies visibility and click listeners to all four views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.socialprofiles.VeltaRioSocialProfilesVM;

/**
 * Binds home_content_belt_social_profiles: one button per social profile the station has, each
 * opening that profile.
 */
public class HomeVeltaRioSocialProfilesBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.facebookProfile, 1);
        sViewsWithIds.put(ViewIds.instagramProfile, 2);
        sViewsWithIds.put(ViewIds.twitterProfile, 3);
        sViewsWithIds.put(ViewIds.youtubeProfile, 4);
    }

    public final View facebookProfile;
    public final View instagramProfile;
    public final View twitterProfile;
    public final View youtubeProfile;
    @Nullable
    protected VeltaRioSocialProfilesVM mViewModel;
    private long mDirtyFlags = -1L;

    public HomeVeltaRioSocialProfilesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four profile views at 1 to 4, as sViewsWithIds maps
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HomeVeltaRioSocialProfilesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.facebookProfile = (View) bindings[1];
        this.instagramProfile = (View) bindings[2];
        this.twitterProfile = (View) bindings[3];
        this.youtubeProfile = (View) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass runs, though with no model set that pass
        // changes nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A value of any other type passed under BR.viewModel fails the cast with a
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((VeltaRioSocialProfilesVM) variable);
            return true;
        }
        return false;
    }

    @Nullable
    public VeltaRioSocialProfilesVM getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable VeltaRioSocialProfilesVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 marks a new model; executeBindings clears it together with the 0x2
            // full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        VeltaRioSocialProfilesVM viewModel = mViewModel;
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // With no model, the views keep their layout visibility and any listeners from an earlier
        // pass.
        if (viewModel != null) {
            // A profile getter that returns null hides its view with GONE, so the view takes no
            // space. For example, a model with only Instagram and YouTube profiles shows just
            // those two views.
            facebookProfile.setVisibility(viewModel.getFacebookProfile() != null ? View.VISIBLE : View.GONE);
            instagramProfile.setVisibility(viewModel.getInstagramProfile() != null ? View.VISIBLE : View.GONE);
            twitterProfile.setVisibility(viewModel.getTwitterProfile() != null ? View.VISIBLE : View.GONE);
            youtubeProfile.setVisibility(viewModel.getYoutubeProfile() != null ? View.VISIBLE : View.GONE);
            // Listeners are set on all four views, hidden or not, and each captures the model of
            // this pass.
            facebookProfile.setOnClickListener(v -> viewModel.dispatchFacebookClick());
            instagramProfile.setOnClickListener(v -> viewModel.dispatchInstagramClick());
            twitterProfile.setOnClickListener(v -> viewModel.dispatchTwitterClick());
            youtubeProfile.setOnClickListener(v -> viewModel.dispatchYoutubeClick());
        }
    }
}
