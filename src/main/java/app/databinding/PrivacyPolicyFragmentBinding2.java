/*
 * Binds a privacy policy layout of ten mapped views to a PrivacyPolicyFragmentVM: texts, text
 * colors, font sizes, an image load, a drawable tint, two visibility toggles and two click
 * targets. Changes arrive through setVm or through four observed LiveData slots, and each one ORs
 * a bit into mDirtyFlags. requestRebind then leads to executeBindings, which takes and clears the
 * flags under the lock and updates only the views whose mask matches. Bits 0x1 firstFlag, 0x2
 * intData, 0x4 urlData, 0x8 secondFlag, 0x10 vm and 0x20 full rebind are the inputs. Higher bits
 * are set inside executeBindings to record flag values read there. Clicks return through onClick
 * with the id each ClickHandler was built with.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.adapter.ImageViewBindingsKt;
import app.binding.text.TextBindingAdapters;
import app.bootstrap.BR;
import callback.ClickHandler;
import app.binding.image.ImageViewLoaderKt;
import app.model.text.ColorName;
import app.binding.text.ViewExtensionsKt;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM;

public class PrivacyPolicyFragmentBinding2 extends PrivacyPolicyFragmentBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout containerLayout;
    @Nullable
    private final View.OnClickListener firstClickListener;
    @Nullable
    private final View.OnClickListener secondClickListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x20. Every
     * read and write of it holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    static {
        // Both stay null, so mapBindings is given no included layouts and no extra id lookups.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PrivacyPolicyFragmentBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, and indices 0 to 9 are the views cast in the
        // private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PrivacyPolicyFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots. It matches ids 0 to 3 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
                , (android.widget.ImageView) bindings[1]
                , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[4]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[7]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[6]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[3]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[5]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[8]
                , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[9]
        );
        this.logoImage.setTag(null);
        this.backgroundImage.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        this.sectionOneTitle.setTag(null);
        this.sectionOneBody.setTag(null);
        this.sectionTwoTitle.setTag(null);
        this.sectionTwoBody.setTag(null);
        this.sectionThreeTitle.setTag(null);
        this.sectionThreeBody.setTag(null);
        // setRootTag tags the root with this binding after every mapped view has had its tag
        // cleared.
        setRootTag(root);
        // listeners
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);
        // Must run last: it starts the first binding pass, which attaches the two listeners
        // created just above.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any LiveData
            // change or setVm.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone reaches every block in executeBindings:
            // masks 0x30, 0x31, 0x36 and 0x38 all contain it.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 firstFlag, 1 intData, 2
        // urlData, 3 secondFlag. Returning true asks the base class for a rebind, and unknown
        // slots return false.
        switch (localFieldId) {
            case 0:
                return onFirstBooleanChanged((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onIntegerChanged((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 2:
                return onStringChanged((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 3:
                return onSecondBooleanChanged((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstBooleanChanged(androidx.lifecycle.LiveData<Boolean> VmFirstFlag, int fieldId) {
        // Only a BR._all notification marks the bit. Any other fieldId is ignored and returns
        // false, so no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondBooleanChanged(androidx.lifecycle.LiveData<Boolean> VmSecondFlag, int fieldId) {
        // Same rule as onFirstBooleanChanged, for bit 0x8.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onIntegerChanged(androidx.lifecycle.LiveData<Integer> VmIntData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onStringChanged(androidx.lifecycle.LiveData<String> VmUrlData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id each ClickHandler was built with. executeBindings attaches 1 to
        // sectionThreeTitle and 2 to sectionThreeBody.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vm
                com.renvolia.templateapp.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM vm = this.Vm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                // this.Vm is read once into a local, so a concurrent setVm cannot null it between the
                // check and the call. With no vm the click does nothing.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.showPrivacyPolicy();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm
                com.renvolia.templateapp.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM vm1 = this.Vm;
                // vm != null
                boolean vmJavaLangObjectNull1 = false;



                // Same as case 1: a missing vm turns the terms click into a no-op.
                vmJavaLangObjectNull1 = (vm1) != (null);
                if (vmJavaLangObjectNull1) {


                    vm1.showTerms();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id other than BR.vm returns false and changes nothing. A BR.vm value of the
        // wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((PrivacyPolicyFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable PrivacyPolicyFragmentVM vm) {
        // Only the dirty bit is written under the lock. Bit 0x10 belongs to every input mask, so
        // the next pass re-reads all vm-derived values and re-registers all four LiveData slots
        // against the new vm.
        this.Vm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and zeroed under the lock, so a change arriving during this pass
            // sets fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The vm is read once, so every block of this pass uses the same instance.
        PrivacyPolicyFragmentVM vm = this.Vm;
        Languages.Language.Strings strings;
        String primaryColorValue;
        int integerDataInt1;
        String privacyBodyTextColor;
        String stringsPrivacyConsentLocationMessage;
        String stringsPrivacyConsentAcceptTheFollowing;
        String stringsSettingsMenuOptionPrivacy;
        String stringsPrivacyConsentTitle;
        String stringsSettingsMenuOptionTerms;
        String vmUrlData1;
        String stringsPrivacyConsentLocationTitle;
        int vmFirstFlagVisibility;
        int vmSecondFlagVisibility;
        boolean vmSecondFlag3;
        Float privacyBodyFontSize;
        String privacyHeaderTextColor;
        Float privacyHeaderFontSize;
        // 0x3f is any input bit. The derived bits 0x40 to 0x800 are only set inside this branch,
        // so with no input bit nothing below updates a view.
        if ((dirtyFlags & 0x3fL) != 0L) {
            // Only 0x30 (vm or full rebind) re-reads primaryColor, strings and style, since none
            // of them is observed. A null vm or null sub-object leaves the matching values null,
            // and they reach the views as null.
            if ((dirtyFlags & 0x30L) != 0L) {
                ColorName primaryColor;
                Styles.Style style;
                if (vm != null) {
                    // read vm primaryColor, strings and style
                    primaryColor = vm.getPrimaryColor();
                    strings = vm.getStrings();
                    style = vm.getStyle();
                } else {
                    primaryColor = null;
                    strings = null;
                    style = null;
                }
                if (primaryColor != null) {
                    // read primaryColor.value
                    primaryColorValue = primaryColor.getValue();
                } else {
                    primaryColorValue = null;
                }
                if (strings != null) {
                    stringsPrivacyConsentLocationTitle = strings.getPrivacy_consent_location_title();
                    stringsPrivacyConsentLocationMessage = strings.getPrivacy_consent_location_message();
                    stringsPrivacyConsentAcceptTheFollowing = strings.getPrivacy_consent_accept_the_following();
                    stringsSettingsMenuOptionPrivacy = strings.getSettings_menu_option_privacy();
                    stringsPrivacyConsentTitle = strings.getPrivacy_consent_title();
                    stringsSettingsMenuOptionTerms = strings.getSettings_menu_option_terms();
                } else {
                    stringsPrivacyConsentLocationTitle = null;
                    stringsPrivacyConsentLocationMessage = null;
                    stringsPrivacyConsentAcceptTheFollowing = null;
                    stringsSettingsMenuOptionPrivacy = null;
                    stringsPrivacyConsentTitle = null;
                    stringsSettingsMenuOptionTerms = null;
                }
                if (style != null) {
                    privacyBodyFontSize = style.getPrivacyBodyFontSize();
                    privacyHeaderTextColor = style.getPrivacyHeaderTextColor();
                    privacyHeaderFontSize = style.getPrivacyHeaderFontSize();
                    privacyBodyTextColor = style.getPrivacyBodyTextColor();
                } else {
                    privacyBodyTextColor = null;
                    privacyBodyFontSize = null;
                    privacyHeaderTextColor = null;
                    privacyHeaderFontSize = null;
                }
            } else {
                primaryColorValue = null;
                strings = null;
                privacyBodyTextColor = null;
                stringsPrivacyConsentLocationTitle = null;
                stringsPrivacyConsentLocationMessage = null;
                stringsPrivacyConsentAcceptTheFollowing = null;
                stringsSettingsMenuOptionPrivacy = null;
                stringsPrivacyConsentTitle = null;
                stringsSettingsMenuOptionTerms = null;
                privacyBodyFontSize = null;
                privacyHeaderTextColor = null;
                privacyHeaderFontSize = null;
            }
            // 0x31 means firstFlag changed, vm changed or full rebind.
            long firstFlagDirtyFlags = dirtyFlags & 0x31L;
            if (firstFlagDirtyFlags != 0L) {
                LiveData<Boolean> vmFirstFlag1;
                if (vm != null) {
                    // read vm.firstFlag
                    vmFirstFlag1 = vm.getFirstFlag();
                } else {
                    vmFirstFlag1 = null;
                }
                // Re-registering slot 0 on each pass through this block moves observation to the
                // current vm's LiveData. Passing null drops it.
                updateLiveDataRegistration(0, vmFirstFlag1);
                // read vm.firstFlag ?: false
                boolean vmFirstFlag2 = ViewDataBinding.safeUnbox(vmFirstFlag1 != null ? vmFirstFlag1.getValue() : null);
                if (firstFlagDirtyFlags != 0L) {
                    dirtyFlags |= vmFirstFlag2 ? 0x800L : 0x400L;
                }
                // read vm.firstFlag ? View.VISIBLE : View.GONE
                vmFirstFlagVisibility = vmFirstFlag2 ? View.VISIBLE : View.GONE;
            } else {
                vmFirstFlagVisibility = 0;
            }
            // 0x36 means intData, urlData, vm or full rebind. Both slots are re-registered
            // together, and a missing intData value unboxes to 0.
            if ((dirtyFlags & 0x36L) != 0L) {
                LiveData<Integer> vmIntData;
                LiveData<String> vmUrlDataGet;
                if (vm != null) {
                    // read vm.intData and vm.urlData
                    vmIntData = vm.getIntData();
                    vmUrlDataGet = vm.getUrlData();
                } else {
                    vmIntData = null;
                    vmUrlDataGet = null;
                }
                updateLiveDataRegistration(1, vmIntData);
                updateLiveDataRegistration(2, vmUrlDataGet);
                Integer vmIntDataInt = vmIntData != null ? vmIntData.getValue() : null;
                if (vmUrlDataGet != null) {
                    vmUrlData1 = vmUrlDataGet.getValue();
                } else {
                    vmUrlData1 = null;
                }
                integerDataInt1 = ViewDataBinding.safeUnbox(vmIntDataInt);
            } else {
                integerDataInt1 = 0;
                vmUrlData1 = null;
            }
            // 0x38 means secondFlag, vm or full rebind. secondFlag controls sectionThreeBody's
            // visibility and which consent message sectionOneBody shows.
            long secondFlagDirtyFlags = dirtyFlags & 0x38L;
            if (secondFlagDirtyFlags != 0L) {
                LiveData<Boolean> vmSecondFlag2;
                if (vm != null) {
                    // read vm.secondFlag
                    vmSecondFlag2 = vm.getSecondFlag();
                } else {
                    vmSecondFlag2 = null;
                }
                updateLiveDataRegistration(3, vmSecondFlag2);
                Boolean vmSecondFlagBoolean;
                if (vmSecondFlag2 != null) {
                    vmSecondFlagBoolean = vmSecondFlag2.getValue();
                } else {
                    vmSecondFlagBoolean = null;
                }
                // read vm.secondFlag ?: false
                boolean vmSecondFlag1 = ViewDataBinding.safeUnbox(vmSecondFlagBoolean);
                vmSecondFlag3 = ViewDataBinding.safeUnbox(vmSecondFlagBoolean);
                if (secondFlagDirtyFlags != 0L) {
                    dirtyFlags |= vmSecondFlag1 ? 0x200L : 0x100L;
                }
                // Bit 0x80 records secondFlag as true and 0x40 as false, and the block below picks
                // the message string from them. Example: secondFlag holds null, safeUnbox gives
                // false, so 0x40 is set and getPrivacy_consent_message_no_tos is later chosen.
                if ((dirtyFlags & 0x38L) != 0L) {
                    if (vmSecondFlag3) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // read vm.secondFlag ? View.VISIBLE : View.GONE
                vmSecondFlagVisibility = vmSecondFlag1 ? View.VISIBLE : View.GONE;
            } else {
                vmSecondFlagVisibility = 0;
                vmSecondFlag3 = false;
            }
        } else {
            primaryColorValue = null;
            integerDataInt1 = 0;
            vmSecondFlagVisibility = 0;
            vmFirstFlagVisibility = 0;
            privacyBodyTextColor = null;
            stringsPrivacyConsentLocationTitle = null;
            stringsPrivacyConsentLocationMessage = null;
            stringsPrivacyConsentAcceptTheFollowing = null;
            strings = null;
            vmUrlData1 = null;
            vmSecondFlag3 = false;
            stringsSettingsMenuOptionPrivacy = null;
            stringsPrivacyConsentTitle = null;
            stringsSettingsMenuOptionTerms = null;
            privacyBodyFontSize = null;
            privacyHeaderTextColor = null;
            privacyHeaderFontSize = null;
        }
        // vm.secondFlag ? strings.privacy_consent_message : strings.privacy_consent_message_no_tos
        String stringsPrivacyConsentMessageStringsPrivacyConsentMessageNoTos;
        String stringsPrivacyConsentMessageNoTos;
        // strings is fetched again because it is only filled when 0x30 is set. With dirty 0x8
        // alone it is still null here. Only the getter for the bit that is set is called, and the
        // other string stays null.
        if ((dirtyFlags & 0xc0L) != 0L) {
            if (vm != null) {
                strings = vm.getStrings();
            }
            stringsPrivacyConsentMessageStringsPrivacyConsentMessageNoTos = (0x80L & dirtyFlags) != 0L && strings != null ? strings.getPrivacy_consent_message() : null;
            if ((0x40L & dirtyFlags) != 0L && strings != null) {
                stringsPrivacyConsentMessageNoTos = strings.getPrivacy_consent_message_no_tos();
            } else {
                stringsPrivacyConsentMessageNoTos = null;
            }
        } else {
            stringsPrivacyConsentMessageStringsPrivacyConsentMessageNoTos = null;
            stringsPrivacyConsentMessageNoTos = null;
        }
        // When secondFlag is false, the no_tos string replaces the null from the line above.
        // Trace: dirty 0x8 with secondFlag true sets 0x80, getPrivacy_consent_message is read,
        // vmSecondFlag3 is true, and that string reaches sectionOneBody.
        long messageDirtyFlags = dirtyFlags & 0x38L;
        if (messageDirtyFlags != 0L) {
            if (!vmSecondFlag3) {
                stringsPrivacyConsentMessageStringsPrivacyConsentMessageNoTos = stringsPrivacyConsentMessageNoTos;
            }
        } else {
            stringsPrivacyConsentMessageStringsPrivacyConsentMessageNoTos = null;
        }
        // The logo is reloaded when intData, urlData or vm changes. Without a vm or LiveData
        // value, a null url and 0 are passed.
        if ((dirtyFlags & 0x36L) != 0L) {
            ImageViewLoaderKt.loadImage(this.logoImage, vmUrlData1, null, integerDataInt1, null, null, null, null, null);
        }
        // Strings, style and primary color are applied only on a vm change or full rebind. A
        // change to them inside the current vm shows only after setVm or invalidateAll.
        if ((dirtyFlags & 0x30L) != 0L) {
            ImageViewBindingsKt.setDrawableTintHex(this.backgroundImage, primaryColorValue);
            TextBindingAdapters.setText(this.titleText, stringsPrivacyConsentAcceptTheFollowing);
            ViewExtensionsKt.setTextColorHex(this.titleText, privacyBodyTextColor);
            AimTextViewBindingsKt.setTextSize(this.titleText, privacyBodyFontSize);
            TextBindingAdapters.setText(this.sectionOneTitle, stringsPrivacyConsentLocationMessage);
            ViewExtensionsKt.setTextColorHex(this.sectionOneTitle, privacyBodyTextColor);
            AimTextViewBindingsKt.setTextSize(this.sectionOneTitle, privacyBodyFontSize);
            ViewExtensionsKt.setTextColorHex(this.sectionOneBody, privacyBodyTextColor);
            AimTextViewBindingsKt.setTextSize(this.sectionOneBody, privacyBodyFontSize);
            TextBindingAdapters.setText(this.sectionTwoTitle, stringsPrivacyConsentTitle);
            ViewExtensionsKt.setTextColorHex(this.sectionTwoTitle, privacyHeaderTextColor);
            AimTextViewBindingsKt.setTextSize(this.sectionTwoTitle, privacyHeaderFontSize);
            TextBindingAdapters.setText(this.sectionTwoBody, stringsPrivacyConsentLocationTitle);
            ViewExtensionsKt.setTextColorHex(this.sectionTwoBody, privacyHeaderTextColor);
            AimTextViewBindingsKt.setTextSize(this.sectionTwoBody, privacyHeaderFontSize);
            ViewExtensionsKt.setTextColorHex(this.sectionThreeTitle, primaryColorValue);
            TextBindingAdapters.setText(this.sectionThreeTitle, stringsSettingsMenuOptionPrivacy);
            ViewExtensionsKt.setTextColorHex(this.sectionThreeBody, primaryColorValue);
            TextBindingAdapters.setText(this.sectionThreeBody, stringsSettingsMenuOptionTerms);
        }
        // sectionOneBody's text and sectionThreeBody's visibility share mask 0x38, so both always
        // update from the same secondFlag read. A false or null flag hides the body (GONE).
        if (messageDirtyFlags != 0L) {
            TextBindingAdapters.setText(this.sectionOneBody, stringsPrivacyConsentMessageStringsPrivacyConsentMessageNoTos);
            this.sectionThreeBody.setVisibility(vmSecondFlagVisibility);
        }
        // sectionThreeTitle is shown only while firstFlag is true. A null flag or a missing vm
        // hides it.
        if ((dirtyFlags & 0x31L) != 0L) {
            this.sectionThreeTitle.setVisibility(vmFirstFlagVisibility);
        }
        // Listeners are attached only on a full rebind. The handlers read this.Vm at click time,
        // so setVm needs no reattachment.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.sectionThreeTitle.setOnClickListener(this.firstClickListener);
            this.sectionThreeBody.setOnClickListener(this.secondClickListener);
        }
    }
}
