/*
 * Keeps the like option's selected state in step with a HomeHeroOptionsVM; the other option views
 * are only exposed as fields for the caller to wire up. Setting the view model, or a change in its
 * liked LiveData, sets a bit in dirtyFlags under the binding's lock and asks for a rebind.
 * executeBindings then takes and clears the flags, moves the slot 0 observer to the current liked
 * LiveData and applies its value. Every read and write of the flags goes through a block
 * synchronized on the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;

/**
 * Binds home_hero_options_horizontal: the option buttons that HomeHeroOptionsHorizontal shows and
 * hides, and the like button's selected state from the view model's liked LiveData. Bits: 1 liked,
 * 2 vm, 4 full rebind.
 */
public class HomeHeroOptionsHorizontalBinding extends ViewDataBinding {

    @NonNull
    public final ImageView optionShare;
    @NonNull
    public final ImageView optionLike;
    @NonNull
    public final ImageView optionCallUs;
    @NonNull
    public final ImageView optionTextUs;
    @NonNull
    public final ImageView optionEmailUs;
    @NonNull
    public final ImageView optionRecord;
    @NonNull
    public final ImageView optionMore;
    @NonNull
    public final ImageView optionInfo;
    @NonNull
    public final TextView optionInfoText;
    @NonNull
    public final ImageView optionWhatsApp;

    @Nullable
    protected HomeHeroOptionsVM vm;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 4.
     */
    private long dirtyFlags = -1L;

    public HomeHeroOptionsHorizontalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0 and the ten option views at 1 to 10. With no id map, every
        // view is found through its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private HomeHeroOptionsHorizontalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, which executeBindings uses for the liked LiveData.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.optionShare = (ImageView) bindings[1];
        this.optionLike = (ImageView) bindings[2];
        this.optionCallUs = (ImageView) bindings[3];
        this.optionTextUs = (ImageView) bindings[4];
        this.optionEmailUs = (ImageView) bindings[5];
        this.optionRecord = (ImageView) bindings[6];
        this.optionMore = (ImageView) bindings[7];
        this.optionInfo = (ImageView) bindings[8];
        this.optionInfoText = (TextView) bindings[9];
        this.optionWhatsApp = (ImageView) bindings[10];
        // Cleared so that a layout holding this view finds no binding tags inside it;
        // HomeHeroOptionsHorizontal then stores each option in its view's tag.
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, since bit 4 alone already passes the mask in
            // executeBindings.
            dirtyFlags = 4L;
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
        // Any other id returns false, so the caller learns the variable is not part of this
        // layout.
        if (BR.vm == variableId) {
            setVm((HomeHeroOptionsVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable HomeHeroOptionsVM vm) {
        this.vm = vm;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public HomeHeroOptionsVM getVm() {
        return vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value change on slot 0, the liked LiveData, is counted. Returning true lets
        // the base class schedule the rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Taking and clearing the flags under the lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // 7 covers liked (1), vm (2) and full rebind (4), so any pending reason refreshes the
        // button.
        if ((dirty & 7L) != 0L) {
            LiveData<Boolean> liked = vm != null ? vm.getLiked() : null;
            // With no vm this passes null, which drops the observer on the previous view model's
            // LiveData.
            updateLiveDataRegistration(0, liked);
            // safeUnbox maps a null value to false, so the option stays unselected until liked
            // holds true.
            optionLike.setSelected(safeUnbox(liked != null ? liked.getValue() : null));
        }
    }
}
