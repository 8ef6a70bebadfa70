/*
 * Binds the on-demand activity layout to its view model: app bar, toolbar, an included
 * toolbar-actions layout and an included play bar. setVm, invalidateAll and the LiveData change
 * callbacks set bits in one dirtyFlags mask under the object lock. executeBindings takes and
 * clears that mask, recomputes only the values behind set bits, writes them to the views, then
 * runs both included bindings. The private constructor maps the views and calls invalidateAll, so
 * the first pass binds everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AppBarLayoutKt;
import app.binding.adapter.RetryListener;
import app.binding.adapter.ToolbarKt;
import app.AnimatorResources;
import app.bootstrap.BR;
import app.bootstrap.LayoutIds;
import app.bootstrap.ViewIds;
import com.renvolia.framework.mvvvm.view.AIMAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM;
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.odtoolbar.OnDemandToolbarViewVM;
import app.binding.text.ViewExtensionsKt;
import app.mediasession2.MediaSessionMetadata;
import app.model.text.ColorName;

public class OnDemandActivityBinding extends OnDemandActivityBindingBase {

    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdsMap;

    static {
        bindingIncludes =
                new ViewDataBinding.IncludedLayouts(8);
        // Slot 2 (the toolbar) hosts toolbar_common_actions as slot 4, and slot 3 (the play bar
        // container) hosts playbar as slot 5, out of eight slots in all.
        bindingIncludes.setIncludes(2, new String[]{"toolbar_common_actions"}, new int[]{4}, new int[]{LayoutIds.toolbar_common_actions});
        bindingIncludes.setIncludes(3, new String[]{"playbar"}, new int[]{5}, new int[]{LayoutIds.playbar});
        // Views without a binding tag are found by id and put at fixed slots: fragmentContainer at
        // 6 and the downloads button at 7.
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(ViewIds.fragmentContainer, 6);
        viewIdsMap.put(app.bootstrap.R.id.downloads_button, 7);
    }

    // views
    private final LinearLayout rootLayout;
    private final LinearLayout playbarLayout;
    private final View downloadsButton;
    private final PlayBarBinding playBarBinding;
    // state flags
    private long dirtyFlags = -1;

    /**
     * mapBindings walks the inflated root and fills an 8-element array in the slot layout from the
     * static block, which the private constructor unpacks.
     */
    public OnDemandActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 8, bindingIncludes, viewIdsMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (playBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 alone forces a full pass, because every mask tested in
            // executeBindings (0x1b, 0x18, 0x1a, 0x19) contains it.
            dirtyFlags = 0x10L;
        }
        toolbarBinding.invalidateAll();
        playBarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * A change to the toolbar actions binding (slot 2) sets 0x4, which hasPendingBindings reports
     * until the next executeBindings clears the mask.
     */
    private boolean onChangeToolbarFlag(ToolbarCommonActionsBinding BarFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 is the LiveData registered from getNotOnDemandVisible; a change sets 0x1, which
     * reruns the 0x19 state-animator branch.
     */
    private boolean onChangeNavigationFlag(androidx.lifecycle.LiveData<Boolean> NavigationFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is the toolbar title LiveData; a change sets 0x2, so the 0x1a branch re-reads the
     * title and setTitle runs again.
     */
    private boolean onChangeTitleFlag(androidx.lifecycle.LiveData<String> TitleFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
            Object object,
            int fieldId) {
        // localFieldId is the slot the observed object sits in (0 and 1 are filled by
        // updateLiveDataRegistration); only BR._all sets a bit, and an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeNavigationFlag(
                        (androidx.lifecycle.LiveData<Boolean>) object,
                        fieldId);
            case 1:
                return onChangeTitleFlag(
                        (androidx.lifecycle.LiveData<String>) object,
                        fieldId);
            case 2:
                return onChangeToolbarFlag(
                        (ToolbarCommonActionsBinding) object,
                        fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner
    ) {
        // Passing the owner down lets the included bindings observe their own LiveData with the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
        this.playBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setVm(OnDemandActivityVM vm) {
        // The model is stored before 0x8 is set, so the next pass sees both the new model and its
        // bit.
        this.viewModel = vm;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock: a change arriving while views are updated sets fresh
        // bits and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        OnDemandActivityVM viewModel = this.viewModel;

        MediaSessionMetadata playerMetadata;
        RetryListener navigationListener;
        String title;
        boolean appBarRaised;
        String menuTextColor;
        ColorName playBarColor;
        String playerBackgroundColor;
        ToolbarViewVM toolbarViewModel;
        String primaryBackgroundColor;
        String navigationColor;

        // 0x1b covers every bit that feeds a computed value (0x1 raised state, 0x2 title, 0x8
        // model, 0x10 full rebind); a slot-2 change alone (0x4) skips the whole block.
        if ((dirtyFlags & 0x1bL) != 0) {
            // Play bar data and both style colors depend only on the model, so they are recomputed
            // for 0x8 or 0x10; otherwise they stay null, and the apply step under the same mask
            // does not write them.
            long playBarDirty = dirtyFlags & 0x18L;
            if (playBarDirty != 0) {
                TAPlayBarVM playBarViewModel;
                Styles.Style style;
                if (viewModel != null) {
                    playBarViewModel = viewModel.getPlayBarVm();
                    style = viewModel.getStyle();
                } else {
                    playBarViewModel = null;
                    style = null;
                }
                if (playBarViewModel != null) {
                    playBarColor = playBarViewModel.getPrimaryColor();
                    playerMetadata = playBarViewModel.getViewModel();
                } else {
                    playerMetadata = null;
                    playBarColor = null;
                }
                if (style != null) {
                    playerBackgroundColor = style.getPlayerBackgroundColor();
                    menuTextColor = style.getMenuTextColor();
                } else {
                    menuTextColor = null;
                    playerBackgroundColor = null;
                }
            } else {
                playerMetadata = null;
                menuTextColor = null;
                playBarColor = null;
                playerBackgroundColor = null;
            }
            OnDemandToolbarViewVM odToolbarViewModel;
            if (viewModel != null) {
                // The toolbar view model feeds both the title branch and the raised-state branch,
                // so it is fetched whenever either may run.
                odToolbarViewModel = viewModel.getToolbarVm();
            } else {
                odToolbarViewModel = null;
            }
            // Also entered for a title-only change (0x2): the title is re-read while the listener
            // and colors stay null, matching the apply step that writes those only under 0x18.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (odToolbarViewModel != null) {
                    toolbarViewModel = odToolbarViewModel.getToolbarViewModel();
                } else {
                    toolbarViewModel = null;
                }
                if (playBarDirty != 0) {
                    Styles.Style toolbarStyle;
                    ColorName navigationColorName;
                    if (toolbarViewModel != null) {
                        navigationListener = toolbarViewModel.getListener();
                        toolbarStyle = toolbarViewModel.getStyle();
                        navigationColorName = toolbarViewModel.getPrimaryColor();
                    } else {
                        navigationListener = null;
                        toolbarStyle = null;
                        navigationColorName = null;
                    }
                    if (toolbarStyle != null) {
                        primaryBackgroundColor = toolbarStyle.getPrimaryBackgroundColor();
                    } else {
                        primaryBackgroundColor = null;
                    }
                    if (navigationColorName != null) {
                        navigationColor = navigationColorName.getValue();
                    } else {
                        navigationColor = null;
                    }
                } else {
                    navigationListener = null;
                    primaryBackgroundColor = null;
                    navigationColor = null;
                }
                LiveData titleData;
                if (toolbarViewModel != null) {
                    titleData = toolbarViewModel.getTitle();
                } else {
                    titleData = null;
                }
                // Re-registering slot 1 switches the observed title LiveData when the toolbar view
                // model changed, and stops observing when it is null.
                updateLiveDataRegistration(1, titleData);
                title = titleData != null ? (String) titleData.getValue() : null;
            } else {
                navigationListener = null;
                title = null;
                toolbarViewModel = null;
                primaryBackgroundColor = null;
                navigationColor = null;
            }
            // The raised state is recomputed for its own LiveData change (0x1), a new model or a
            // full rebind.
            long raisedDirty = dirtyFlags & 0x19L;
            if (raisedDirty != 0) {
                LiveData raisedData;
                if (odToolbarViewModel != null) {
                    raisedData = odToolbarViewModel.getNotOnDemandVisible();
                } else {
                    raisedData = null;
                }
                updateLiveDataRegistration(0, raisedData);
                // safeUnbox turns a null value into false, so an empty LiveData leaves the app bar
                // in its default state.
                appBarRaised = ViewDataBinding.safeUnbox(
                        raisedData != null ? (Boolean) raisedData.getValue() : null);
                if (raisedDirty != 0) {
                    // The outcome goes into the local copy only (0x40 raised, 0x20 default); the
                    // field was already cleared, so these bits last for this pass alone.
                    if (appBarRaised) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
            } else {
                appBarRaised = false;
            }
        } else {
            appBarRaised = false;
            navigationListener = null;
            title = null;
            menuTextColor = null;
            playerBackgroundColor = null;
            playerMetadata = null;
            playBarColor = null;
            toolbarViewModel = null;
            primaryBackgroundColor = null;
            navigationColor = null;
        }
        int defaultAnimator = (dirtyFlags & 0x20L) != 0 ? AnimatorResources.appbar_default : 0;
        int raisedAnimator = (dirtyFlags & 0x40L) != 0 ? AnimatorResources.appbar_raised : 0;
        long stateDirty = 0x19L & dirtyFlags;
        // Example: getNotOnDemandVisible holds true, so 0x40 was set and stateRes is
        // appbar_raised; false or null gives appbar_default; with no 0x19 bit stateRes is 0 and
        // the animator is left as it is.
        int stateRes = stateDirty != 0 ? appBarRaised ? raisedAnimator : defaultAnimator : 0;

        if (stateDirty != 0) {
            AppBarLayoutKt.bindStateListAnimator(this.appBarLayout, stateRes);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewExtensionsKt.setBackgroundColorHex(this.playbarLayout, playerBackgroundColor
            );
            this.playBarBinding.setViewModel(playerMetadata);
            this.playBarBinding.setPrimaryColor(playBarColor);
            ViewExtensionsKt.setBackgroundColorHex(this.toolbar, primaryBackgroundColor
            );
            ToolbarKt.bindTitleTextColor(this.toolbar, menuTextColor);
            ToolbarKt.bindNavigationFromColor(this.toolbar,
                    null, navigationColor,
                    Boolean.TRUE, navigationListener);
            // The included actions binding gets the toolbar view model here and applies it when it
            // runs at the end of this method.
            this.toolbarBinding.setVm(toolbarViewModel);
            // The toolbar's action (the downloads page) goes to the toolbar view model.
            final ToolbarViewVM actionHandler = toolbarViewModel;
            // A null model removes the click listener; the lambda captures the local copy, not the
            // binding's field.
            this.downloadsButton.setOnClickListener(actionHandler == null ? null : v -> actionHandler.handleActionClick());
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.toolbar.setTitle(title);
        }
        // The included bindings run after their variables were set above, so the toolbar actions
        // and play bar update in the same pass.
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
        ViewDataBinding.executeBindingsOn(this.playBarBinding);
    }

    private OnDemandActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Three observed slots: 0 and 1 for the LiveData fields, 2 for the toolbar actions
        // binding; the base class gets the app bar, fragment container, toolbar and actions
        // binding.
        super(bindingComponent, root, 3
                , (AIMAppBarLayout) bindings[1]
                , (FrameLayout) bindings[6]
                , (AIMToolbar) bindings[2]
                , (ToolbarCommonActionsBinding) bindings[4]
        );
        // Each tagged view's binding tag is cleared once the view is held in a field.
        this.appBarLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playbarLayout = (LinearLayout) bindings[3];
        this.playbarLayout.setTag(null);
        this.downloadsButton = (View) bindings[7];
        this.playBarBinding = (PlayBarBinding) bindings[5];
        setContainedBinding(playBarBinding);
        this.toolbar.setTag(null);
        setContainedBinding(toolbarBinding);

        // Stores this binding on the root view before the first full pass is requested.
        setRootTag(root);
        // requery all bindings
        invalidateAll();
    }
}
