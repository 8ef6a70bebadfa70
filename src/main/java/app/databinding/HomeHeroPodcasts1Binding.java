/*
 * Drives a podcast hero slide from a Podcasts1VM: the title text, the background image from two
 * URLs, and the click handlers of two buttons. Three LiveData slots (title, image, thumbnail)
 * report changes through onFieldChange, which turns slot n into bit 1 << n. setPodcasts1Vm adds
 * bit 8 and invalidateAll sets 16. executeBindings clears the flags and refreshes only the groups
 * whose mask shares a bit with them, so a title change does not reload the image.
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
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_podcasts1: the image views found by id, which the adapter clears on recycle (the
 * background shows the episode's image, its feed's thumbnail when that fails), and the bottom strip
 * with the episode's title and the more-info and more buttons. Bits: 1 title, 2 image, 4 thumbnail,
 * 8 view model, 16 full rebind.
 */
public class HomeHeroPodcasts1Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Artwork and background are located by id into slots 1 and 2; the other views come from
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.artwork, 1);
        sViewsWithIds.put(ViewIds.background, 2);
    }

    @NonNull
    public final ImageView artwork;
    @NonNull
    public final ImageView background;
    @NonNull
    public final AimTextView titleText;
    @NonNull
    public final ImageButton moreInfoButton;
    @NonNull
    public final ImageButton moreButton;

    @Nullable
    protected Podcasts1VM podcasts1Vm;

    private long dirtyFlags = -1L;

    public HomeHeroPodcasts1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private HomeHeroPodcasts1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 title, 1 image, 2 thumbnail.
        super(bindingComponent, root, 3);
        this.artwork = (ImageView) bindings[1];
        this.background = (ImageView) bindings[2];
        this.titleText = (AimTextView) bindings[3];
        this.moreInfoButton = (ImageButton) bindings[4];
        this.moreButton = (ImageButton) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Only the tagged views lose their tags here; artwork and background, located by id, keep
        // theirs.
        this.titleText.setTag(null);
        this.moreInfoButton.setTag(null);
        this.moreButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-rebind bit, and every mask in executeBindings includes it.
            dirtyFlags = 16L;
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
        // The layout variable is named viewModel, so that id routes to setPodcasts1Vm.
        if (BR.viewModel == variableId) {
            setPodcasts1Vm((Podcasts1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * The adapter's holder also reads it back for sharing.
     */
    public void setPodcasts1Vm(@Nullable Podcasts1VM podcasts1Vm) {
        this.podcasts1Vm = podcasts1Vm;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public Podcasts1VM getPodcasts1Vm() {
        return podcasts1Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n. For example, a thumbnail change on slot 2 sets 4, which only the
        // image mask 30 contains.
        if (localFieldId >= 0 && localFieldId < 3 && fieldId == BR._all) {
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
        // Held in a final local so the click lambdas capture this view model; setting another one
        // sets bit 8 and rebuilds them.
        final Podcasts1VM vm = podcasts1Vm;
        // 25 is 1 + 8 + 16: title, view model or full rebind.
        if ((dirty & 25L) != 0L) {
            LiveData<String> title = vm != null ? vm.getTitleLiveData() : null;
            updateLiveDataRegistration(0, title);
            TextBindingAdapters.setText(titleText, title != null ? title.getValue() : null);
        }
        // 30 is 2 + 4 + 8 + 16, so a change to either URL reloads the image with both current
        // values.
        if ((dirty & 30L) != 0L) {
            LiveData<String> image = vm != null ? vm.getImageUrlLiveData() : null;
            LiveData<String> thumbnail = vm != null ? vm.getThumbnailUrlLiveData() : null;
            updateLiveDataRegistration(1, image);
            updateLiveDataRegistration(2, thumbnail);
            // The image URL goes first and the thumbnail second; the remaining arguments are left
            // null.
            ImageViewLoaderKt.loadImage(background, image != null ? image.getValue() : null, thumbnail != null ? thumbnail.getValue() : null, null, null, null, null, null, null);
        }
        // The handlers read the view model that is set, so they follow a new one.
        if ((dirty & 24L) != 0L) {
            // Mask 24 leaves out the LiveData bits, since the handlers depend only on the view
            // model. Without a view model both handlers are cleared.
            moreInfoButton.setOnClickListener(vm == null ? null : v -> vm.onMoreInfoClicked());
            moreButton.setOnClickListener(vm == null ? null : v -> vm.onMoreClicked());
        }
    }
}
