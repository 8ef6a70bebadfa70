/*
 * Maps the inflated layout's views into a fixed array and keeps the bound Default1VM. On each
 * rebind it loads the slide image and wires the more button. Setting the view model or
 * invalidating raises a dirty bit and asks for a rebind. executeBindings later takes and clears
 * the bits under the object lock, and redraws when either of its two bits is set. No observable
 * fields are registered, so a change inside the view model shows only after the view model is set
 * again or the binding is invalidated.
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
import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_default1: the slide image, loaded from the view model's URL with the station's
 * default hero image as placeholder, as the default2 hero does, and on a scrim the more button.
 * Bits: 1 view model, 2 full rebind.
 */
public class HomeHeroDefault1Binding extends ViewDataBinding {

    /**
     * Views found by id rather than by binding tag; imageView lands in slot 1 of the mapped array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
    }

    @NonNull
    public final ImageView imageView;
    @NonNull
    private final ImageButton moreButton;

    @Nullable
    protected Default1VM default1Vm;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 2, the
     * full-rebind bit, so the first executeBindings redraws everything.
     */
    private long dirtyFlags = -1L;

    public HomeHeroDefault1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three slots: imageView at 1 through sViewsWithIds, the more button
        // at 2, and at 0 a view whose tag is cleared below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private HomeHeroDefault1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[1];
        this.moreButton = (ImageButton) bindings[2];
        ((View) bindings[0]).setTag(null);
        // The view in slot 0 and moreButton lose their binding tags after mapping; imageView,
        // found by id, is left as is.
        moreButton.setTag(null);
        // Tags the root with this binding so the library can find the binding from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs; the full-rebind bit alone is enough to pass the (dirty & 3)
        // check.
        synchronized (this) {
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
        // Only the layout's viewModel variable is accepted; any other id returns false, so the
        // caller knows it was not applied.
        if (BR.viewModel == variableId) {
            setDefault1Vm((Default1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * Raises bit 1 and asks for a rebind; setting it twice before the rebind runs binds only the
     * latest value, since executeBindings reads the field when it runs.
     */
    public void setDefault1Vm(@Nullable Default1VM default1Vm) {
        this.default1Vm = default1Vm;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public Default1VM getDefault1Vm() {
        return default1Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Bit 1 or 2: after setDefault1Vm dirty is 1, and 1 & 3 = 1, so both views are rebound;
        // with dirty 0 nothing is touched.
        if ((dirty & 3L) != 0L) {
            Default1VM vm = default1Vm;
            // With vm null, both the URL and heroId are passed as null; the remaining arguments
            // are always null here.
            ImageViewLoaderKt.loadImage(imageView, vm != null ? vm.getUrl() : null, null,
                    vm != null ? vm.getHeroId() : null, null, null, null, null, null);
            // A null view model removes the listener; otherwise the lambda captures this pass's
            // vm, so a later setDefault1Vm reaches clicks only after the next rebind.
            moreButton.setOnClickListener(vm == null ? null : v -> vm.onMoreClick());
        }
    }
}
