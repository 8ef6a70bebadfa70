/*
 * Abstract binding base for the privacy policy activity layout. A subclass constructor passes in
 * the two buttons and the frame container, and these stay fixed. The view model arrives later
 * through the subclass's setVm and is held in mVm.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.templateapp.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM;

/**
 * Views and variable of the activity_privacy_policy layout, bound by PrivacyPolicyActivityBindingImpl.
 */
public abstract class PrivacyPolicyActivityBinding extends ViewDataBinding {

    @NonNull
    public final AimButton acceptButton;
    @NonNull
    public final AimButton declineButton;
    @NonNull
    public final FrameLayout fragmentHolder;

    /**
     * Null until a view model is set, and setVm also accepts null.
     */
    @Nullable
    protected PrivacyPolicyActivityVM mVm;

    protected PrivacyPolicyActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull AimButton acceptButton,
            @NonNull AimButton declineButton,
            @NonNull FrameLayout fragmentHolder) {
        // localFieldCount is the number of observable slots the concrete binding will watch.
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.fragmentHolder = fragmentHolder;
    }

    public abstract void setVm(@Nullable PrivacyPolicyActivityVM vm);
}
