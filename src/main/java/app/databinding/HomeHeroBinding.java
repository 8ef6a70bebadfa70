/*
 * Binds a hero slide pager to a HomeHeroVM and a lifecycle owner. setOwner and setViewModel each
 * store their value, set a dirty bit and request a rebind. executeBindings later takes a snapshot
 * of the bits, clears them and passes the slides holder, forwarder and owner to HeroSlidesBindings
 * in a single call. No observable fields are watched, so only the two setters and invalidateAll
 * start a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.base.ValueHolder;
import app.binding.HeroSlidesBindings;
import app.bootstrap.BR;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM;

import java.util.List;

public class HomeHeroBinding extends HomeHeroBindingBase {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    /**
     * Bit 1 marks a new owner, bit 2 a new view model and bit 4 a full rebind. Access is guarded
     * by the instance lock, so a setter cannot lose a bit that executeBindings is clearing.
     */
    private long dirtyFlags;

    public HomeHeroBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the superclass is given a count of 0 observed fields, so no field
        // change can mark this binding dirty.
        return false;
    }

    @Override
    public void setOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.owner = lifecycleOwner;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.owner);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.owner == variableId) {
            setOwner((androidx.lifecycle.LifecycleOwner) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((HomeHeroVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(HomeHeroVM homeHeroVM) {
        this.viewModel = homeHeroVM;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        HomeHeroVM.Forwarder forwarder;
        ValueHolder<List<Startup.Station.Feature.HeroSlide>> valueHolder = null;
        synchronized (this) {
            // Copying and zeroing in one locked step means a setter that runs during the bind sets
            // a fresh bit and gets its own rebind instead of being wiped.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.owner;
        HomeHeroVM homeHeroVM = this.viewModel;
        // Mask 7 covers all three bits, so any change re-reads the view model. With a null view
        // model, the holder and forwarder stay null and the pager is still bound with nulls.
        if ((dirty & 7) != 0 && homeHeroVM != null) {
            valueHolder = homeHeroVM.getHeroSlides();
            forwarder = homeHeroVM.getForwarder();
        } else {
            forwarder = null;
        }
        // Example: setOwner and setViewModel both called before the rebind leave dirty at 1 | 2 =
        // 3; 3 & 7 is nonzero, so one bindHeroSlides call covers both.
        if ((dirty & 7) != 0) {
            HeroSlidesBindings.bindHeroSlides(this.slidesPager, valueHolder, forwarder, lifecycleOwner);
        }
    }

    private HomeHeroBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (FrameLayout) bindings[0], (ViewPager2) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.slidesPager.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }
}
