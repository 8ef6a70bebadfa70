/*
 * Abstract binding base for the uninstall privacy screen. The concrete binding passes in the icon
 * and both text views, which stay fixed. It receives its view model through setViewModel, which it
 * must implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM;

/**
 * Holds the views of the uninstall privacy screen: an icon, a title and a subtitle.
 */
public abstract class PrivacyPolicyUninstallFragmentBindingBase extends ViewDataBinding {

    @NonNull
    public final AIMImageView icon;
    @NonNull
    public final AimTextView subtitleText;
    @NonNull
    public final AimTextView titleText;

    /**
     * Carries no nullability annotation; it holds null until a view model is assigned, and
     * setViewModel accepts null.
     */
    protected PrivacyPolicyUninstallFragmentVM viewModel;

    protected PrivacyPolicyUninstallFragmentBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
         , AIMImageView icon
         , AimTextView subtitleText
         , AimTextView titleText
    ) {
        // localFieldCount tells ViewDataBinding how many observable slots the concrete binding
        // will watch.
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable PrivacyPolicyUninstallFragmentVM viewModel);
}
