/*
 * Binds a Video1VM hero slide: the image view shows the URL held in the model's urlLiveData, and a
 * click on the button calls the model's onSlideClicked. The LiveData is registered under local
 * field id 0. A change to it reaches onFieldChange, sets dirty bit 0x1 and leads to another
 * executeBindings pass that reads the new value. Setting the model sets bit 0x2 and invalidateAll
 * sets 0x4. The button listener and the 1.6 aspect ratio are applied only on a pass that carries
 * 0x4.
 */
package app.databinding;

import android.view.View;

import app.binding.image.ImageViewLoaderKt;
import app.bootstrap.BR;
import callback.ClickHandler;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM;

public class HeroVideo1ItemBinding extends HomeHeroVideo1Binding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public HeroVideo1ItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The three slots match the casts below: slot 0 holds the aspect-ratio root, slot 1 the
        // image view and slot 2 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HeroVideo1ItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot used for the URL LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1]
            , (com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout) bindings[0]
            );
        this.button.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with the initial-bind bit 0x4. That bit still falls
                // inside the 0x7 mask, so the image is reloaded as well.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setVideo1Vm((Video1VM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVideo1Vm(Video1VM Video1Vm) {
        this.video1Vm = Video1Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 only ever holds the URL LiveData, so this cast matches what
                // updateLiveDataRegistration stores there.
                return onChangeData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.LiveData<java.lang.String> data, int fieldId) {
        switch (fieldId) {
            // Only BR._all, the id used for a whole-value change, marks the data bit; any other id
            // returns false and causes no rebind.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> data = null;
        Video1VM video1Vm = this.video1Vm;
        java.lang.String dataUrlLiveDataE = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (video1Vm != null) {
                // read video1Vm.urlLiveData
                data = video1Vm.getUrlLiveData();
            }
            // Re-registers slot 0 on every pass so the observer follows the current model's
            // LiveData; with no model, null is passed and the old observer is dropped.
            updateLiveDataRegistration(0, data);


            if (data != null) {
                // read video1Vm.urlLiveData.value
                dataUrlLiveDataE = data.getValue();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.button.setOnClickListener(mCallback1);
            this.mboundView0.setAspectRatio(1.6f);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits, so a new model, a new URL value or the first bind
            // each reload the image; a null URL is passed on unchanged.
            ImageViewLoaderKt.loadImage(this.imageView, dataUrlLiveDataE, null, null, null, null, null, null, null);
        }
    }
    // callback impls
    @Override
    public void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // video1Vm != null
        boolean video1VmJavaLangObjectNull = false;
        // video1Vm
        Video1VM video1Vm = this.video1Vm;



        // With no model set, the click is ignored.
        video1VmJavaLangObjectNull = (video1Vm) != (null);
        if (video1VmJavaLangObjectNull) {




            video1Vm.onSlideClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): video1Vm
        flag 2 (0x4L): initial bind
    flag mapping end*/
}
