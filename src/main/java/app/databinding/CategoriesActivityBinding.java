/*
 * Binds a categories screen layout to its CategoriesActivityVM. The toolbar takes its title,
 * colours, title margin and navigation from the vm, and the continue button takes its text,
 * visibility and a click handler. setVm and invalidateAll set bits in mDirtyFlags under a lock and
 * request a rebind. executeBindings then takes and clears those bits and pushes the affected
 * values into the views. The vm's started flag switches the screen between two states: started
 * shows the continue button and hides toolbar navigation, and not started does the reverse.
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

import com.google.android.material.appbar.AppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM;

import app.bootstrap.BR;
import app.bootstrap.DimenResources;
import app.bootstrap.ViewIds;
import app.binding.adapter.RetryListener;
import app.binding.adapter.ToolbarKt;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;

public class CategoriesActivityBinding extends BaseCategoriesActivityBinding implements callback.ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Views that have an id but no bound value get fixed slots in the five-slot array built by
        // the public constructor: the app bar at 3 and the content frame at 4. Slots 0 to 2 hold
        // the tagged root, toolbar and continue button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.appBar, 3);
        sViewsWithIds.put(ViewIds.contentFrame, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;
    /**
     * Bit 0x1 marks a new vm and 0x2 a full invalidation. Starting at -1L leaves every bit dirty
     * until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public CategoriesActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CategoriesActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The casts must match the slot numbers above: 3 app bar, 2 continue button, 4 content
        // frame, 1 toolbar. localFieldCount is 0 because no observable field is tracked.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[3], (AimButton) bindings[2], (FrameLayout) bindings[4], (AIMToolbar) bindings[1]);
        // initialize components
        this.mContinueButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mToolbar.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback1 = new callback.ClickHandler(this, 1);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is set here, but every value binding masks with 0x3. This call therefore
            // refreshes all values and also reattaches the click listener, which is keyed on 0x2
            // alone.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * Runs for the continue button's listener and ignores the source id. The click is dropped
     * while no vm is set; otherwise it calls navigateUp.
     */
    @Override
    public final void onClick(int sourceId, @NonNull View callbackArg_0) {
        // localize variables for thread safety
        CategoriesActivityVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {



            vm.navigateUp();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the vm variable is recognised; any other id returns false, so the caller can tell
        // the value was not applied.
        if (BR.vm == variableId) {
            setVm((CategoriesActivityVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable CategoriesActivityVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // This bit is set under the same lock that executeBindings uses, so a vm swapped
            // during a binding pass leaves the bit set for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags in one locked step means an update that arrives during
        // binding sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CategoriesActivityVM vm = mVm;
        long changedFlags = dirtyFlags & 0x3L;
        boolean started = false;
        String pushTopicsScreenTitle;
        String continueText;
        boolean showNavigation;
        String primaryBackgroundColor;
        String menuTextColor;
        RetryListener navigationListener;
        int continueVisibility;
        if (changedFlags != 0L) {
            Startup.PushNotification notification;
            Languages.Language.Strings strings;
            Styles.Style style;
            boolean vmStarted;
            if (vm != null) {
                notification = vm.getPushNotification();
                strings = vm.getStrings();
                style = vm.getStyle();
                navigationListener = vm.getListener();
                vmStarted = vm.getStarted();
            } else {
                // With no vm, the screen binds as not started: the continue button is hidden,
                // navigation is shown, and all strings and colours are null.
                vmStarted = false;
                notification = null;
                strings = null;
                style = null;
                navigationListener = null;
            }
            if (changedFlags != 0L) {
                // These bits select which title margin dimension to resolve below. A started vm
                // sets 0x8, so only titleMarginStart is read from resources; a vm that is not
                // started sets 0x4 and reads titleMarginStartAlt instead.
                if (vmStarted) {
                    dirtyFlags |= 0x8L | 0x20L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L;
                }
            }
            pushTopicsScreenTitle = notification != null ? notification.getPushTopicsScreenTitle() : null;
            continueText = strings != null ? strings.getLogin_email_verification_continue() : null;
            if (style != null) {
                primaryBackgroundColor = style.getPrimaryBackgroundColor();
                menuTextColor = style.getMenuTextColor();
            } else {
                primaryBackgroundColor = null;
                menuTextColor = null;
            }
            showNavigation = !vmStarted;
            continueVisibility = vmStarted ? View.VISIBLE : View.GONE;
            started = vmStarted;
        } else {
            continueVisibility = 0;
            showNavigation = false;
            pushTopicsScreenTitle = null;
            primaryBackgroundColor = null;
            continueText = null;
            menuTextColor = null;
            navigationListener = null;
        }
        float titleMarginStart;
        if ((dirtyFlags & 0x8L) != 0L) {
            titleMarginStart = getRoot().getContext().getResources().getDimension(DimenResources.titleMarginStart);
        } else {
            titleMarginStart = 0.0F;
        }
        float titleMarginStartAlt;
        if ((dirtyFlags & 0x4L) != 0L) {
            titleMarginStartAlt = getRoot().getContext().getResources().getDimension(DimenResources.titleMarginStartAlt);
        } else {
            titleMarginStartAlt = 0.0F;
        }
        long bindFlags = dirtyFlags & 0x3L;
        // For example, started true gives titleMarginStart and false gives titleMarginStartAlt.
        // The 0.0F fallback is never applied, because no view call runs without 0x3.
        float titleMargin = bindFlags != 0L ? started ? titleMarginStart : titleMarginStartAlt : 0.0F;
        if (bindFlags != 0L) {
            TextBindingAdapters.setText(this.mContinueButton, continueText);
            this.mContinueButton.setVisibility(continueVisibility);
            ToolbarKt.bindTitleMarginStart(this.mToolbar, titleMargin);
            ViewExtensionsKt.setBackgroundColorHex(this.mToolbar, primaryBackgroundColor);
            this.mToolbar.setTitle(pushTopicsScreenTitle);
            ToolbarKt.bindTitleTextColor(this.mToolbar, menuTextColor);
            ToolbarKt.bindNavigation(this.mToolbar, null, null, showNavigation, navigationListener);
        }
        // The listener uses no vm value at bind time, so it is attached only on a full
        // invalidation and not on each setVm.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.mContinueButton.setOnClickListener(this.mCallback1);
        }
    }
}
