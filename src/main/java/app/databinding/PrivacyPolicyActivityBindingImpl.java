/*
 * Binds the privacy-policy screen to its PrivacyPolicyActivityVM, applying styling, colours and
 * strings to an accept button, a decline button and two background containers, while the decline
 * button's label follows the consent-state LiveData. Setting the view model, a consent-state
 * change or invalidateAll each ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and refreshes only the views whose inputs those
 * bits cover. Clicks on both buttons reach onClick through ClickHandler objects, which forward
 * them to the view model by source id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimButtonBindingsKt;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;
import callback.ClickHandler;
import app.model.text.ColorName;
import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM;
import app.binding.text.TextBindingAdapters;

public class PrivacyPolicyActivityBindingImpl extends PrivacyPolicyActivityBinding implements ClickHandler.Listener {

    /**
     * No included layouts are declared for this binding, so null is handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the bottomBar id to slot 4 of the bindings array, which the private constructor
        // casts to the FrameLayout passed to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.bottomBar, 4);
    }
    // views
    private final ConstraintLayout mboundView0;
    private final LinearLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    // dirty bits: 0x1 consent state, 0x2 vm, 0x4 first bind; 0x8/0x10 select the button text
    private long mDirtyFlags = -1L;

    public PrivacyPolicyActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into a five-slot array that the private constructor unpacks
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PrivacyPolicyActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the consent-state LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (AimButton) bindings[2]
            , (AimButton) bindings[3]
            , (FrameLayout) bindings[4]
            );
        // Clears the layout tags used to locate these views while mapping; setRootTag below then
        // ties the root view to this binding.
        this.declineButton.setTag(null);
        this.acceptButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickHandler(this, 2);
        mCallback4 = new ClickHandler(this, 1);
        // Forces a full first bind, which is also what attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone reaches every refresh block: each
                // mask tested either contains 0x4 or is reached through the 0x8/0x10 bit that the
                // 0x7 block adds.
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
        boolean variableSet = true;
        // Only the vm variable is known here; any other id returns false, so the caller can tell
        // that nothing was set.
        if (BR.vm == variableId) {
            setVm((PrivacyPolicyActivityVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(PrivacyPolicyActivityVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 refreshes styling, strings and the consent observation;
            // notifyPropertyChanged then tells listeners on this binding that vm changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the consent-state LiveData, so this path reports consent
                // changes by setting bit 0x1.
                return onChangeVmIsLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsLoading(androidx.lifecycle.LiveData<Boolean> VmIsLoading, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty; other field ids are
        // ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving while the views update set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrivacyPolicyActivityVM Vm = this.mVm;
        boolean consentState = false;
        Languages.Language.Strings VmStrings = null;
        String VmStringsPrivacyConsentAccept = null;
        String PrivacyPolicyButtonTextColor = null;
        String VmPrimaryColorVmPrimaryColorValue = null;
        String PrivacySecondaryBackground = null;
        String PrivacyPolicyPrimaryBackground = null;
        Float PrivacyPolicyButtonFontSize = null;
        float PrivacyPolicyButtonTextSize = 0.0F;

        // Bits 0x1, 0x2 and 0x4 all need the consent value, but only 0x2 and 0x4 also need styles
        // and strings, so a consent change alone skips the style reads.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x6L) != 0) {
                    Styles.Style VmStyle = null;
                    ColorName VmPrimaryColor = null;
                    if (Vm != null) {
                        VmStrings = Vm.getStrings();
                        VmStyle = Vm.getStyle();
                        VmPrimaryColor = Vm.getPrimaryColor();
                    }
                    VmStringsPrivacyConsentAccept = VmStrings != null ? VmStrings.getPrivacy_consent_accept() : null;

                    if (VmStyle != null) {
                        PrivacySecondaryBackground = VmStyle.getPrivacySecondaryBackground();
                        PrivacyPolicyPrimaryBackground = VmStyle.getPrivacyPrimaryBackground();
                        PrivacyPolicyButtonFontSize = VmStyle.getPrivacyButtonFontSize();
                        PrivacyPolicyButtonTextColor = VmStyle.getPrivacyButtonTextColor();
                    }
                    VmPrimaryColorVmPrimaryColorValue = VmPrimaryColor != null ? VmPrimaryColor.getValue() : null;

                    // safeUnbox turns a missing font size into 0.0f for the plain setTextSize call
                    // on the accept button; the decline button gets the boxed value instead.
                    PrivacyPolicyButtonTextSize = ViewDataBinding.safeUnbox(PrivacyPolicyButtonFontSize);
                }

                LiveData VmConsentState = null;
                if (Vm != null) {
                    VmConsentState = Vm.getConsentState();
                }
                // Observes the current consent LiveData as local field 0, replacing whatever that
                // slot watched before, so a new view model moves the observation along with it.
                updateLiveDataRegistration(0, VmConsentState);

                // A null LiveData or a null value unboxes to false, which selects the decline
                // text.
                consentState = ViewDataBinding.safeUnbox(VmConsentState != null ? (Boolean) VmConsentState.getValue() : null);

                if((dirtyFlags & 0x7L) != 0) {
                    // Example: consent true adds 0x10, so the block below fetches the close-app
                    // string; false adds 0x8 and fetches the decline string instead.
                    if(consentState) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        String VmStringsPrivacyConsentCloseApp = null;
        String VmStringsPrivacyConsentDecline = null;
        if ((dirtyFlags & 0x18L) != 0) {

                if (Vm != null) {
                    // Fetched again because on a consent-only change (0x1) the style block above
                    // was skipped, leaving VmStrings null.
                    VmStrings = Vm.getStrings();
                }

                VmStringsPrivacyConsentCloseApp = (dirtyFlags & 0x10L) != 0 && VmStrings != null ? VmStrings.getPrivacy_consent_close_app() : null;
                VmStringsPrivacyConsentDecline = (dirtyFlags & 0x8L) != 0 && VmStrings != null ? VmStrings.getPrivacy_consent_decline() : null;
        }
        // with consent the first button closes the app, otherwise it declines
        String PrivacyPolicyButtonText = (dirtyFlags & 0x7L) != 0 ? consentState ? VmStringsPrivacyConsentCloseApp : VmStringsPrivacyConsentDecline : null;

        // Listeners are attached only on the first bind or after invalidateAll, never on a vm or
        // consent change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.declineButton.setOnClickListener(mCallback4);
            this.acceptButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on any of 0x1, 0x2 or 0x4, so the decline label follows consent changes without
            // restyling the buttons.
            TextBindingAdapters.setText(this.declineButton, PrivacyPolicyButtonText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            AimButtonBindingsKt.setTextSize(this.declineButton, PrivacyPolicyButtonFontSize);
            ViewExtensionsKt.setBackgroundTintHex(this.declineButton, VmPrimaryColorVmPrimaryColorValue);
            AimButtonBindingsKt.setTextColorsFromHex(this.declineButton, PrivacyPolicyButtonTextColor, VmPrimaryColorVmPrimaryColorValue);
            TextBindingAdapters.setText(this.acceptButton, VmStringsPrivacyConsentAccept);
            this.acceptButton.setTextSize(PrivacyPolicyButtonTextSize);
            ViewExtensionsKt.setBackgroundTintHex(this.acceptButton, VmPrimaryColorVmPrimaryColorValue);
            // The accept button receives the same two colours as the decline button, passed in the
            // reverse order.
            AimButtonBindingsKt.setTextColorsFromHex(this.acceptButton, VmPrimaryColorVmPrimaryColorValue, PrivacyPolicyButtonTextColor);
            // The root layout takes the primary background and the inner LinearLayout takes the
            // secondary one.
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView0, PrivacyPolicyPrimaryBackground);
            ViewExtensionsKt.setBackgroundColorHex(this.mboundView1, PrivacySecondaryBackground);
        }
    }

    /**
     * Source id 2 (accept) calls acceptConsent and id 1 (decline) calls declineConsent; if no view
     * model is set, a click does nothing.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch(sourceId) {
        case 2: {
            // localize variables for thread safety
            PrivacyPolicyActivityVM Vm = this.mVm;
            boolean VmJavaLangObjectNull = false;

            VmJavaLangObjectNull = (Vm) != (null);
            if (VmJavaLangObjectNull) {
                Vm.acceptConsent();
            }
            break;
        }
        case 1: {
            // localize variables for thread safety
            PrivacyPolicyActivityVM Vm = this.mVm;
            boolean VmJavaLangObjectNull = false;

            VmJavaLangObjectNull = (Vm) != (null);
            if (VmJavaLangObjectNull) {
                Vm.declineConsent();
            }
            break;
        }
        }
    }
}
