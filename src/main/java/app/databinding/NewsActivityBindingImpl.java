/*
 * Binds a news screen layout to a NewsActivityVM and keeps what changed in a dirty-bit word. Bit
 * 0x1 is the toolbar-actions change, 0x2 the title LiveData, 0x4 a replaced view model and 0x8
 * full invalidation. Setters and LiveData callbacks set bits and request a rebind. executeBindings
 * takes a copy of the bits, clears them, reads style, play-bar and toolbar data from the view
 * model, and pushes that data into the views and the two included child bindings. The children are
 * also invalidated, given the lifecycle owner and executed together with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.ToolbarKt;
import app.binding.adapter.RetryListener;
import app.bootstrap.BR;
import app.bootstrap.LayoutIds;
import app.bootstrap.ViewIds;
import app.model.text.ColorName;
import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.activity.news.NewsActivityVM;
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;
import app.mediasession2.MediaSessionMetadata;
import toolbar.ToolbarPresenter;
import app.binding.text.ViewExtensionsKt;

public class NewsActivityBindingImpl extends NewsActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 1 (the toolbar) hosts the toolbar_common_actions include, whose binding lands at
        // index 3. Index 2 (the play-bar container) hosts the playbar include at index 4. The 7
        // matches the size of the bindings array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
            1
            , new String[] {"toolbar_common_actions"}
            , new int[] {3}
            , new int[] {LayoutIds.toolbar_common_actions});
        sIncludes.setIncludes(
            2
            , new String[] {"playbar"}
            , new int[] {4}
            , new int[] {LayoutIds.playbar});
        // These views are found by id rather than by position: the app bar at index 5 and the
        // content frame at index 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.app_bar_layout, 5);
        sViewsWithIds.put(ViewIds.content_frame, 6);
    }
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll narrows it to 0x8. It
     * is read and written only inside synchronized(this) blocks, so setters and callbacks can mark
     * changes while executeBindings is copying the bits.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;
    private final LinearLayout playBarContainer;
    private final PlayBarBinding playBar;

    public NewsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NewsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields, matching the ids 0 and 1 that onFieldChange
        // handles.
        super(bindingComponent, root, 2
                , (com.google.android.material.appbar.AppBarLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[6]
                , (com.renvolia.framework.mvvvm.view.AIMToolbar) bindings[1]
                , (ToolbarCommonActionsBinding) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playBarContainer = (LinearLayout) bindings[2];
        this.playBarContainer.setTag(null);
        this.playBar = (PlayBarBinding) bindings[4];
        // Registers playBar as a contained child binding; toolbarActions is registered the same
        // way a few lines below.
        setContainedBinding(this.playBar);
        this.toolbarView.setTag(null);
        setContainedBinding(this.toolbarActions);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views receive values even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarActions.hasPendingBindings()) {
            return true;
        }
        if (playBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the bits rather than OR-ing them in, because 0x8 alone falls inside both
            // masks 0xe and 0xc, so every branch of executeBindings reruns.
            mDirtyFlags = 0x8L;
        }
        toolbarActions.invalidateAll();
        playBar.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(
            int localFieldId
            , Object object
            , int fieldId
    ) {
        // Routes a change by local field id; true tells the base class a rebind is needed, and an
        // unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onToolbarActionsChanged((ToolbarCommonActionsBinding) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarActionsChanged(
            ToolbarCommonActionsBinding object
            , int fieldId
    ) {
        // Only a whole-object change (BR._all) marks the binding dirty; any narrower property id
        // is ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onTitleChanged(
            androidx.lifecycle.LiveData<java.lang.String> object
            , int fieldId
    ) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to both children so their LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarActions.setLifecycleOwner(lifecycleOwner);
        this.playBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.activity.news.NewsActivityVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.renvolia.templateapp.viewmodel.activity.news.NewsActivityVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 lies in both 0xc and 0xe, so a new view model recomputes style, play bar,
            // toolbar and title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and reset under the lock. A change that arrives during the pass sets
        // fresh bits and triggers another pass, so it is not lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        NewsActivityVM viewModel = this.viewModel;
        // 0xe covers the title (0x2), the view model (0x4) and invalidation (0x8). Example: with
        // dirtyFlags 0x2 this is nonzero, but 0xc below is 0, so only the toolbar view model and
        // its title are read.
        long titleDirtyFlags = 0xeL & dirtyFlags;
        String primaryBackgroundColor;
        String menuTextColor;
        String playerBackgroundColor;
        MediaSessionMetadata playBarViewModel;
        ColorName playBarPrimaryColor;
        ToolbarViewVM toolbarViewModel;
        String toolbarPrimaryColor;
        String toolbarTitle;
        RetryListener toolbarListener;
        if (titleDirtyFlags != 0L) {
            long viewModelDirtyFlags = dirtyFlags & 0xcL;
            if (viewModelDirtyFlags != 0L) {
                Styles.Style style;
                TAPlayBarVM playBarVm;
                if (viewModel != null) {
                    style = viewModel.getStyle();
                    playBarVm = viewModel.getPlayBarVm();
                } else {
                    style = null;
                    playBarVm = null;
                }
                if (style != null) {
                    primaryBackgroundColor = style.getPrimaryBackgroundColor();
                    menuTextColor = style.getMenuTextColor();
                    playerBackgroundColor = style.getPlayerBackgroundColor();
                } else {
                    playerBackgroundColor = null;
                    primaryBackgroundColor = null;
                    menuTextColor = null;
                }
                if (playBarVm != null) {
                    playBarViewModel = playBarVm.getViewModel();
                    playBarPrimaryColor = playBarVm.getPrimaryColor();
                } else {
                    playBarPrimaryColor = null;
                    playBarViewModel = null;
                }
            } else {
                playerBackgroundColor = null;
                playBarPrimaryColor = null;
                primaryBackgroundColor = null;
                menuTextColor = null;
                playBarViewModel = null;
            }
            // The toolbar view model is resolved whenever any bit in 0xe is set, because the title
            // LiveData is reached through it.
            ToolbarPresenter newsVm;
            if (viewModel != null) {
                newsVm = viewModel.getNewsVm();
            } else {
                newsVm = null;
            }
            if (newsVm != null) {
                toolbarViewModel = newsVm.getToolbarViewModel();
            } else {
                toolbarViewModel = null;
            }
            if (viewModelDirtyFlags != 0L) {
                ColorName toolbarColor;
                if (toolbarViewModel != null) {
                    toolbarColor = toolbarViewModel.getPrimaryColor();
                    toolbarListener = toolbarViewModel.getListener();
                } else {
                    toolbarColor = null;
                    toolbarListener = null;
                }
                // A null ColorName yields a null hex string instead of a dereference.
                toolbarPrimaryColor = toolbarColor != null ? toolbarColor.getValue() : null;
            } else {
                toolbarPrimaryColor = null;
                toolbarListener = null;
            }
            LiveData title;
            if (toolbarViewModel != null) {
                title = toolbarViewModel.getTitle();
            } else {
                title = null;
            }
            // Points local field 1 at the current title LiveData, or at nothing when it is null. A
            // later value change then calls onTitleChanged, sets 0x2 and rebinds.
            updateLiveDataRegistration(1, title);
            if (title != null) {
                toolbarTitle = (String) title.getValue();
            } else {
                toolbarTitle = null;
            }
        } else {
            toolbarViewModel = null;
            toolbarTitle = null;
            toolbarListener = null;
            toolbarPrimaryColor = null;
            playerBackgroundColor = null;
            playBarPrimaryColor = null;
            primaryBackgroundColor = null;
            menuTextColor = null;
            playBarViewModel = null;
        }
        // Style, play-bar and toolbar values are pushed only when the view model changed or
        // everything was invalidated, which matches the branch that computed them.
        if ((dirtyFlags & 0xcL) != 0L) {
            ViewExtensionsKt.setBackgroundColorHex(this.playBarContainer, playerBackgroundColor);
            this.playBar.setViewModel(playBarViewModel);
            this.playBar.setPrimaryColor(playBarPrimaryColor);
            ViewExtensionsKt.setBackgroundColorHex(this.toolbarView, primaryBackgroundColor);
            ToolbarKt.bindTitleTextColor(this.toolbarView, menuTextColor);
            // The null and Boolean.TRUE arguments are constants here; only the color and the
            // listener come from the view model.
            ToolbarKt.bindNavigationFromColor(this.toolbarView, null, toolbarPrimaryColor, Boolean.TRUE, toolbarListener);
            this.toolbarActions.setVm(toolbarViewModel);
        }
        // For dirtyFlags 0x2 only this block and the child passes run, so a title update touches
        // nothing but the toolbar title.
        if (titleDirtyFlags != 0L) {
            this.toolbarView.setTitle(toolbarTitle);
        }
        // Runs the children's pending bindings in this same pass, after any new values were handed
        // to them above.
        executeBindingsOn(toolbarActions);
        executeBindingsOn(playBar);
    }
}
