/*
 * Maps ten views and keeps the bound NowPlaying3VM; each rebind reads nine LiveData from it for
 * the background, the four strip texts and the favourite button. setViewModel and invalidateAll
 * raise a dirty bit and ask for a rebind, and a registered LiveData's change raises its slot's bit
 * through onFieldChange. executeBindings returns early when no bit is set. Otherwise it
 * re-registers all nine slots and reloads the background only when an image, view model or
 * full-rebind bit is dirty. Texts, visibilities and listeners are set on every pass.
 */
package app.databinding;

import android.text.TextUtils;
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
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_now_playing3: the image views found by id, which the adapter clears on recycle
 * (the background shows the hero image, the thumbnail when that fails), and the bottom strip with the title, artist, episode title and show time, the favourite button
 * (shown while the view model's isBusy says the track can be hearted, selected when it is) and the
 * more button. Slots 0 to 8 observe the LiveData in the order of the flags below.
 */
public class HomeHeroNowPlaying3Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 of the mapped array; the constructor leaves their tags alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.artwork, 1);
        sViewsWithIds.put(ViewIds.background, 2);
        sViewsWithIds.put(ViewIds.badge, 3);
    }

    @NonNull
    public final ImageView artwork;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final AimTextView titleText;
    @NonNull
    public final AimTextView artistText;
    @NonNull
    public final AimTextView episodeTitleText;
    @NonNull
    public final AimTextView showTimeText;
    @NonNull
    public final ImageButton favouriteButton;
    @NonNull
    public final ImageButton moreButton;

    @Nullable
    protected NowPlaying3VM viewModel;

    public HomeHeroNowPlaying3Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten entries for the views, while the constructor declares nine local fields: views and
        // observed LiveData are counted separately.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private HomeHeroNowPlaying3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local fields, slots 0 to 8, one per LiveData registered in executeBindings.
        super(bindingComponent, root, 9);
        this.artwork = (ImageView) bindings[1];
        this.background = (ImageView) bindings[2];
        this.badge = (ImageView) bindings[3];
        this.titleText = (AimTextView) bindings[4];
        this.artistText = (AimTextView) bindings[5];
        this.episodeTitleText = (AimTextView) bindings[6];
        this.showTimeText = (AimTextView) bindings[7];
        this.favouriteButton = (ImageButton) bindings[8];
        this.moreButton = (ImageButton) bindings[9];
        ((View) bindings[0]).setTag(null);
        // Starts at 4 to skip the id-mapped images; 4 to 9 are the four texts and two buttons.
        for (int i = 4; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is in the image mask 0x7c0, so a full rebind reloads the background.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NowPlaying3VM) variable);
            return true;
        }
        return false;
    }

    /**
     * The adapter's holder also reads it back for sharing.
     */
    public void setViewModel(@Nullable NowPlaying3VM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x200 is also in 0x7c0, so a new view model reloads the background.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public NowPlaying3VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bound of 9 keeps bits below 0x200, the view model bit; for example, slot 5, isBusy,
        // sets 0x20.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 9) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final NowPlaying3VM vm = viewModel;
        // With nothing dirty, registrations and views stay as they are.
        if (dirtyFlags == 0) {
            return;
        }
        LiveData<String> title = vm != null ? vm.getTitleText() : null;
        LiveData<String> artist = vm != null ? vm.getArtistText() : null;
        LiveData<String> episodeTitle = vm != null ? vm.getEpisodeTitle() : null;
        LiveData<String> showTime = vm != null ? vm.getShowTime() : null;
        // Slots 0 to 5 are the texts and the button state; the images follow in 6 to 8.
        LiveData<Boolean> favourite = vm != null ? vm.isFavourite() : null;
        LiveData<Boolean> favouriteVisible = vm != null ? vm.isBusy() : null;
        updateLiveDataRegistration(0, title);
        updateLiveDataRegistration(1, artist);
        updateLiveDataRegistration(2, episodeTitle);
        updateLiveDataRegistration(3, showTime);
        updateLiveDataRegistration(4, favourite);
        updateLiveDataRegistration(5, favouriteVisible);
        LiveData<String> heroImage = vm != null ? vm.getHeroImage() : null;
        LiveData<String> thumbnail = vm != null ? vm.getThumbnail() : null;
        LiveData<Integer> heroColor = vm != null ? vm.getHeroColor() : null;
        updateLiveDataRegistration(6, heroImage);
        updateLiveDataRegistration(7, thumbnail);
        updateLiveDataRegistration(8, heroColor);
        // 0x7c0 is heroImage, thumbnail, heroColor, view model and full rebind. A thumbnail change
        // sets 0x80, inside the mask, so the background reloads; an artist change, 0x2, leaves it
        // alone.
        if ((dirtyFlags & 0x7c0L) != 0) {
            ImageViewLoaderKt.loadImage(this.background, heroImage != null ? heroImage.getValue() : null, thumbnail != null ? thumbnail.getValue() : null, heroColor != null ? heroColor.getValue() : null, null, null, null, null, null);
        }
        // A text the state leaves empty takes no line in the strip.
        bindText(this.titleText, title);
        bindText(this.artistText, artist);
        bindText(this.episodeTitleText, episodeTitle);
        bindText(this.showTimeText, showTime);
        // safeUnbox turns null into false, so with no view model or value the button is hidden and
        // unselected.
        this.favouriteButton.setVisibility(safeUnbox(favouriteVisible != null ? favouriteVisible.getValue() : null) ? View.VISIBLE : View.GONE);
        this.favouriteButton.setSelected(safeUnbox(favourite != null ? favourite.getValue() : null));
        // The listeners capture this pass's vm; with none they are removed.
        this.favouriteButton.setOnClickListener(vm == null ? null : v -> vm.onFavouriteClicked());
        this.moreButton.setOnClickListener(vm == null ? null : v -> vm.onMoreClicked());
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing LiveData or unset value also
     * hides the view.
     */
    private static void bindText(AimTextView view, @Nullable LiveData<String> text) {
        String value = text != null ? text.getValue() : null;
        TextBindingAdapters.setText(view, value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
    // 0x1 titleText, 0x2 artistText, 0x4 episodeTitle, 0x8 showTime, 0x10 isFavourite, 0x20 isBusy, 0x40 heroImage, 0x80 thumbnail, 0x100 heroColor, 0x200 viewModel, 0x400 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
