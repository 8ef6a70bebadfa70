/*
 * Binds a section made of a title, an action button, a container and an item recycler to a
 * VeltaRioVM and a lifecycle owner. Two Boolean LiveData from the view model, button-visible and
 * container-visible, are observed in slots 0 and 1. Setters and LiveData callbacks each set one
 * dirty bit, and executeBindings uses masks to recompute and write only the views that depend on
 * the changed bits. Style, colour and title follow the view model, the recycler follows the view
 * model and the owner, and button clicks reach the view model through a ClickHandler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.VeltaRioBinder;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.binding.adapter.AimTextViewBindingsKt;
import app.model.text.ColorName;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM;
import app.binding.text.TextBindingAdapters;

public class VeltaRioBinding2 extends HomeVeltaRioThemeThreeBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    /**
     * Created once with source id 1 and attached to the action button on a full rebind. It reads
     * the current view model at click time, so swapping the view model needs no new listener.
     */
    private final View.OnClickListener clickListener;
    /**
     * Bits: 1 button-visible LiveData, 2 container-visible LiveData, 4 owner, 8 view model, 16
     * full rebind. Every mask below includes 8 and 16, so a new view model or an invalidate
     * refreshes each group; for example, 25 = 1 | 8 | 16 for button visibility.
     */
    private long dirtyFlags;

    public VeltaRioBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includedLayouts, viewsWithIds));
    }

    private boolean onChangeContainerVisible(androidx.lifecycle.MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeButtonVisible(androidx.lifecycle.MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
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
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the button-visible LiveData and slot 1 the container-visible one; any other
        // slot returns false.
        if (localFieldId == 0) {
            return onChangeButtonVisible((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeContainerVisible((androidx.lifecycle.MutableLiveData) object, fieldId);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        VeltaRioVM veltaRioVM = this.viewModel;
        if ((veltaRioVM != null) == true) {
            veltaRioVM.onButtonClicked();
        }
    }

    @Override
    public void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed to VeltaRioBinder, so an owner change (bit 4) rebinds the
        // recycler.
        this.owner = lifecycleOwner;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.owner);
        super.requestRebind();
    }

    @Override
    public void setVeltaRioVm(VeltaRioVM veltaRioVM) {
        this.viewModel = veltaRioVM;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.owner;
        VeltaRioVM veltaRioVM = this.viewModel;
        Float sectionHeaderFontSize;
        int containerVisibility;
        int buttonVisibility;
        String buttonColor;
        String sectionHeaderTextColor;
        Startup.LayoutType layoutType;
        Startup.Station.Feature feature;
        String title;
        if ((dirty & 31) != 0) {
            // Style, button colour and title depend only on the view model, so they are read under
            // mask 24 (view model or full rebind).
            if ((dirty & 24) != 0) {
                Styles.Style style;
                ColorName color;
                if (veltaRioVM != null) {
                    style = veltaRioVM.getStyle();
                    color = veltaRioVM.getButtonColor();
                } else {
                    style = null;
                    color = null;
                }
                if (style != null) {
                    sectionHeaderTextColor = style.getSectionHeaderTextColor();
                    sectionHeaderFontSize = style.getSectionHeaderFontSize();
                } else {
                    sectionHeaderFontSize = null;
                    sectionHeaderTextColor = null;
                }
                // The ColorName is reduced to its string value for the hex background setter; a
                // null colour passes null.
                buttonColor = color != null ? color.getValue() : null;
            } else {
                sectionHeaderFontSize = null;
                buttonColor = null;
                sectionHeaderTextColor = null;
            }
            if ((dirty & 25) != 0) {
                LiveData buttonVisibleData = veltaRioVM != null ? veltaRioVM.getButtonVisible() : null;
                updateLiveDataRegistration(0, buttonVisibleData);
                // safeUnbox turns a missing LiveData or a null value into false, so the button
                // then becomes INVISIBLE.
                boolean buttonVisible = ViewDataBinding.safeUnbox(buttonVisibleData != null ? (Boolean) buttonVisibleData.getValue() : null);
                if ((dirty & 25) != 0) {
                    dirty |= buttonVisible ? 64L : 32L;
                }
                // INVISIBLE keeps the button's space in the layout, unlike the container below,
                // which becomes GONE.
                buttonVisibility = buttonVisible ? View.VISIBLE : View.INVISIBLE;
            } else {
                buttonVisibility = 0;
            }
            // Mask 28 includes the owner bit because the recycler binder takes the owner. The
            // title is still read only under mask 24, so an owner change alone (dirty = 4) reads
            // the feature but leaves the title null and unwritten.
            if ((dirty & 28) != 0) {
                if (veltaRioVM != null) {
                    layoutType = veltaRioVM.getLayoutType();
                    feature = veltaRioVM.getFeature();
                } else {
                    layoutType = null;
                    feature = null;
                }
                if ((dirty & 24) != 0 && feature != null) {
                    title = feature.getTitle();
                } else {
                    title = null;
                }
            } else {
                layoutType = null;
                feature = null;
                title = null;
            }
            if ((dirty & 26) != 0) {
                LiveData containerVisibleData = veltaRioVM != null ? veltaRioVM.getContainerVisible() : null;
                // Re-registering replaces any LiveData held in slot 1, so switching view models
                // moves observation to the new container flag.
                updateLiveDataRegistration(1, containerVisibleData);
                boolean containerVisible = ViewDataBinding.safeUnbox(containerVisibleData != null ? (Boolean) containerVisibleData.getValue() : null);
                if ((dirty & 26) != 0) {
                    dirty |= containerVisible ? 256L : 128L;
                }
                containerVisibility = containerVisible ? View.VISIBLE : View.GONE;
            } else {
                containerVisibility = 0;
            }
        } else {
            containerVisibility = 0;
            buttonVisibility = 0;
            buttonColor = null;
            title = null;
            sectionHeaderTextColor = null;
            sectionHeaderFontSize = null;
            feature = null;
            layoutType = null;
        }
        // Bit 16 is set only by invalidateAll, so the listener is attached on the first pass and
        // again after any full invalidate.
        if ((dirty & 16) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        if ((dirty & 25) != 0) {
            this.actionButton.setVisibility(buttonVisibility);
        }
        if ((dirty & 24) != 0) {
            ViewExtensionsKt.setBackgroundColorHex(this.actionButton, buttonColor);
            TextBindingAdapters.setText(this.titleText, title);
            ViewExtensionsKt.setTextColorHex(this.titleText, sectionHeaderTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleText, sectionHeaderFontSize);
        }
        if ((dirty & 26) != 0) {
            this.containerLayout.setVisibility(containerVisibility);
        }
        if ((dirty & 28) != 0) {
            // Example: a new owner with the same view model gives dirty = 4. Only 4 & 28 is
            // nonzero, so just the recycler is rebound.
            VeltaRioBinder.bind(this.itemsRecycler, feature, layoutType, lifecycleOwner, veltaRioVM);
        }
    }

    private VeltaRioBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Five views are mapped by tag: index 0 the ConstraintLayout root, 1 the container, 2 the
        // title, 3 the action button and 4 the recycler. The superclass is told there are 2
        // observed fields.
        super(bindingComponent, view, 2, (AIMImageButton) bindings[3], (LinearLayout) bindings[1], (ConstraintLayout) bindings[0], (VeltaRioItemRecyclerView) bindings[4], (AimTextView) bindings[2]);
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.containerLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.itemsRecycler.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        // Built before invalidateAll so that the first full pass can attach it.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }
}
