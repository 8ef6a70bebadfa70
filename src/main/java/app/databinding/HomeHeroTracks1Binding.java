/*
 * Renders a track hero slide from a Tracks1VM: two images, two texts, and a favourite button whose
 * visibility and selected state come from LiveData. Seven LiveData slots report through
 * onFieldChange as bit 1 << slot; setViewModel adds 0x80 and invalidateAll sets 0x100. Any pending
 * bit makes executeBindings re-register all seven observers and reapply every view, so each value
 * on screen reflects the view model at the latest pass. The slide URL behind the background is
 * read directly from the view model rather than observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.bootstrap.BR;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_tracks1: the theme image (else the slide's) under the track's artwork, and on a
 * scrim the title and artist, with the favourite (shown when favourites are configured, selected
 * for a favourite) and more buttons. Slots 0 to 6 observe the view model LiveData in the order of
 * the flags below.
 */
public class HomeHeroTracks1Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Artwork and background are located by id into slots 1 and 2; the texts and buttons come
        // from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.artwork, 1);
        sViewsWithIds.put(ViewIds.background, 2);
    }

    @NonNull
    public final ImageView artwork;
    @NonNull
    public final ImageView background;
    @NonNull
    private final AimTextView titleText;
    @NonNull
    private final AimTextView artistText;
    @NonNull
    private final ImageButton favouriteButton;
    @NonNull
    private final ImageButton moreButton;

    @Nullable
    protected Tracks1VM viewModel;

    public HomeHeroTracks1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private HomeHeroTracks1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven observable slots, matching the seven LiveData registered in executeBindings.
        super(bindingComponent, root, 7);
        this.artwork = (ImageView) bindings[1];
        this.background = (ImageView) bindings[2];
        this.titleText = (AimTextView) bindings[3];
        this.artistText = (AimTextView) bindings[4];
        this.favouriteButton = (ImageButton) bindings[5];
        this.moreButton = (ImageButton) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Artwork and background, located by id, keep their tags.
        titleText.setTag(null);
        artistText.setTag(null);
        favouriteButton.setTag(null);
        moreButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is the full-rebind bit.
            dirtyFlags = 0x100L;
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
        if (BR.viewModel == variableId) {
            setViewModel((Tracks1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * The adapter's holder reads it back for sharing.
     */
    public void setViewModel(@Nullable Tracks1VM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x80 marks the view model, so the next pass fetches all LiveData from it.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public Tracks1VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n. For example, favourite on slot 6 sets 0x40 and favouritesEnabled
        // on slot 5 sets 0x20.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 7) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Captured before the early return so the click lambdas hold the view model of this pass.
        final Tracks1VM vm = viewModel;
        // Any bit rebinds everything, so an artist change alone also reloads both images.
        if (dirty == 0L) {
            return;
        }
        // Each getter is skipped when there is no view model, leaving null registrations that
        // release the old observers.
        LiveData<String> title = vm != null ? vm.getTitleLiveData() : null;
        LiveData<String> artist = vm != null ? vm.getArtistLiveData() : null;
        LiveData<String> artworkUrl = vm != null ? vm.getArtworkUrlLiveData() : null;
        LiveData<String> theme = vm != null ? vm.getThemeLiveData() : null;
        LiveData<Integer> iconRes = vm != null ? vm.getIconResLiveData() : null;
        LiveData<Boolean> favouritesEnabled = vm != null ? vm.getFavouritesEnabledLiveData() : null;
        LiveData<Boolean> favourite = vm != null ? vm.getFavouriteLiveData() : null;
        // Slot numbers must match the bit list at the end of the class.
        updateLiveDataRegistration(0, title);
        updateLiveDataRegistration(1, artist);
        updateLiveDataRegistration(2, artworkUrl);
        updateLiveDataRegistration(3, theme);
        updateLiveDataRegistration(4, iconRes);
        updateLiveDataRegistration(5, favouritesEnabled);
        updateLiveDataRegistration(6, favourite);
        // A track without a feature theme image stands on the slide's image.
        String slideUrl = vm != null && vm.getHeroSlide() != null ? vm.getHeroSlide().getUrl() : null;
        // The theme value goes first and the slide URL second. The slide is not a LiveData, so
        // changing it alone triggers no rebind; the new URL is picked up on the next pass,
        // whatever starts it.
        ImageViewLoaderKt.loadImage(background, theme != null ? theme.getValue() : null, slideUrl, null, null, null, null, null, null);
        // The artwork has no second URL; the icon resource goes in the fourth position.
        ImageViewLoaderKt.loadImage(artwork, artworkUrl != null ? artworkUrl.getValue() : null, null,
                iconRes != null ? iconRes.getValue() : null, null, null, null, null, null);
        TextBindingAdapters.setText(titleText, title != null ? title.getValue() : null);
        TextBindingAdapters.setText(artistText, artist != null ? artist.getValue() : null);
        // safeUnbox turns null into false, so the button is GONE, taking no space in the layout,
        // until favouritesEnabled holds true.
        favouriteButton.setVisibility(safeUnbox(favouritesEnabled != null ? favouritesEnabled.getValue() : null) ? View.VISIBLE : View.GONE);
        // Unselected while favourite is null or false.
        favouriteButton.setSelected(safeUnbox(favourite != null ? favourite.getValue() : null));
        // Cleared, along with the more handler, when no view model is set.
        favouriteButton.setOnClickListener(vm == null ? null : v -> vm.onFavouriteClicked());
        moreButton.setOnClickListener(vm == null ? null : v -> vm.onMoreClicked());
    }
    // 0x1 title, 0x2 artist, 0x4 artworkUrl, 0x8 theme, 0x10 iconRes, 0x20 favouritesEnabled, 0x40 favourite, 0x80 viewModel, 0x100 rebind all
    private long dirtyFlags = -1L;
}
