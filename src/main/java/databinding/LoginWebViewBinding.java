package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.bootstrap.BR;
import app.login2.LoginViewCallback;
import com.renvolia.templateapp.ninessologin.view.view.LoginWebView;
import login2.LoginViewModel;

/**
 * Binds the SSO login activity layout to a LoginViewModel: the login web view gets the view
 * model's callback and shows while the login page is prompted, and the version text follows the
 * view model's version.
 */
public class LoginWebViewBinding extends ViewDataBinding {

    @NonNull
    public final LoginWebView loginWebView;
    @NonNull
    public final TextView versionText;
    @Nullable
    protected LoginViewModel mViewModel;
    // 0x1: version text, 0x2: login visible, 0x4: vm, 0x8: invalidate all
    private long mDirtyFlags = -1L;

    public LoginWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private LoginWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Two observed LiveData: 0 is the version text and 1 is the login visibility.
        super(bindingComponent, root, 2);
        loginWebView = (LoginWebView) bindings[1];
        versionText = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        loginWebView.setTag(null);
        versionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        if (fieldId != BR._all) return false;
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel vm = mViewModel;
        String version = null;
        Boolean visible = null;
        LoginViewCallback callback = null;
        if (vm != null) {
            MutableLiveData<String> versionData = vm.getVersionText();
            updateLiveDataRegistration(0, versionData);
            version = versionData.getValue();
            MutableLiveData<Boolean> visibleData = vm.getLoginVisible();
            updateLiveDataRegistration(1, visibleData);
            visible = visibleData.getValue();
            callback = vm.getControlsCallback();
        }
        versionText.setText(version);
        loginWebView.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
        // The callback starts the login flow, so it is handed over only when the view model
        // changes.
        if ((dirtyFlags & 0xCL) != 0 && callback != null) {
            loginWebView.setCallback(callback);
        }
    }
}
