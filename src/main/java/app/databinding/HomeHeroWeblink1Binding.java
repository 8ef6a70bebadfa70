/*
 * Shows a web link hero slide from a WebLink1VM, reading the slide's URL and title and the view
 * model's request id directly rather than through LiveData. With no observable slots, a pass runs
 * only after setWebLink1Vm sets bit 1 or invalidateAll sets bit 2. A later change inside the slide
 * is not seen until one of those is called again.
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

import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.bootstrap.BR;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_weblink1: the slide's image, with the station's default hero image as
 * placeholder, and on a scrim the slide's title and the more-info button that opens its link.
 * Bits: 1 view model, 2 full rebind.
 */
public class HomeHeroWeblink1Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the image is located by id, into slot 1; the title and button come from binding
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
    }

    @NonNull
    public final ImageView imageView;
    @NonNull
    private final AimTextView titleText;
    @NonNull
    private final ImageButton moreInfoButton;

    @Nullable
    protected WebLink1VM webLink1Vm;

    private long dirtyFlags = -1L;

    public HomeHeroWeblink1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private HomeHeroWeblink1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since nothing bound here is LiveData.
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[1];
        this.titleText = (AimTextView) bindings[2];
        this.moreInfoButton = (ImageButton) bindings[3];
        ((View) bindings[0]).setTag(null);
        titleText.setTag(null);
        moreInfoButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind bit.
            dirtyFlags = 2L;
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
            setWebLink1Vm((WebLink1VM) variable);
            return true;
        }
        return false;
    }

    public void setWebLink1Vm(@Nullable WebLink1VM webLink1Vm) {
        this.webLink1Vm = webLink1Vm;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public WebLink1VM getWebLink1Vm() {
        return webLink1Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // 3 covers both bits, so any pending flag refreshes the views.
        if ((dirty & 3L) != 0L) {
            final WebLink1VM vm = webLink1Vm;
            // The slide is set by bindSlide before the holder hands the view model over.
            Startup.Station.Feature.HeroSlide slide = vm != null ? vm.getHeroSlide() : null;
            // The slide URL goes first, with no second URL, and the request id goes in the fourth
            // position. Without a slide the URL is null.
            ImageViewLoaderKt.loadImage(imageView, slide != null ? slide.getUrl() : null, null,
                    vm != null ? vm.getRequestId() : null, null, null, null, null, null);
            // A missing slide leaves the title null.
            TextBindingAdapters.setText(titleText, slide != null ? slide.getTitle() : null);
            // A null view model clears the handler.
            moreInfoButton.setOnClickListener(vm == null ? null : v -> vm.onMoreInfoClicked());
        }
    }
}
