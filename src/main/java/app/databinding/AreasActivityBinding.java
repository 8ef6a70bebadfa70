/*
 * Binds an AreasActivityVM to the areas screen's toolbar. Setting the view model raises dirty bit
 * 0x1 and invalidateAll raises 0x2; each then asks for a rebind, which leads to executeBindings.
 * executeBindings copies and clears mDirtyFlags under the object lock, then reads the model's
 * style, callbacks, refresh state and area config. Those values drive the toolbar's title margin,
 * background color, title, title color and navigation. The refresh state decides which dimension
 * resource is loaded, through bits 0x8 and 0x4 that are set only in the local copy of the flags.
 * Every read or write of mDirtyFlags happens inside synchronized(this).
 */
package app.databinding;

import android.view.View;

import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM;

import app.binding.adapter.RetryListener;
import app.binding.adapter.ToolbarKt;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.DimenResources;
import app.bootstrap.ViewIds;

public class AreasActivityBinding extends AbstractAreasActivityBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the app bar and content frame ids to slots 2 and 3 of the array filled by mapBindings,
     * so the super constructor can pick those views out by index.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.appBar, 2);
        sViewsWithIds.put(ViewIds.contentFrame, 3);
    }
    
    // views
    private final android.widget.LinearLayout mboundView0;

    public AreasActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a four-slot array that matches the casts below: slot 0 holds the root
        // LinearLayout, slot 1 the toolbar, slot 2 the app bar and slot 3 the content frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AreasActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable is watched, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (com.renvolia.framework.mvvvm.view.AIMToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags served to locate the views while mapping; clearing them leaves no leftover tag
        // on the bound views.
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets the initial-bind bit so the first executeBindings applies every toolbar value, even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so every other bit is replaced by 0x2; the 0x3 mask in
                // executeBindings then makes all toolbar bindings run again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false so the caller knows the
        // variable is not part of this layout, and a value of the wrong type fails at the cast.
        if (BR.viewModel == variableId) {
            setAreasActivityVm((AreasActivityVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAreasActivityVm(AreasActivityVM AreasActivityVm) {
        // The field is written before the bit is set, so the next pass reads the new model. A null
        // model is allowed and leaves the toolbar with null title and colors, null callbacks and
        // the normal margin.
        this.areasActivityVm = AreasActivityVm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change made while binding
            // raises a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AreasActivityVM areasActivityVm = this.areasActivityVm;
        java.lang.String areasActivityVmStylePrimaryBackgroundColor = null;
        java.lang.String areasActivityVmStyleMenuTextColor = null;
        RetryListener areasActivityVmCallbacks = null;
        boolean areasActivityVmShouldRefresh = false;
        boolean areasActivityVmShouldNotRefresh = false;
        java.lang.String areasActivityVmAreaConfigTitle = null;

        // 0x3 covers the model bit and the initial-bind bit, and either one forces every model
        // value to be read again.
        if ((dirtyFlags & 0x3L) != 0) {
            Styles.Style areasActivityVmStyle = null;
            Startup.AreaConfig areasActivityVmAreaConfig = null;

                if (areasActivityVm != null) {
                    // read areasActivityVm.style
                    areasActivityVmStyle = areasActivityVm.getStyle();
                    // read areasActivityVm.callbacks
                    areasActivityVmCallbacks = areasActivityVm.getCallbacks();
                    // read areasActivityVm.shouldRefresh
                    areasActivityVmShouldRefresh = areasActivityVm.getShouldRefresh();
                    // read areasActivityVm.areaConfig
                    areasActivityVmAreaConfig = areasActivityVm.getAreaConfig();
                }
            // Records in the local copy only which margin resource is needed: true sets 0x8 for
            // the refresh margin and false sets 0x4 for the normal one. For example, dirtyFlags
            // 0x2 with shouldRefresh true becomes 0xA.
            if((dirtyFlags & 0x3L) != 0) {
                if(areasActivityVmShouldRefresh) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                if (areasActivityVmStyle != null) {
                    // read areasActivityVm.style.primaryBackgroundColor
                    areasActivityVmStylePrimaryBackgroundColor = areasActivityVmStyle.getPrimaryBackgroundColor();
                    // read areasActivityVm.style.menuTextColor
                    areasActivityVmStyleMenuTextColor = areasActivityVmStyle.getMenuTextColor();
                }

            // Navigation is enabled while not refreshing; with a null model this is true, because
            // shouldRefresh stays false.
            areasActivityVmShouldNotRefresh = !areasActivityVmShouldRefresh;

                if (areasActivityVmAreaConfig != null) {
                    // read areasActivityVm.areaConfig.title
                    areasActivityVmAreaConfigTitle = areasActivityVmAreaConfig.getTitle();
                }
        }

        // dimension used while not refreshing
        float normalMargin = 0.0f;
        // Only the chosen dimension is looked up, so each pass reads one resource.
        if ((dirtyFlags & 0x4L) != 0) {
            int dimenId = DimenResources.normalMargin;
            normalMargin = getRoot().getContext().getResources().getDimension(dimenId);
        }
        // dimension used while refreshing
        float refreshMargin = 0.0f;
        if ((dirtyFlags & 0x8L) != 0) {
            int dimenId = DimenResources.refreshMargin;
            refreshMargin = getRoot().getContext().getResources().getDimension(dimenId);
        }
        long vmDirtyFlags = dirtyFlags & 0x3L;
        // With the example 0xA, vmDirtyFlags is 0x2 and shouldRefresh is true, so refreshMargin is
        // used. If neither 0x1 nor 0x2 was set, 0.0f results but is never applied, because the
        // block below is skipped.
        float toolbarDimension = vmDirtyFlags != 0 ? areasActivityVmShouldRefresh ? refreshMargin : normalMargin : 0.0f;

        if (vmDirtyFlags != 0) {

            // All five toolbar setters run together whenever the model bit or the initial-bind bit
            // is set; none of them is refreshed alone.
            ToolbarKt.bindTitleMarginStart(this.toolbar, toolbarDimension);
            ViewExtensionsKt.setBackgroundColorHex(this.toolbar, areasActivityVmStylePrimaryBackgroundColor);
            this.toolbar.setTitle(areasActivityVmAreaConfigTitle);
            ToolbarKt.bindTitleTextColor(this.toolbar, areasActivityVmStyleMenuTextColor);
            // The last two arguments are the negated refresh state and the model's RetryListener;
            // with no model they are true and null.
            ToolbarKt.bindNavigation(this.toolbar, null, null, areasActivityVmShouldNotRefresh, areasActivityVmCallbacks);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): areasActivityVm
        flag 1 (0x2L): initial bind
      requirement: areasActivityVm.shouldRefresh ? 0x8L : 0x4L
    flag mapping end*/
}
