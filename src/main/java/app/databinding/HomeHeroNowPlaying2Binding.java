/*
 * Maps ten views and keeps the bound NowPlaying2VM. Each rebind reads ten LiveData: nine from the
 * view model and the option list from its HomeHeroOptionsVM. setViewModel and invalidateAll raise
 * a dirty bit and ask for a rebind, and a registered LiveData's change raises its slot's bit
 * through onFieldChange. executeBindings returns early when no bit is set. Otherwise it
 * re-registers all slots, reloads the background only on an image bit, and reattaches the options
 * view model only on a new model or full rebind. Texts, visibilities and the option list are set
 * on every pass.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.HeroOptions;
import app.binding.HomeHeroBindingsKt;
import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.bootstrap.BR;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.view.view.HomeHeroOptionsHorizontal;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM;
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_now_playing2: the image views found by id, which the adapter clears on recycle
 * (the background shows the hero image, the slide's image when that fails), and the bottom strip with the status, title, subtitle, episode title and time and the option row
 * of the view model's HomeHeroOptionsVM. Slots 0 to 9 observe the LiveData in the order of the
 * flags below.
 */
public class HomeHeroNowPlaying2Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 of the mapped array; the constructor leaves their tags alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.artwork, 1);
        sViewsWithIds.put(ViewIds.background, 2);
        sViewsWithIds.put(ViewIds.widescreen, 3);
    }

    @NonNull
    public final ImageView artwork;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ImageView widescreen;
    @NonNull
    public final AimTextView statusText;
    @NonNull
    public final AimTextView titleText;
    @NonNull
    public final AimTextView subtitleText;
    @NonNull
    public final AimTextView episodeTitleText;
    @NonNull
    public final AimTextView episodeTimeText;
    @NonNull
    public final HomeHeroOptionsHorizontal optionsView;

    @Nullable
    protected NowPlaying2VM viewModel;

    public HomeHeroNowPlaying2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten entries: slot 0, the three id-mapped images at 1 to 3, and the six views at 4 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private HomeHeroNowPlaying2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten local fields, matching slots 0 to 9 registered in executeBindings.
        super(bindingComponent, root, 10);
        this.artwork = (ImageView) bindings[1];
        this.background = (ImageView) bindings[2];
        this.widescreen = (ImageView) bindings[3];
        this.statusText = (AimTextView) bindings[4];
        this.titleText = (AimTextView) bindings[5];
        this.subtitleText = (AimTextView) bindings[6];
        this.episodeTitleText = (AimTextView) bindings[7];
        this.episodeTimeText = (AimTextView) bindings[8];
        this.optionsView = (HomeHeroOptionsHorizontal) bindings[9];
        ((View) bindings[0]).setTag(null);
        // Starts at 4 to skip the id-mapped images; bindings.length is 10, so 4 to 9 are the texts
        // and the options view.
        for (int i = 4; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 lies in both masks below (0xf80 and 0xc00), so a full rebind reloads the
            // background and reattaches the options view model.
            mDirtyFlags = 0x800L;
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
            setViewModel((NowPlaying2VM) variable);
            return true;
        }
        return false;
    }

    /**
     * The adapter's holder also reads it back for sharing.
     */
    public void setViewModel(@Nullable NowPlaying2VM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x400 is also in both masks, so a new view model reloads the background and
            // reattaches the options view model.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public NowPlaying2VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bound keeps the shift within the ten data bits, below 0x400; for example, slot 6,
        // the menu items, sets 0x40.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 10) {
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
        final NowPlaying2VM vm = viewModel;
        // With nothing dirty, registrations and views stay as they are.
        if (dirtyFlags == 0) {
            return;
        }
        LiveData<Boolean> showStatus = vm != null ? vm.getShowStatus() : null;
        LiveData<String> status = vm != null ? vm.getStatusText() : null;
        LiveData<String> title = vm != null ? vm.getTitle() : null;
        LiveData<String> subtitle = vm != null ? vm.getSubtitle() : null;
        LiveData<String> episodeTitle = vm != null ? vm.getEpisodeTitle() : null;
        LiveData<String> episodeTime = vm != null ? vm.getEpisodeTime() : null;
        HomeHeroOptionsVM optionsVm = vm != null ? vm.getOptionsVm() : null;
        // The option list hangs off a second view model, so slot 6 follows whichever
        // HomeHeroOptionsVM the current vm returns. If either is null, the slot is registered with
        // null.
        LiveData<HeroOptions> options = optionsVm != null ? optionsVm.getMenuItems() : null;
        updateLiveDataRegistration(0, showStatus);
        updateLiveDataRegistration(1, status);
        updateLiveDataRegistration(2, title);
        updateLiveDataRegistration(3, subtitle);
        updateLiveDataRegistration(4, episodeTitle);
        updateLiveDataRegistration(5, episodeTime);
        updateLiveDataRegistration(6, options);
        // The image LiveData take slots 7 to 9 after the text ones, matching bits 0x80, 0x100 and
        // 0x200.
        LiveData<String> heroImage = vm != null ? vm.getHeroImage() : null;
        LiveData<String> slideImage = vm != null ? vm.getSlideImage() : null;
        LiveData<Integer> colorValue = vm != null ? vm.getColorValue() : null;
        updateLiveDataRegistration(7, heroImage);
        updateLiveDataRegistration(8, slideImage);
        updateLiveDataRegistration(9, colorValue);
        // 0xf80 covers the three image bits, the view model and the full rebind. A slide image
        // change sets 0x100, inside the mask, so the background reloads; a title change, 0x4, does
        // not.
        if ((dirtyFlags & 0xf80L) != 0) {
            ImageViewLoaderKt.loadImage(this.background, heroImage != null ? heroImage.getValue() : null, slideImage != null ? slideImage.getValue() : null, colorValue != null ? colorValue.getValue() : null, null, null, null, null, null);
        }
        TextBindingAdapters.setText(this.statusText, status != null ? status.getValue() : null);
        // safeUnbox makes a null Boolean false, so without a value the status text is hidden.
        this.statusText.setVisibility(safeUnbox(showStatus != null ? showStatus.getValue() : null) ? View.VISIBLE : View.GONE);
        // A text the state leaves empty takes no line in the strip.
        bindText(this.titleText, title);
        bindText(this.subtitleText, subtitle);
        bindText(this.episodeTitleText, episodeTitle);
        bindText(this.episodeTimeText, episodeTime);
        // A menu change, 0x40, misses 0xc00, so it only resets the option list below without
        // reattaching the options view model.
        if ((dirtyFlags & 0xc00L) != 0) {
            HomeHeroBindingsKt.bindViewModel(this.optionsView, optionsVm);
        }
        // Applied every pass; null when there is no options view model or no value.
        HomeHeroBindingsKt.setOptions(this.optionsView, options != null ? options.getValue() : null);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing LiveData or unset value also
     * gives GONE.
     */
    private static void bindText(AimTextView view, @Nullable LiveData<String> text) {
        String value = text != null ? text.getValue() : null;
        TextBindingAdapters.setText(view, value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
    // 0x1 showStatus, 0x2 statusText, 0x4 title, 0x8 subtitle, 0x10 episodeTitle, 0x20 episodeTime, 0x40 optionsVm.menuItems, 0x80 heroImage, 0x100 slideImage, 0x200 colorValue, 0x400 viewModel, 0x800 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
