/*
 * Binds the web-view screen. The toolbar gets its background, title color, navigation color and
 * listener, and a title from a LiveData. An included common-actions binding gets the toolbar view
 * model, and an included play bar binding gets media metadata and a primary color, while its
 * container gets the player background color. Two local fields are observed: the title LiveData
 * (0) and the included toolbar binding (1). invalidateAll, setLifecycleOwner and
 * hasPendingBindings also act on both included bindings, and executeBindings ends by running the
 * pending work of each.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.adapter.ToolbarKt;
import app.binding.adapter.RetryListener;
import app.bootstrap.BR;
import app.bootstrap.LayoutIds;
import app.bootstrap.ViewIds;
import app.binding.text.ViewExtensionsKt;
import app.mediasession2.MediaSessionMetadata;
import app.model.text.ColorName;

import com.renvolia.framework.mvvvm.view.AIMAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.activity.webview.WebViewActivityVM;
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.webview.WebViewToolbarViewVM;

public class WebViewActivityBinding extends WebViewActivityBindingBase {

    /**
     * Sized for the seven binding slots that mapBindings fills for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // The toolbar in slot 1 holds the toolbar_common_actions include, whose binding lands in
        // slot 3.
        INCLUDES.setIncludes(1,
                new String[]{"toolbar_common_actions"},
                new int[]{3},
                new int[]{LayoutIds.toolbar_common_actions});
        // The play bar container in slot 2 holds the playbar include, whose binding lands in slot
        // 4.
        INCLUDES.setIncludes(2,
                new String[]{"playbar"},
                new int[]{4},
                new int[]{LayoutIds.playbar});
        // The app bar and content frame take slots 5 and 6 and are only handed to the base class.
        VIEW_ID_MAP.put(ViewIds.app_bar, 5);
        VIEW_ID_MAP.put(ViewIds.content_frame, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout playBarLayout;
    @NonNull
    private final PlayBarBinding playBarInclude;
    // 0x1: toolbar title, 0x2: toolbar include, 0x4: vm, 0x8: invalidate all
    private long mDirtyFlags = -1L;

    public WebViewActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_ID_MAP));
    }

    private WebViewActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Two observed local fields: 0 for the title LiveData and 1 for the included toolbar
        // binding.
        super(bindingComponent, root, 2
                , (AIMAppBarLayout) bindings[5]
                , (FrameLayout) bindings[6]
                , (AIMToolbar) bindings[1]
                , (ToolbarCommonActionsBinding) bindings[3]
        );
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        playBarLayout = (LinearLayout) bindings[2];
        playBarLayout.setTag(null);
        playBarInclude = (PlayBarBinding) bindings[4];
        // Registers the play bar binding as contained in this one; the same is done for the
        // toolbar include two lines below.
        setContainedBinding(playBarInclude);
        toolbar.setTag(null);
        setContainedBinding(toolbarCommonActions);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen is pending if this binding or either included binding still has work.
        if (toolbarCommonActions.hasPendingBindings()) {
            return true;
        }
        if (playBarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        // Included bindings are invalidated too, so the first pass redraws them in full.
        toolbarCommonActions.invalidateAll();
        playBarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Case 0 is the title LiveData registered in executeBindings.
                return onChangeTitleData((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 1:
                // Case 1 reacts to the included toolbar binding and sets bit 0x2.
                return onChangeToolbarCommonActions((ToolbarCommonActionsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleData(androidx.lifecycle.LiveData<String> titleData, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbarCommonActions(ToolbarCommonActionsBinding toolbarCommonActions, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                // Bit 0x2 is in neither 0xd nor 0xc, so this change only leads to the included
                // bindings being run at the end of executeBindings.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to both included bindings so their own LiveData use follows the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarCommonActions.setLifecycleOwner(lifecycleOwner);
        playBarInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the vm id is accepted; other ids return false.
        if (BR.vm == variableId) {
            setVm((WebViewActivityVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable WebViewActivityVM vm) {
        this.mVm = vm;
        synchronized (this) {
            // Bit 0x4 lies in masks 0xd and 0xc, so a new view model refreshes every view of this
            // binding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock preserves changes that arrive during this pass.
            mDirtyFlags = 0;
        }
        WebViewActivityVM webViewActivityVM = mVm;
        String webViewActivityVMStyleMenuTextColor = null;
        String webViewActivityVMStylePlayerBackgroundColor = null;
        MediaSessionMetadata webViewActivityVMPlayBarVMViewModel = null;
        ColorName webViewActivityVMPlayBarVMPrimaryColor = null;
        ToolbarViewVM webViewActivityVMToolbarVMToolbarViewVM = null;
        String toolbarViewVMPrimaryColorValue = null;
        String toolbarViewVMStylePrimaryBackgroundColor = null;
        RetryListener toolbarViewVMListener = null;
        String titleDataGetValue = null;

        // 0xd covers title, vm and invalidate-all.
        if ((dirtyFlags & 0xdL) != 0) {
            // 0xc covers vm and invalidate-all; a title change alone skips style and play bar
            // reads.
            if ((dirtyFlags & 0xcL) != 0) {
                Styles.Style webViewActivityVMStyle = null;
                TAPlayBarVM webViewActivityVMPlayBarVM = null;
                if (webViewActivityVM != null) {
                    webViewActivityVMStyle = webViewActivityVM.getStyle();
                    webViewActivityVMPlayBarVM = webViewActivityVM.getPlayBarVM();
                }
                if (webViewActivityVMStyle != null) {
                    webViewActivityVMStyleMenuTextColor = webViewActivityVMStyle.getMenuTextColor();
                    webViewActivityVMStylePlayerBackgroundColor = webViewActivityVMStyle.getPlayerBackgroundColor();
                }
                if (webViewActivityVMPlayBarVM != null) {
                    webViewActivityVMPlayBarVMViewModel = webViewActivityVMPlayBarVM.getViewModel();
                    webViewActivityVMPlayBarVMPrimaryColor = webViewActivityVMPlayBarVM.getPrimaryColor();
                }
            }

            // Fetched even for a title-only pass, because the title LiveData is reached through
            // the toolbar view model.
            WebViewToolbarViewVM webViewActivityVMToolbarVM = null;
            if (webViewActivityVM != null) {
                webViewActivityVMToolbarVM = webViewActivityVM.getToolbarVM();
            }
            if (webViewActivityVMToolbarVM != null) {
                webViewActivityVMToolbarVMToolbarViewVM = webViewActivityVMToolbarVM.getToolbarViewVM();
            }

            if ((dirtyFlags & 0xcL) != 0) {
                ColorName toolbarViewVMPrimaryColor = null;
                Styles.Style toolbarViewVMStyle = null;
                if (webViewActivityVMToolbarVMToolbarViewVM != null) {
                    toolbarViewVMPrimaryColor = webViewActivityVMToolbarVMToolbarViewVM.getPrimaryColor();
                    toolbarViewVMStyle = webViewActivityVMToolbarVMToolbarViewVM.getStyle();
                    toolbarViewVMListener = webViewActivityVMToolbarVMToolbarViewVM.getListener();
                }
                toolbarViewVMPrimaryColorValue = toolbarViewVMPrimaryColor != null ? toolbarViewVMPrimaryColor.getValue() : null;
                toolbarViewVMStylePrimaryBackgroundColor = toolbarViewVMStyle != null ? toolbarViewVMStyle.getPrimaryBackgroundColor() : null;
            }

            LiveData<String> titleData = null;
            if (webViewActivityVMToolbarVMToolbarViewVM != null) {
                titleData = webViewActivityVMToolbarVMToolbarViewVM.getTitle();
            }
            // Re-registration points observation at the current toolbar view model's title, or
            // clears it when there is none.
            updateLiveDataRegistration(0, titleData);
            if (titleData != null) {
                // The title stays null when there is no LiveData, and setTitle then receives null.
                titleDataGetValue = titleData.getValue();
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            ViewExtensionsKt.setBackgroundColorHex(this.playBarLayout, webViewActivityVMStylePlayerBackgroundColor);
            // These values go into the included play bar binding, which applies them when it runs
            // at the end of this method.
            this.playBarInclude.setMediaSessionMetadata(webViewActivityVMPlayBarVMViewModel);
            this.playBarInclude.setPrimaryColor(webViewActivityVMPlayBarVMPrimaryColor);
            ViewExtensionsKt.setBackgroundColorHex(this.toolbar, toolbarViewVMStylePrimaryBackgroundColor);
            ToolbarKt.bindTitleTextColor(this.toolbar, webViewActivityVMStyleMenuTextColor);
            // The first argument is null and TRUE is fixed; the color and listener come from the
            // toolbar view model.
            ToolbarKt.bindNavigationFromColor(this.toolbar, null, toolbarViewVMPrimaryColorValue, Boolean.TRUE, toolbarViewVMListener);
            // Passes the toolbar view model to the included common-actions binding.
            this.toolbarCommonActions.setVm(webViewActivityVMToolbarVMToolbarViewVM);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Applied for title, vm or invalidate-all, matching the mask under which the title was
            // read.
            this.toolbar.setTitle(titleDataGetValue);
        }
        // Runs after this binding has passed values to the included bindings, so they apply those
        // values in the same pass.
        executeBindingsOn(toolbarCommonActions);
        executeBindingsOn(playBarInclude);
    }
}
