/*
 * Drives a belt item's title, play button, social container and inner recycler from a VeltaRioVM
 * and the lifecycle owner handed to the recycler binder. bindLifecycleOwner, setVeltaRioVm and the
 * two LiveData observers only OR a bit into mDirtyFlags under the object lock and request a
 * rebind. executeBindings then takes and clears those bits, reads the view model, re-registers the
 * playEnabled and socialEnabled LiveData in observer slots 0 and 1, and writes values only to the
 * views whose masks match. Button clicks return through onClick and are forwarded to the view
 * model's dispatchFeature.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import callback.ClickHandler;
import app.model.text.ColorName;
import app.binding.VeltaRioBinder;
import app.binding.adapter.AimTextViewBindingsKt;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM;

/**
 * Binds a VeltaRioVM to a belt item. Bits in mDirtyFlags record which inputs changed, and
 * executeBindings refreshes only the views that depend on them.
 */
public class VeltaRioItemBinding extends HomeVeltaRioThemeTwoBinding implements ClickHandler.Listener  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * A ClickHandler with id 1 routes button clicks back to onClick. It is attached only on the
     * initial-binding pass.
     */
    private final View.OnClickListener mCallback1;

    public VeltaRioItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped: index 0 is the root, 1 the container, 2 the title, 3 the button
        // and 4 the recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VeltaRioItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, which arrive in onFieldChange as localFieldId 0 and
        // 1.
        super(bindingComponent, root, 2
            , (ImageButton) bindings[3]
            , (LinearLayout) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (VeltaRioItemRecyclerView) bindings[4]
            , (AimTextView) bindings[2]
            );
        this.button.setTag(null);
        this.container.setTag(null);
        this.root.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // The listener is assigned before invalidateAll schedules the first pass, which attaches
        // it to the button.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 discards the all-ones starting value. Every mask checked in
                // executeBindings includes 0x10, so a full invalidate recomputes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        synchronized(this) {
            // Bit 0x4 belongs only to mask 0x1c, so a new lifecycle owner re-reads layout and
            // feature and rebinds just the recycler.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }
    @Override
    public void setVeltaRioVm(VeltaRioVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 appears in every view-model mask, so replacing the view model refreshes the
            // title, the button, the container and the recycler.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is playEnabled and slot 1 is socialEnabled, matching the
        // updateLiveDataRegistration calls in executeBindings. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onFirstBooleanChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onSecondBooleanChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onSecondBooleanChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SecondBoolean, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the bit. Returning true tells the superclass that a rebind is
            // needed.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFirstBooleanChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FirstBoolean, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        VeltaRioVM viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // A click that arrives while no view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.dispatchFeature();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock keeps a concurrent setter's bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        VeltaRioVM viewModel = this.viewModel;
        java.lang.Float viewModelStyleSectionHeaderFontSize = null;
        int viewModelSocialEnabledViewVISIBLEViewGONE = 0;
        int viewModelPlayEnabledViewVISIBLEViewINVISIBLE = 0;
        java.lang.String viewModelPrimaryColorValue = null;
        java.lang.String viewModelStyleSectionHeaderTextColor = null;
        Startup.LayoutType viewModelLayout = null;
        Startup.Station.Feature viewModelFeature = null;
        java.lang.String viewModelFeatureTitle = null;

        // 0x1f is the union of all five input bits. When none is set, no view-model getter is
        // called.
        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x18L) != 0) {
                        Styles.Style viewModelStyle = null;
                        ColorName viewModelPrimaryColor = null;
                        if(viewModel != null) {
                            // read viewModel.style
                            viewModelStyle = viewModel.getStyle();
                            // read viewModel.primaryColor
                            viewModelPrimaryColor = viewModel.getPrimaryColor();
                        }

                        // A null style or primary colour leaves the header colour, font size or
                        // background hex null, and those nulls are still passed to the adapters
                        // below.
                        if(viewModelStyle != null) {
                            // read viewModel.style.sectionHeaderTextColor
                            viewModelStyleSectionHeaderTextColor = viewModelStyle.getSectionHeaderTextColor();
                            // read viewModel.style.sectionHeaderFontSize
                            viewModelStyleSectionHeaderFontSize = viewModelStyle.getSectionHeaderFontSize();
                        }

                        if(viewModelPrimaryColor != null) {
                            // read viewModel.primaryColor.value
                            viewModelPrimaryColorValue = viewModelPrimaryColor.getValue();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    LiveData viewModelPlayEnabled = null;
                    java.lang.Boolean viewModelPlayEnabledAndroidGetValue = null;
                        if(viewModel != null) {
                            // read viewModel.playEnabled
                            viewModelPlayEnabled = viewModel.getPlayEnabled();
                        }
                    // Registering on every pass moves the observer to whichever LiveData the view
                    // model now returns, or drops it when that is null. Later value changes then
                    // set bit 0x1 through onFirstBooleanChanged.
                    updateLiveDataRegistration(0, viewModelPlayEnabled);

                    if(viewModelPlayEnabled != null) {
                        // read viewModel.playEnabled.getValue()
                        viewModelPlayEnabledAndroidGetValue = (java.lang.Boolean) viewModelPlayEnabled.getValue();
                    }

                    // safeUnbox turns null into false. For example, a LiveData whose getValue()
                    // returns null, or a missing view model, yields false, and the button becomes
                    // View.INVISIBLE.
                    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPlayEnabled = ViewDataBinding.safeUnbox(viewModelPlayEnabledAndroidGetValue);
                    if((dirtyFlags & 0x19L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelPlayEnabled) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                        // INVISIBLE keeps the button's space in the layout, while the social
                        // container below uses GONE and gives up its space.
                        viewModelPlayEnabledViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelPlayEnabled) ? (View.VISIBLE) : (View.INVISIBLE));
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                        if(viewModel != null) {
                            // read viewModel.layout
                            viewModelLayout = viewModel.getLayout();
                            // read viewModel.feature
                            viewModelFeature = viewModel.getFeature();
                        }

                        // The title is read only when the view model or initial bit is dirty,
                        // because only the 0x18 block applies it. A change to the lifecycle owner
                        // alone leaves it null and unused.
                        if((dirtyFlags & 0x18L) != 0 && viewModelFeature != null) {
                            // read viewModel.feature.title
                            viewModelFeatureTitle = viewModelFeature.getTitle();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    LiveData viewModelSocialEnabled = null;
                    java.lang.Boolean viewModelSocialEnabledAndroidGetValue = null;
                        if(viewModel != null) {
                            // read viewModel.socialEnabled
                            viewModelSocialEnabled = viewModel.getSocialEnabled();
                        }
                    updateLiveDataRegistration(1, viewModelSocialEnabled);

                    if(viewModelSocialEnabled != null) {
                        // read viewModel.socialEnabled.getValue()
                        viewModelSocialEnabledAndroidGetValue = (java.lang.Boolean) viewModelSocialEnabled.getValue();
                    }

                    // As with playEnabled, a null or unset value unboxes to false, so the
                    // container becomes View.GONE.
                    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSocialEnabled = ViewDataBinding.safeUnbox(viewModelSocialEnabledAndroidGetValue);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelSocialEnabled) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }

                        viewModelSocialEnabledViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelSocialEnabled) ? (View.VISIBLE) : (View.GONE));
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is set once. onClick reads this.viewModel at click time, so replacing
            // the view model needs no re-attachment.
            this.button.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.button.setVisibility(viewModelPlayEnabledViewVISIBLEViewINVISIBLE);
        }
        // The button colour and the title text, colour and size all depend only on the view model
        // and its style, so they share mask 0x18.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewExtensionsKt.setBackgroundColorHex(this.button, viewModelPrimaryColorValue);
            TextBindingAdapters.setText(this.titleView, viewModelFeatureTitle);
            ViewExtensionsKt.setTextColorHex(this.titleView, viewModelStyleSectionHeaderTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleView, viewModelStyleSectionHeaderFontSize);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Mask 0x1a also includes bit 0x2, so a socialEnabled value change updates only this
            // container.
            this.container.setVisibility(viewModelSocialEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // When no view model is set, the binder receives a null feature, layout and view model
            // along with the current lifecycle owner.
            VeltaRioBinder.bind(this.recyclerView, viewModelFeature, viewModelLayout, lifecycleOwner, viewModel);
        }
    }
    // dirty flag
    // 0x1: playEnabled, 0x2: socialEnabled, 0x4: lifecycleOwner, 0x8: viewModel, 0x10: initial binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
