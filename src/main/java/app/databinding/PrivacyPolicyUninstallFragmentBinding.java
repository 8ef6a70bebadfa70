/*
 * Fills the screen shown after privacy consent is declined, with an icon, a title and a subtitle
 * inside a root LinearLayout, styled and worded from a PrivacyPolicyUninstallFragmentVM. Besides
 * the view model setter, the binding observes the view model's uninstall flag LiveData as local
 * field 0; a change there comes back through onFieldChange and marks bit 0x1. Bit 0x2 marks a new
 * view model and 0x4 a full pass. executeBindings reads style, color and title only on 0x6 passes,
 * but re-evaluates the flag and the subtitle on any of 0x7, choosing one of two messages by the
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.bootstrap.BR;
import app.model.text.ColorName;
import app.binding.text.ViewExtensionsKt;
import app.binding.text.TextBindingAdapters;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM;

public class PrivacyPolicyUninstallFragmentBinding extends PrivacyPolicyUninstallFragmentBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;

    public PrivacyPolicyUninstallFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Four views go into the array: 0 the root, 1 the icon, 2 the title and 3 the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PrivacyPolicyUninstallFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single uninstall-flag case in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (AIMImageView) bindings[1]
            , (AimTextView) bindings[3]
            , (AimTextView) bindings[2]
            );
        this.icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Starts the first full bind, which is also where the uninstall flag gets registered for
        // observation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with only the full-pass bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only viewModel is a variable here; any other id returns false without side effects.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PrivacyPolicyUninstallFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PrivacyPolicyUninstallFragmentVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost to a concurrent swap in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    private boolean onChangeViewModelUninstallFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelUninstallFlag, int fieldId) {
        switch (fieldId) {
            // Only the whole-value change id marks the flag dirty; any other field id is reported
            // as unhandled.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field id 0 is the uninstall flag, as registered in executeBindings.
                return onChangeViewModelUninstallFlag((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        java.lang.Float viewModelStylePrivacyHeaderFontSize = null;
        java.lang.String viewModelPrimaryColorValue = null;
        java.lang.Float viewModelStylePrivacyBodyFontSize = null;
        Languages.Language.Strings viewModelStrings = null;
        java.lang.Boolean viewModelUninstallFlagGetValue = null;
        java.lang.String viewModelStylePrivacyBodyTextColor = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take and clear the bits atomically, so changes made during the bind lead to another
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStylePrivacyHeaderTextColor = null;
        ColorName viewModelPrimaryColor = null;
        PrivacyPolicyUninstallFragmentVM viewModel = this.viewModel;
        java.lang.String viewModelStringsPrivacyConsentDeclinedTitle = null;
        boolean viewModelUninstallFlagGetValueBoolean = false;
        LiveData viewModelUninstallFlag = null;
        Styles.Style viewModelStyle = null;
        java.lang.String viewModelStringsPrivacyConsentDeclinedMessageNoTos=null;java.lang.String viewModelStringsPrivacyConsentDeclinedMessage=null;java.lang.String viewModelStringsAbstractMethod=null;

        if ((dirtyFlags & 0x7L) != 0) {

                // Style, primary color, strings and title are read only when the view model
                // changed or a full pass was asked for; a flag-only pass (0x1) leaves them null
                // and skips the views that use them.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.style
                            viewModelStyle = viewModel.getStyle();
                            // read viewModel.primaryColor
                            viewModelPrimaryColor = viewModel.getPrimaryColor();
                            // read viewModel.strings
                            viewModelStrings = viewModel.getStrings();
                        }


                        if (viewModelStyle != null) {
                            // read viewModel.style.privacyBodyFontSize
                            viewModelStylePrivacyBodyFontSize = viewModelStyle.getPrivacyBodyFontSize();
                            // read viewModel.style.privacyBodyTextColor
                            viewModelStylePrivacyBodyTextColor = viewModelStyle.getPrivacyBodyTextColor();
                            // read viewModel.style.privacyHeaderTextColor
                            viewModelStylePrivacyHeaderTextColor = viewModelStyle.getPrivacyHeaderTextColor();
                            // read viewModel.style.privacyHeaderFontSize
                            viewModelStylePrivacyHeaderFontSize = viewModelStyle.getPrivacyHeaderFontSize();
                        }


                        if (viewModelPrimaryColor != null) {
                            // read viewModel.primaryColor.value
                            viewModelPrimaryColorValue = viewModelPrimaryColor.getValue();
                        }


                        if (viewModelStrings != null) {
                            // read viewModel.strings.privacy_consent_declined_title
                            viewModelStringsPrivacyConsentDeclinedTitle = viewModelStrings.getPrivacy_consent_declined_title();
                        }
                }


                if (viewModel != null) {
                    // read viewModel.uninstallFlag
                    viewModelUninstallFlag = viewModel.getUninstallFlag();
                }
            // Registers the current flag LiveData under id 0 on every pass; when the view model or
            // its flag is null, the earlier observation is dropped, so an old view model no longer
            // feeds changes.
            updateLiveDataRegistration(0, viewModelUninstallFlag);


                if (viewModelUninstallFlag != null) {
                    // read viewModel.uninstallFlag.getValue()
                    viewModelUninstallFlagGetValue = (java.lang.Boolean) viewModelUninstallFlag.getValue();
                }


                // read viewModel.uninstallFlag.getValue() == true
                viewModelUninstallFlagGetValueBoolean = ViewDataBinding.safeUnbox(viewModelUninstallFlagGetValue);
            // A null LiveData or a null value unboxes to false. The two extra bits live only in
            // this pass and pick which message is read below: true sets 0x10, false sets 0x8.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelUninstallFlagGetValueBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // Strings are read again here because a flag-only pass skipped the read above but still
        // needs a message.
        if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.strings
                    viewModelStrings = viewModel.getStrings();
                }


                // Only the message for the current flag value is fetched; for example a true flag
                // reads privacy_consent_declined_message and leaves the no-TOS variant null.
                if ((dirtyFlags & 0x8L) != 0 && viewModelStrings != null) {
                    // read viewModel.strings.privacy_consent_declined_message_no_tos
                    viewModelStringsPrivacyConsentDeclinedMessageNoTos = viewModelStrings.getPrivacy_consent_declined_message_no_tos();
                }
                if ((dirtyFlags & 0x10L) != 0 && viewModelStrings != null) {
                    // read viewModel.strings.privacy_consent_declined_message
                    viewModelStringsPrivacyConsentDeclinedMessage = viewModelStrings.getPrivacy_consent_declined_message();
                }
        }

        // Picks the subtitle text; a missing strings object yields null text.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.uninstallFlag.getValue() == true ? viewModel.strings.privacy_consent_declined_message : viewModel.strings.privacy_consent_declined_message_no_tos
                viewModelStringsAbstractMethod = ((viewModelUninstallFlagGetValueBoolean) ? (viewModelStringsPrivacyConsentDeclinedMessage) : (viewModelStringsPrivacyConsentDeclinedMessageNoTos));
        }
        // Tint, colors, sizes and title are applied only on 0x6 passes, since a flag-only pass did
        // not read their values and would otherwise push nulls.
        if ((dirtyFlags & 0x6L) != 0) {

            ImageViewBindingsKt.setDrawableTintHex(this.icon, viewModelPrimaryColorValue);
            ViewExtensionsKt.setTextColorHex(this.subtitleText, viewModelStylePrivacyBodyTextColor);
            AimTextViewBindingsKt.setTextSize(this.subtitleText, viewModelStylePrivacyBodyFontSize);
            ViewExtensionsKt.setTextColorHex(this.titleText, viewModelStylePrivacyHeaderTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleText, viewModelStylePrivacyHeaderFontSize);
            TextBindingAdapters.setText(this.titleText, viewModelStringsPrivacyConsentDeclinedTitle);
        }
        // The subtitle is set on every pass because it is the only view that depends on the
        // uninstall flag.
        if ((dirtyFlags & 0x7L) != 0) {

            TextBindingAdapters.setText(this.subtitleText, viewModelStringsAbstractMethod);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
