package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.image.ImageViewLoaderKt;
import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_now_playing1: the background shows the view model's image (else its thumbnail),
 * the artwork its thumbnail with the hero icon as placeholder; the adapter clears both on recycle.
 * Bits: 1 image URL, 2 thumbnail URL, 4 hero icon, 8 view model, 16 full rebind.
 */
public class HomeHeroNowPlaying1Binding extends ViewDataBinding {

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

    @Nullable
    protected NowPlaying1VM viewModel;

    private long dirtyFlags = -1L;

    public HomeHeroNowPlaying1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private HomeHeroNowPlaying1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.artwork = (ImageView) bindings[1];
        this.background = (ImageView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            dirtyFlags |= 8L;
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
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        NowPlaying1VM vm = viewModel;
        LiveData<String> imageUrl = vm != null ? vm.getImageUrl() : null;
        LiveData<String> thumbnailUrl = vm != null ? vm.getThumbnailUrl() : null;
        LiveData<Integer> heroIconResId = vm != null ? vm.getHeroIconResId() : null;
        updateLiveDataRegistration(0, imageUrl);
        updateLiveDataRegistration(1, thumbnailUrl);
        updateLiveDataRegistration(2, heroIconResId);
        String image = imageUrl != null ? imageUrl.getValue() : null;
        String thumbnail = thumbnailUrl != null ? thumbnailUrl.getValue() : null;
        if ((dirty & 27L) != 0L) {
            ImageViewLoaderKt.loadImage(background, image, thumbnail, null, null, null, null, null, null);
        }
        if ((dirty & 30L) != 0L) {
            ImageViewLoaderKt.loadImage(artwork, thumbnail, null, heroIconResId != null ? heroIconResId.getValue() : null, null, null, null, null, null);
        }
    }
}
