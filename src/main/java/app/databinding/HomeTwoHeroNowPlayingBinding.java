/*
 * Binds a now playing hero slide to a HomeTwoNowPlayingVM whose state is split across eight
 * LiveData: image URL, icon URL and resource, title text and visibility, favourite visibility and
 * state, and action visibility. onFieldChange marks slot n as bit 1 << n. setViewModel adds 0x100,
 * setLifecycleOwner adds 0x200, and invalidateAll sets 0x400. On any pending bit, executeBindings
 * fetches all eight LiveData and re-registers them in slot order. It then loads both images, sets
 * the title and the buttons' states, and rebuilds the click handlers around the view model of that
 * pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a HomeTwoNowPlayingVM to the now playing hero slide: artwork, icon, title, favourite and
 * the two action buttons. Slots 0 to 7 observe the view model LiveData in the order of the flags below.
 */
public class HomeTwoHeroNowPlayingBinding extends ViewDataBinding {

    /**
     * No included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // All six children are located by id, so only the root carries a binding tag to clear.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.artwork, 1);
        sViewsWithIds.put(ViewIds.icon, 2);
        sViewsWithIds.put(ViewIds.titleText, 3);
        sViewsWithIds.put(ViewIds.favouriteButton, 4);
        sViewsWithIds.put(ViewIds.moreInfoButton, 5);
        sViewsWithIds.put(ViewIds.moreButton, 6);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMImageView artwork;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMImageView icon;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AimTextView titleText;
    @NonNull
    public final android.widget.ImageButton favouriteButton;
    @NonNull
    public final android.widget.ImageButton moreInfoButton;
    @NonNull
    public final android.widget.ImageButton moreButton;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM mViewModel;

    public HomeTwoHeroNowPlayingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeTwoHeroNowPlayingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observable slots, one for each LiveData.
        super(bindingComponent, root, 8);
        this.artwork = (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1];
        this.icon = (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[2];
        this.titleText = (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3];
        this.favouriteButton = (android.widget.ImageButton) bindings[4];
        this.moreInfoButton = (android.widget.ImageButton) bindings[5];
        this.moreButton = (android.widget.ImageButton) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x400 is the full-rebind bit; it replaces the initial all-ones value.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM value) {
        this.mViewModel = value;
        synchronized(this) {
            // 0x100 marks the view model, so every LiveData is fetched from it again.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class takes the owner first. The 0x200 bit then forces a pass that re-registers
        // the LiveData and reads their current values.
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n. For example, actionVisible on slot 7 sets 0x80.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 8) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Captured before the early return so the handlers bound below hold the view model of this
        // pass.
        final com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM viewModel = mViewModel;
        // Any bit rebinds every view, so a favourite change alone also reloads both images.
        if (dirtyFlags == 0) {
            return;
        }
        // Without a view model all eight are null, which releases the old observers and leaves the
        // title null and every flag false.
        androidx.lifecycle.LiveData<java.lang.String> viewModelImageUrl = viewModel != null ? viewModel.getImageUrl() : null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelIconUrl = viewModel != null ? viewModel.getIconUrl() : null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelIconResId = viewModel != null ? viewModel.getIconResId() : null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitleText = viewModel != null ? viewModel.getTitleText() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelTitleVisible = viewModel != null ? viewModel.getTitleVisible() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFavouriteVisible = viewModel != null ? viewModel.getFavouriteVisible() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFavourited = viewModel != null ? viewModel.getFavourited() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelActionVisible = viewModel != null ? viewModel.getActionVisible() : null;
        // Slot numbers must match the bit list at the end of the class.
        updateLiveDataRegistration(0, viewModelImageUrl);
        updateLiveDataRegistration(1, viewModelIconUrl);
        updateLiveDataRegistration(2, viewModelIconResId);
        updateLiveDataRegistration(3, viewModelTitleText);
        updateLiveDataRegistration(4, viewModelTitleVisible);
        updateLiveDataRegistration(5, viewModelFavouriteVisible);
        updateLiveDataRegistration(6, viewModelFavourited);
        updateLiveDataRegistration(7, viewModelActionVisible);
        // The artwork falls back to nothing and the icon to its resource while their URLs are unset.
        app.binding.image.ImageViewLoaderKt.loadImage(this.artwork, viewModelImageUrl != null ? viewModelImageUrl.getValue() : null, null, null, null, null, null, null, null);
        // The icon passes its URL first and its resource id fourth.
        app.binding.image.ImageViewLoaderKt.loadImage(this.icon, viewModelIconUrl != null ? viewModelIconUrl.getValue() : null, null, viewModelIconResId != null ? viewModelIconResId.getValue() : null, null, null, null, null, null);
        app.binding.text.TextBindingAdapters.setText(this.titleText, viewModelTitleText != null ? viewModelTitleText.getValue() : null);
        // safeUnbox maps null to false, so the title is GONE until titleVisible holds true.
        this.titleText.setVisibility(safeUnbox(viewModelTitleVisible != null ? viewModelTitleVisible.getValue() : null) ? View.VISIBLE : View.GONE);
        this.favouriteButton.setVisibility(safeUnbox(viewModelFavouriteVisible != null ? viewModelFavouriteVisible.getValue() : null) ? View.VISIBLE : View.GONE);
        // Selected only when favourited holds true.
        this.favouriteButton.setSelected(safeUnbox(viewModelFavourited != null ? viewModelFavourited.getValue() : null));
        // Only the more-info button follows actionVisible; the more button has no visibility
        // binding.
        this.moreInfoButton.setVisibility(safeUnbox(viewModelActionVisible != null ? viewModelActionVisible.getValue() : null) ? View.VISIBLE : View.GONE);
        // A null view model clears all three handlers.
        this.favouriteButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onFavouriteClicked());
        this.moreInfoButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onMoreInfoClicked());
        this.moreButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onMoreClicked());
    }
    // 0x1 viewModel.imageUrl, 0x2 viewModel.iconUrl, 0x4 viewModel.iconResId, 0x8 viewModel.titleText, 0x10 viewModel.titleVisible, 0x20 viewModel.favouriteVisible, 0x40 viewModel.favourited, 0x80 viewModel.actionVisible, 0x100 mViewModel, 0x200 lifecycle owner, 0x400 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
