/*
 * Connects a web view screen to WebViewFragmentVM. The presenter's webUrl and callbacks drive the
 * web view, its loading flag drives the progress bar, and the vm's style colors four buttons and
 * two layouts. The presenter is taken from the vm on each binding pass, and its two LiveData
 * values are observed in slots 0 and 1. Their changes and setVm mark bits that executeBindings
 * reads and clears under the lock, updating only the views whose mask matches. Four ClickHandler
 * listeners, attached on a full rebind, route button clicks back into onClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.ImageButtonBindingsKt;
import app.binding.adapter.WebViewCallbacks;
import app.binding.adapter.WebViewKt;
import app.bootstrap.BR;
import callback.ClickHandler;
import app.model.text.ColorName;
import app.binding.text.ViewExtensionsKt;
import app.webplayer.WebPlayerViewModel;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.webview.WebViewFragmentVM;

/**
 * Binds the web view layout to WebViewFragmentVM and its presenter. Bits of mDirtyFlags: 0x1
 * webUrl, 0x2 loading, 0x4 vm, 0x8 full rebind. 0x10 and 0x20 record the loading value during
 * binding.
 */
public class WebViewFragmentBinding extends WebViewFragmentBindingBase implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout containerLayout;
    @NonNull
    private final com.renvolia.framework.mvvvm.view.AIMWebView webView;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;
    @Nullable
    private final android.view.View.OnClickListener fourthClickListener;
    @Nullable
    private final android.view.View.OnClickListener thirdClickListener;
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x8. All
     * access holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public WebViewFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 views are mapped: indices 0 to 2 are kept in this class, and 3 to 7 go to the base
        // class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WebViewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 is webUrl, 1 is loading.
        super(bindingComponent, root, 2
                , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[4]
                , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[5]
                , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[6]
                , (com.renvolia.framework.mvvvm.view.AIMImageButton) bindings[7]
                , (android.widget.LinearLayout) bindings[3]
        );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.controlsLayout.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.webView = (com.renvolia.framework.mvvvm.view.AIMWebView) bindings[1];
        this.webView.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        this.secondClickListener = new ClickHandler(this, 2);
        this.fourthClickListener = new ClickHandler(this, 4);
        this.thirdClickListener = new ClickHandler(this, 3);
        this.firstClickListener = new ClickHandler(this, 1);
        // Runs last so the listeners exist before the first pass attaches them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone reaches every block, because masks 0xf, 0xd, 0xe and 0xc all contain it.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot ids match updateLiveDataRegistration: 0 is webUrl, 1 is loading. Other ids
        // request no rebind.
        switch (localFieldId) {
            case 0:
                return onStringChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onBooleanChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onStringChanged(androidx.lifecycle.MutableLiveData<String> WebViewFragmentBindingWebUrl, int fieldId) {
        // Only a BR._all notification marks bit 0x1. Other field ids are ignored and request no
        // rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBooleanChanged(androidx.lifecycle.MutableLiveData<Boolean> WebViewFragmentBindingLoading, int fieldId) {
        // Same rule for the loading slot, marking bit 0x2.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                WebViewFragmentVM vm = mViewModel;
                // The vm is read once, so a concurrent setVm cannot null it mid-call. A missing vm
                // or presenter turns the click into a no-op. Ids 1, 2 and 3 go to the presenter:
                // back, forward and reload. Id 4 goes to the vm.
                if (vm != null) {
                    WebPlayerViewModel presenter = vm.getPresenter();
                    if (presenter != null) {
                        presenter.goBack();
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                WebViewFragmentVM vm1 = mViewModel;
                if (vm1 != null) {
                    WebPlayerViewModel presenter1 = vm1.getPresenter();
                    if (presenter1 != null) {
                        presenter1.goForward();
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                WebViewFragmentVM vm2 = mViewModel;
                if (vm2 != null) {
                    WebPlayerViewModel presenter3 = vm2.getPresenter();
                    if (presenter3 != null) {
                        presenter3.reload();
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                WebViewFragmentVM vm3 = mViewModel;
                if (vm3 != null) {
                    vm3.refreshView();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than BR.vm returns false and changes nothing.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((WebViewFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable WebViewFragmentVM vm) {
        // Bit 0x4 makes the next pass fetch the presenter again and re-register both slots.
        // Switching vm therefore moves observation to the new presenter's LiveData.
        this.mViewModel = vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copied and cleared under the lock, so a change arriving during this pass schedules a new
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        WebViewFragmentVM vm = mViewModel;
        // primaryColor == null ? null : primaryColor.value
        String primaryColorValue = null;
        String webUrl;
        int loadingVisibility;
        String style5PrimaryBackgroundColor;
        WebViewCallbacks callbacks;
        // The presenter is fetched once and shared by the url and loading blocks. A null vm makes
        // it null, which unregisters both LiveData slots.
        if ((dirtyFlags & 0xfL) != 0L) {
            WebPlayerViewModel presenter;
            if (vm != null) {
                // read vm presenter
                presenter = vm.getPresenter();
            } else {
                presenter = null;
            }
            // 0xd means webUrl, vm or full rebind. callbacks are read with the url and bindUrl
            // runs under the same mask, so both always come from one presenter.
            if ((dirtyFlags & 0xdL) != 0L) {
                LiveData<String> webUrl1;
                if (presenter != null) {
                    // read presenter.webUrl and presenter callbacks
                    webUrl1 = presenter.getWebUrl();
                    callbacks = presenter.getCallbacks();
                } else {
                    webUrl1 = null;
                    callbacks = null;
                }
                // Registering null stops observation of slot 0.
                updateLiveDataRegistration(0, webUrl1);
                webUrl = webUrl1 != null ? webUrl1.getValue() : null;
            } else {
                webUrl = null;
                callbacks = null;
            }
            long loadingDirtyFlags = dirtyFlags & 0xeL;
            // 0xe is loading, vm or full rebind. A null value counts as false.
            if (loadingDirtyFlags != 0L) {
                LiveData<Boolean> loading1;
                if (presenter != null) {
                    // read presenter.loading
                    loading1 = presenter.getLoading();
                } else {
                    loading1 = null;
                }
                updateLiveDataRegistration(1, loading1);
                // read loading ?: false
                boolean loading = ViewDataBinding.safeUnbox(loading1 != null ? loading1.getValue() : null);
                if (loadingDirtyFlags != 0L) {
                    dirtyFlags |= loading ? 0x20L : 0x10L;
                }
                // read loading ? View.VISIBLE : View.GONE
                loadingVisibility = loading ? View.VISIBLE : View.GONE;
            } else {
                loadingVisibility = 0;
            }
            // 0xc means vm or full rebind. Style and primaryColor are not observed, so changes
            // inside the same vm show only after setVm or invalidateAll.
            if ((dirtyFlags & 0xcL) != 0L) {
                Styles.Style style;
                ColorName primaryColor;
                if (vm != null) {
                    // read vm style and primaryColor
                    style = vm.getStyle();
                    primaryColor = vm.getPrimaryColor();
                } else {
                    primaryColor = null;
                    style = null;
                }
                if (style != null) {
                    style5PrimaryBackgroundColor = style.getPrimaryBackgroundColor();
                } else {
                    style5PrimaryBackgroundColor = null;
                }
                if (primaryColor != null) {
                    primaryColorValue = primaryColor.getValue();
                }
            } else {
                style5PrimaryBackgroundColor = null;
            }
        } else {
            callbacks = null;
            style5PrimaryBackgroundColor = null;
            webUrl = null;
            loadingVisibility = 0;
        }
        // Listeners are attached only on a full rebind. They read mViewModel at click time, so
        // setVm needs no reattachment.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.firstButton.setOnClickListener(this.firstClickListener);
            this.secondButton.setOnClickListener(this.secondClickListener);
            this.thirdButton.setOnClickListener(this.thirdClickListener);
            this.fourthButton.setOnClickListener(this.fourthClickListener);
        }
        // All four buttons share the primary color tint, and controlsLayout and containerLayout
        // share one background color.
        if ((dirtyFlags & 0xcL) != 0L) {
            ImageButtonBindingsKt.setIconTintHex(this.firstButton, primaryColorValue);
            ImageButtonBindingsKt.setIconTintHex(this.secondButton, primaryColorValue);
            ImageButtonBindingsKt.setIconTintHex(this.thirdButton, primaryColorValue);
            ImageButtonBindingsKt.setIconTintHex(this.fourthButton, primaryColorValue);
            ViewExtensionsKt.setBackgroundColorHex(this.controlsLayout, style5PrimaryBackgroundColor);
            ViewExtensionsKt.setBackgroundColorHex(this.containerLayout, style5PrimaryBackgroundColor);
        }
        // Example: webUrl emits, giving dirty 0x1. Masks 0xf and 0xd match, the presenter, url and
        // callbacks are read, and bindUrl runs, while the color block (0xc) and the progress bar
        // (0xe) are skipped.
        if ((dirtyFlags & 0xdL) != 0L) {
            WebViewKt.bindUrl(this.webView, webUrl, callbacks);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            // The progress bar is VISIBLE (0) only while loading is true. It is GONE (8) when
            // loading is false, null or unset.
            this.progressBar.setVisibility(loadingVisibility);
        }
    }
}
