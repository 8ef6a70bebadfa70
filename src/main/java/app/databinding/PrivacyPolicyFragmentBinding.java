/*
 * Holds nine fixed view references for a privacy policy screen and that screen's view model: a
 * logo, a background, a title and three title and body pairs. The class adds no binding logic to
 * ViewDataBinding and leaves value binding to a concrete setVm.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM;

public abstract class PrivacyPolicyFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final AIMImageView backgroundImage;
    @NonNull
    public final AimTextView titleText;
    @NonNull
    public final AimTextView sectionOneTitle;
    @NonNull
    public final AimTextView sectionOneBody;
    @NonNull
    public final AimTextView sectionTwoTitle;
    @NonNull
    public final AimTextView sectionTwoBody;
    @NonNull
    public final AimTextView sectionThreeTitle;
    @NonNull
    public final AimTextView sectionThreeBody;

    protected PrivacyPolicyFragmentVM Vm;

    /**
     * Every field is final, so these references are stored once here and never change for the life
     * of the binding.
     */
    protected PrivacyPolicyFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
         , ImageView logoImage
         , AIMImageView backgroundImage
         , AimTextView titleText
         , AimTextView sectionOneTitle
         , AimTextView sectionOneBody
         , AimTextView sectionTwoTitle
         , AimTextView sectionTwoBody
         , AimTextView sectionThreeTitle
         , AimTextView sectionThreeBody
    ) {
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.backgroundImage = backgroundImage;
        this.titleText = titleText;
        this.sectionOneTitle = sectionOneTitle;
        this.sectionOneBody = sectionOneBody;
        this.sectionTwoTitle = sectionTwoTitle;
        this.sectionTwoBody = sectionTwoBody;
        this.sectionThreeTitle = sectionThreeTitle;
        this.sectionThreeBody = sectionThreeBody;
    }

    /**
     * Accepts null, so an implementation must treat a missing vm as a valid state.
     */
    public abstract void setVm(@Nullable PrivacyPolicyFragmentVM Vm);

}
