/*
 * Maps nine views and keeps the bound NowPlaying1VM; each rebind reads ten LiveData from it to
 * fill the images, texts, visibilities and button listeners. setViewModel or invalidateAll raises
 * a dirty bit and asks for a rebind. A change in any registered LiveData reaches onFieldChange,
 * which raises the bit for its slot. executeBindings takes and clears the bits under the lock and
 * re-registers all ten slots against the current view model. It reloads each image only when its
 * bits are dirty, and sets every text, visibility and listener on each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_now_playing1: the background shows the view model's image (else its thumbnail),
 * the artwork its thumbnail with the hero icon as placeholder; the adapter clears both on recycle.
 * A strip over the background's foot holds the artwork, the label, the primary and secondary texts,
 * and the favourite, more info and more buttons.
 * Bits: 1 image URL, 2 thumbnail URL, 4 hero icon, 8 label, 16 primary text, 32 secondary text,
 * 64 has primary text, 128 has secondary text, 256 favourite enabled, 512 favourite state,
 * 1024 view model, 2048 full rebind.
 */
public class HomeHeroNowPlaying1Binding extends ViewDataBinding {

    /**
     * artwork and background are found by id at slots 1 and 2; the rest have their binding tags
     * cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.artwork, 1);
        sViewsWithIds.put(ViewIds.background, 2);
    }

    @NonNull
    public final ImageView artwork;
    @NonNull
    public final ImageView background;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final ImageButton favouriteButton;
    @NonNull
    public final ImageButton moreInfoButton;
    @NonNull
    public final ImageButton moreButton;

    @Nullable
    protected NowPlaying1VM viewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 2048, the
     * full-rebind bit.
     */
    private long dirtyFlags = -1L;

    public HomeHeroNowPlaying1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 1 and 2 are the id-mapped images, 3 to 8 the texts and buttons in field
        // order, and 0 a view whose tag is cleared with theirs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private HomeHeroNowPlaying1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten local fields, one per LiveData registered in executeBindings; slot n maps to dirty
        // bit 1 << n.
        super(bindingComponent, root, 10);
        this.artwork = (ImageView) bindings[1];
        this.background = (ImageView) bindings[2];
        this.labelText = (TextView) bindings[3];
        this.primaryText = (TextView) bindings[4];
        this.secondaryText = (TextView) bindings[5];
        this.favouriteButton = (ImageButton) bindings[6];
        this.moreInfoButton = (ImageButton) bindings[7];
        this.moreButton = (ImageButton) bindings[8];
        // Skips 1 and 2, the id-mapped images, and clears the binding tag on slot 0 and the six
        // views at 3 to 8.
        for (int i = 0; i < 9; i++) {
            if (i != 1 && i != 2) ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which lies in both image masks (0xC03 and 0xC06), so
            // both images reload.
            dirtyFlags = 2048L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only viewModel is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((NowPlaying1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * Also read back by the adapter's holder for sharing.
     */
    public void setViewModel(@Nullable NowPlaying1VM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 1024 is also in both image masks, so a new view model reloads both images.
            dirtyFlags |= 1024L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public NowPlaying1VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData changes arrive with fieldId BR._all; anything else returns false, which tells
        // the library no rebind is needed.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1 << n; for example, the label LiveData in slot 3 sets 8. Slots run
            // 0 to 9, so they stay below the view model bit 1024.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            // Cleared before anything is bound, so a change that arrives during the pass raises
            // new bits instead of being wiped.
            dirtyFlags = 0L;
        }
        NowPlaying1VM vm = viewModel;
        // With no view model every LiveData is null, so the registrations below drop the old
        // observers and all views are bound from nulls.
        LiveData<String> imageUrl = vm != null ? vm.getImageUrl() : null;
        LiveData<String> thumbnailUrl = vm != null ? vm.getThumbnailUrl() : null;
        LiveData<Integer> heroIconResId = vm != null ? vm.getHeroIconResId() : null;
        LiveData<String> label = vm != null ? vm.getPrimaryLabel() : null;
        LiveData<String> primary = vm != null ? vm.getPrimaryText() : null;
        LiveData<String> secondary = vm != null ? vm.getSecondaryText() : null;
        LiveData<Boolean> hasPrimary = vm != null ? vm.getHasPrimaryText() : null;
        LiveData<Boolean> hasSecondary = vm != null ? vm.getHasSecondaryText() : null;
        LiveData<Boolean> favouriteEnabled = vm != null ? vm.getFavouriteEnabled() : null;
        LiveData<Boolean> favouriteState = vm != null ? vm.getFavouriteState() : null;
        // Re-registering each pass keeps slot n on the current view model's LiveData; passing the
        // same object again keeps the existing observer.
        updateLiveDataRegistration(0, imageUrl);
        updateLiveDataRegistration(1, thumbnailUrl);
        updateLiveDataRegistration(2, heroIconResId);
        updateLiveDataRegistration(3, label);
        updateLiveDataRegistration(4, primary);
        updateLiveDataRegistration(5, secondary);
        updateLiveDataRegistration(6, hasPrimary);
        updateLiveDataRegistration(7, hasSecondary);
        updateLiveDataRegistration(8, favouriteEnabled);
        updateLiveDataRegistration(9, favouriteState);
        String image = imageUrl != null ? imageUrl.getValue() : null;
        String thumbnail = thumbnailUrl != null ? thumbnailUrl.getValue() : null;
        // 0xC03 is full rebind, view model, image URL and thumbnail URL. A thumbnail change sets
        // 2, and 2 & 0xC03 = 2, so the background reloads; a label change sets 8, which misses the
        // mask.
        if ((dirty & 0xC03L) != 0L) {
            ImageViewLoaderKt.loadImage(background, image, thumbnail, null, null, null, null, null, null);
        }
        // 0xC06 has the hero icon bit 4 but not the image URL bit 1, so an image URL change
        // reloads only the background.
        if ((dirty & 0xC06L) != 0L) {
            ImageViewLoaderKt.loadImage(artwork, thumbnail, null, heroIconResId != null ? heroIconResId.getValue() : null, null, null, null, null, null);
        }
        // Texts, visibilities and listeners are not gated by dirty bits and are reapplied on every
        // pass.
        TextBindingAdapters.setText(labelText, label != null ? label.getValue() : null);
        TextBindingAdapters.setText(primaryText, primary != null ? primary.getValue() : null);
        TextBindingAdapters.setText(secondaryText, secondary != null ? secondary.getValue() : null);
        // safeUnbox turns a null Boolean into false, so a missing view model or unset value hides
        // the view.
        primaryText.setVisibility(safeUnbox(hasPrimary != null ? hasPrimary.getValue() : null) ? View.VISIBLE : View.GONE);
        secondaryText.setVisibility(safeUnbox(hasSecondary != null ? hasSecondary.getValue() : null) ? View.VISIBLE : View.GONE);
        favouriteButton.setVisibility(safeUnbox(favouriteEnabled != null ? favouriteEnabled.getValue() : null) ? View.VISIBLE : View.GONE);
        // The selected state follows the favourite state and is false when there is no value.
        favouriteButton.setSelected(safeUnbox(favouriteState != null ? favouriteState.getValue() : null));
        // Each listener captures this pass's vm; when vm is null the listeners are removed.
        favouriteButton.setOnClickListener(vm == null ? null : v -> vm.onFavouriteClicked());
        moreInfoButton.setOnClickListener(vm == null ? null : v -> vm.onMoreInfoClicked());
        moreButton.setOnClickListener(vm == null ? null : v -> vm.onMoreClicked());
    }
}
