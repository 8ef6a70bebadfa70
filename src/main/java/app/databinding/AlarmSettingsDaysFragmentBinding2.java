/*
 * Binds a scrolling column of seven day rows, each an included check-box row binding, to an
 * alarm-settings view model. Setting the view model marks a dirty bit and requests a rebind.
 * executeBindings then reads the day names, style and primary colour from the view model and
 * pushes them into every row. It also subscribes to seven Boolean LiveData objects from the view
 * model's settings view model, so each row's checked state follows its own flag. A 64-bit dirty
 * mask, read and written under the binding's lock, decides which parts a pass recomputes, and
 * every pass ends by flushing the rows' own pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.binding.text.ViewExtensionsKt;
import framework.utils.extensions.StringExtensionsKt;
import app.bootstrap.BR;
import app.bootstrap.LayoutIds;
import app.model.text.ColorName;
import alarm2.AlarmEditViewModel;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM;

public class AlarmSettingsDaysFragmentBinding2 extends AlarmSettingsDaysFragmentBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The table has 15 binding slots: slot 0 is the scroll view, slots 1 to 7 are the day
        // containers, and slots 8 to 14 receive the row bindings included inside them, Sunday
        // through Saturday.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Container slot 1 includes one row layout whose binding is stored in slot 8; each later
        // call repeats this pattern, ending with container 7 and slot 14.
        sIncludes.setIncludes(
                1,
                new String[] {"alarm_day_check_list_row"},
                new int[] {8},
                new int[] {LayoutIds.alarmDayCheckListRow});
        sIncludes.setIncludes(
                2,
                new String[] {"alarm_day_check_list_row"},
                new int[] {9},
                new int[] {LayoutIds.alarmDayCheckListRow});
        sIncludes.setIncludes(
                3,
                new String[] {"alarm_day_check_list_row"},
                new int[] {10},
                new int[] {LayoutIds.alarmDayCheckListRow});
        sIncludes.setIncludes(
                4,
                new String[] {"alarm_day_check_list_row"},
                new int[] {11},
                new int[] {LayoutIds.alarmDayCheckListRow});
        sIncludes.setIncludes(
                5,
                new String[] {"alarm_day_check_list_row"},
                new int[] {12},
                new int[] {LayoutIds.alarmDayCheckListRow});
        sIncludes.setIncludes(
                6,
                new String[] {"alarm_day_check_list_row"},
                new int[] {13},
                new int[] {LayoutIds.alarmDayCheckListRow});
        sIncludes.setIncludes(
                7,
                new String[] {"alarm_day_check_list_row"},
                new int[] {14},
                new int[] {LayoutIds.alarmDayCheckListRow});
    }
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final ScrollView scrollView;
    /**
     * Each container wraps exactly one included row; the containers only have their tags cleared
     * and are never bound to data here.
     */
    private final LinearLayout sundayContainer;
    private final LinearLayout mondayContainer;
    private final LinearLayout tuesdayContainer;
    private final LinearLayout wednesdayContainer;
    private final LinearLayout thursdayContainer;
    private final LinearLayout fridayContainer;
    private final LinearLayout saturdayContainer;
    // included rows
    private final CheckBoxItemBinding sundayRow;
    private final CheckBoxItemBinding mondayRow;
    private final CheckBoxItemBinding tuesdayRow;
    private final CheckBoxItemBinding wednesdayRow;
    private final CheckBoxItemBinding thursdayRow;
    private final CheckBoxItemBinding fridayRow;
    private final CheckBoxItemBinding saturdayRow;

    // bits 0x1-0x40: observed day LiveData, 0x80: vm, 0x100: full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree into a 15-slot array laid out as described by
     * sIncludes; the private constructor then picks the views and row bindings out of it.
     */
    public AlarmSettingsDaysFragmentBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AlarmSettingsDaysFragmentBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 7 is the number of LiveData slots this binding can observe, matching localFieldId 0
        // to 6 in onFieldChange.
        super(bindingComponent, root, 7
        );
        this.scrollView = (ScrollView) bindings[0];
        // Clearing the tag removes the marker mapBindings used to locate this view, leaving the
        // view's tag free.
        this.scrollView.setTag(null);
        this.sundayContainer = (LinearLayout) bindings[1];
        this.sundayContainer.setTag(null);
        this.sundayRow = (CheckBoxItemBinding) bindings[8];
        // setContainedBinding makes the row a child of this binding, so the row's rebind requests
        // are routed through this binding instead of being scheduled on their own.
        setContainedBinding(this.sundayRow);
        this.mondayContainer = (LinearLayout) bindings[2];
        this.mondayContainer.setTag(null);
        this.mondayRow = (CheckBoxItemBinding) bindings[9];
        setContainedBinding(this.mondayRow);
        this.tuesdayContainer = (LinearLayout) bindings[3];
        this.tuesdayContainer.setTag(null);
        this.tuesdayRow = (CheckBoxItemBinding) bindings[10];
        setContainedBinding(this.tuesdayRow);
        this.wednesdayContainer = (LinearLayout) bindings[4];
        this.wednesdayContainer.setTag(null);
        this.wednesdayRow = (CheckBoxItemBinding) bindings[11];
        setContainedBinding(this.wednesdayRow);
        this.thursdayContainer = (LinearLayout) bindings[5];
        this.thursdayContainer.setTag(null);
        this.thursdayRow = (CheckBoxItemBinding) bindings[12];
        setContainedBinding(this.thursdayRow);
        this.fridayContainer = (LinearLayout) bindings[6];
        this.fridayContainer.setTag(null);
        this.fridayRow = (CheckBoxItemBinding) bindings[13];
        setContainedBinding(this.fridayRow);
        this.saturdayContainer = (LinearLayout) bindings[7];
        this.saturdayContainer.setTag(null);
        this.saturdayRow = (CheckBoxItemBinding) bindings[14];
        setContainedBinding(this.saturdayRow);
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Replaces the initial -1 mask with only the full-rebind bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding's own mask is checked under the lock first; the rows are then asked in order
        // from Sunday to Saturday, stopping at the first one that has pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sundayRow.hasPendingBindings()) {
            return true;
        }
        if (mondayRow.hasPendingBindings()) {
            return true;
        }
        if (tuesdayRow.hasPendingBindings()) {
            return true;
        }
        if (wednesdayRow.hasPendingBindings()) {
            return true;
        }
        if (thursdayRow.hasPendingBindings()) {
            return true;
        }
        if (fridayRow.hasPendingBindings()) {
            return true;
        }
        if (saturdayRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The mask is overwritten, not OR-ed, with 0x100 alone. Every mask tested in
            // executeBindings contains that bit, so it forces every step, including the day
            // indices, which no other bit sets.
            mDirtyFlags = 256L;
        }
        // Each row is invalidated too, so its whole state is recomputed when executeBindings
        // flushes it at the end of the pass.
        sundayRow.invalidateAll();
        mondayRow.invalidateAll();
        tuesdayRow.invalidateAll();
        wednesdayRow.invalidateAll();
        thursdayRow.invalidateAll();
        fridayRow.invalidateAll();
        saturdayRow.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration. The slots are not
        // in day order: 0 Tuesday, 1 Saturday, 2 Monday, 3 Sunday, 4 Friday, 5 Wednesday, 6
        // Thursday. Any other id returns false, so no rebind is requested.
        switch (localFieldId) {
        case 0 :
            return onObservableChanged0((LiveData<Boolean>) object, fieldId);
        case 1 :
            return onObservableChanged1((LiveData<Boolean>) object, fieldId);
        case 2 :
            return onObservableChanged2((LiveData<Boolean>) object, fieldId);
        case 3 :
            return onObservableChanged3((LiveData<Boolean>) object, fieldId);
        case 4 :
            return onObservableChanged4((LiveData<Boolean>) object, fieldId);
        case 5 :
            return onObservableChanged5((LiveData<Boolean>) object, fieldId);
        case 6 :
            return onObservableChanged6((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onObservableChanged0(final LiveData<Boolean> localData, final int fieldId) {
        // Only a whole-object change (BR._all), which is what a LiveData update reports, marks the
        // slot dirty. Slot 0 uses bit 0x1, and each later handler uses the next power of two, up
        // to 0x40 for slot 6.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onObservableChanged1(final LiveData<Boolean> localData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onObservableChanged2(final LiveData<Boolean> localData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onObservableChanged3(final LiveData<Boolean> localData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onObservableChanged4(final LiveData<Boolean> localData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onObservableChanged5(final LiveData<Boolean> localData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Thursday's slot 6 uses 0x40, the highest LiveData bit, directly below the view-model bit
     * 0x80.
     */
    private boolean onObservableChanged6(final LiveData<Boolean> localData, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // The same owner is passed to all seven rows, so LiveData inside the rows is observed with
        // the owner given to this binding.
        super.setLifecycleOwner(lifecycleOwner);
        sundayRow.setLifecycleOwner(lifecycleOwner);
        mondayRow.setLifecycleOwner(lifecycleOwner);
        tuesdayRow.setLifecycleOwner(lifecycleOwner);
        wednesdayRow.setLifecycleOwner(lifecycleOwner);
        thursdayRow.setLifecycleOwner(lifecycleOwner);
        fridayRow.setLifecycleOwner(lifecycleOwner);
        saturdayRow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.vm is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.vm == variableId) {
            setVm((AlarmSettingsDaysFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(final AlarmSettingsDaysFragmentVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Every mask tested in executeBindings includes 0x80. A new view model therefore
            // re-reads strings, style, colour and the settings view model, and re-subscribes all
            // seven day LiveData. A null view model is accepted: the next pass pushes nulls into
            // every row and unregisters all seven slots.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmStringsDay_thursday = null;
        java.lang.String vmStringsDay_saturday = null;
        java.lang.Boolean vmAlarmVmTuesdayCheckedValue = null;
        AlarmEditViewModel vmAlarmVm = null;
        Styles.Style vmStyle = null;
        AlarmSettingsDaysFragmentVM vm = mVm;
        java.lang.Boolean vmAlarmVmWednesdayCheckedValue = null;
        java.lang.Boolean vmAlarmVmMondayCheckedValue = null;
        java.lang.Boolean vmAlarmVmThursdayCheckedValue = null;
        java.lang.String vmStringsDay_tuesday = null;
        java.lang.Boolean vmAlarmVmFridayCheckedValue = null;
        java.lang.String vmStrokeColorValue = null;
        java.lang.String vmStringsDay_monday = null;
        java.lang.String vmStringsDay_friday = null;
        java.lang.Boolean vmAlarmVmSaturdayCheckedValue = null;
        java.lang.String vmStringsDay_sunday = null;
        java.lang.String vmStringsDay_wednesday = null;
        java.lang.String vmStylePrimaryBackgroundColor = null;
        java.lang.Boolean vmAlarmVmSundayCheckedValue = null;

        // 0x1ff covers all nine bits, so this block runs whenever anything at all is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x180 is the view-model bit plus the full-rebind bit. Only these two refresh text,
            // style and colour. On a LiveData-only pass these locals stay null, but the block that
            // applies them is skipped as well.
            if ((dirtyFlags & 0x180L) != 0) {

                Languages.Language.Strings vmStrings = null;
                ColorName vmStrokeColor = null;
                if (vm != null) {
                    // read vm.getStrings()
                    vmStrings = vm.getStrings();
                    // read vm.getStyle()
                    vmStyle = vm.getStyle();
                    // read vm.getPrimaryColor()
                    vmStrokeColor = vm.getPrimaryColor();
                }

                // If getStrings returns null, all seven titles stay null and the rows receive null
                // titles.
                if (vmStrings != null) {
                    // read Languages.Language.Strings.day_thursday
                    vmStringsDay_thursday = vmStrings.getDay_thursday();
                    // read Languages.Language.Strings.day_saturday
                    vmStringsDay_saturday = vmStrings.getDay_saturday();
                    // read Languages.Language.Strings.day_monday
                    vmStringsDay_monday = vmStrings.getDay_monday();
                    // read Languages.Language.Strings.day_friday
                    vmStringsDay_friday = vmStrings.getDay_friday();
                    // read Languages.Language.Strings.day_sunday
                    vmStringsDay_sunday = vmStrings.getDay_sunday();
                    // read Languages.Language.Strings.day_tuesday
                    vmStringsDay_tuesday = vmStrings.getDay_tuesday();
                    // read Languages.Language.Strings.day_wednesday
                    vmStringsDay_wednesday = vmStrings.getDay_wednesday();
                }
                if (vmStyle != null) {
                    // read Styles.Style.primaryBackgroundColor
                    vmStylePrimaryBackgroundColor = vmStyle.getPrimaryBackgroundColor();
                }
                if (vmStrokeColor != null) {
                    // read vm.getPrimaryColor().value
                    vmStrokeColorValue = vmStrokeColor.getValue();
                }
            }

            // The settings view model is read on every dirty pass, because each day block below
            // needs it to fetch its LiveData.
            if (vm != null) {
                // read vm.getSettingsViewModel()
                vmAlarmVm = vm.getSettingsViewModel();
            }

            // 0x181 is Tuesday's slot-0 bit plus the view-model and full-rebind bits.
            // updateLiveDataRegistration(0, ...) replaces whatever slot 0 observed before; passing
            // null simply leaves the slot unobserved. The value read here can be null if the
            // LiveData has never been set.
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<java.lang.Boolean> vmAlarmVmTuesdayChecked = null;
                if (vmAlarmVm != null) {
                    vmAlarmVmTuesdayChecked = vmAlarmVm.getRepeatDay2();
                }
                updateLiveDataRegistration(0, vmAlarmVmTuesdayChecked);
                if (vmAlarmVmTuesdayChecked != null) {
                    vmAlarmVmTuesdayCheckedValue = vmAlarmVmTuesdayChecked.getValue();
                }
            }
            // The remaining blocks follow the same pattern, each with its own slot, bit and
            // getter: Saturday 1/0x2/getRepeatDay6, Monday 2/0x4/getRepeatDay1, Sunday
            // 3/0x8/getRepeatDay0, Friday 4/0x10/getRepeatDay5, Wednesday 5/0x20/getRepeatDay3,
            // Thursday 6/0x40/getRepeatDay4.
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData<java.lang.Boolean> vmAlarmVmSaturdayChecked = null;
                if (vmAlarmVm != null) {
                    vmAlarmVmSaturdayChecked = vmAlarmVm.getRepeatDay6();
                }
                updateLiveDataRegistration(1, vmAlarmVmSaturdayChecked);
                if (vmAlarmVmSaturdayChecked != null) {
                    vmAlarmVmSaturdayCheckedValue = vmAlarmVmSaturdayChecked.getValue();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                LiveData<java.lang.Boolean> vmAlarmVmMondayChecked = null;
                if (vmAlarmVm != null) {
                    vmAlarmVmMondayChecked = vmAlarmVm.getRepeatDay1();
                }
                updateLiveDataRegistration(2, vmAlarmVmMondayChecked);
                if (vmAlarmVmMondayChecked != null) {
                    vmAlarmVmMondayCheckedValue = vmAlarmVmMondayChecked.getValue();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData<java.lang.Boolean> vmAlarmVmSundayChecked = null;
                if (vmAlarmVm != null) {
                    vmAlarmVmSundayChecked = vmAlarmVm.getRepeatDay0();
                }
                updateLiveDataRegistration(3, vmAlarmVmSundayChecked);
                if (vmAlarmVmSundayChecked != null) {
                    vmAlarmVmSundayCheckedValue = vmAlarmVmSundayChecked.getValue();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<java.lang.Boolean> vmAlarmVmFridayChecked = null;
                if (vmAlarmVm != null) {
                    vmAlarmVmFridayChecked = vmAlarmVm.getRepeatDay5();
                }
                updateLiveDataRegistration(4, vmAlarmVmFridayChecked);
                if (vmAlarmVmFridayChecked != null) {
                    vmAlarmVmFridayCheckedValue = vmAlarmVmFridayChecked.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                LiveData<java.lang.Boolean> vmAlarmVmWednesdayChecked = null;
                if (vmAlarmVm != null) {
                    vmAlarmVmWednesdayChecked = vmAlarmVm.getRepeatDay3();
                }
                updateLiveDataRegistration(5, vmAlarmVmWednesdayChecked);
                if (vmAlarmVmWednesdayChecked != null) {
                    vmAlarmVmWednesdayCheckedValue = vmAlarmVmWednesdayChecked.getValue();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                LiveData<java.lang.Boolean> vmAlarmVmThursdayChecked = null;
                if (vmAlarmVm != null) {
                    vmAlarmVmThursdayChecked = vmAlarmVm.getRepeatDay4();
                }
                updateLiveDataRegistration(6, vmAlarmVmThursdayChecked);
                if (vmAlarmVmThursdayChecked != null) {
                    vmAlarmVmThursdayCheckedValue = vmAlarmVmThursdayChecked.getValue();
                }
            }
        }
        // All seven rows get the same settings view model as source, the same style and the same
        // colour; only the title differs per row.
        if ((dirtyFlags & 0x180L) != 0) {

            ViewExtensionsKt.setBackgroundColorHex(this.scrollView, vmStylePrimaryBackgroundColor);
            // A null colour string passes null to every row. Otherwise the string is converted
            // once with StringExtensionsKt.toColor and the resulting Integer is shared by all
            // seven rows.
            Integer vmStrokeColorInt = vmStrokeColorValue != null ? StringExtensionsKt.toColor(vmStrokeColorValue) : null;
            this.sundayRow.setTitle(vmStringsDay_sunday);
            this.sundayRow.setSource(vmAlarmVm);
            this.sundayRow.setStyle(vmStyle);
            this.sundayRow.setColor(vmStrokeColorInt);
            this.mondayRow.setTitle(vmStringsDay_monday);
            this.mondayRow.setSource(vmAlarmVm);
            this.mondayRow.setStyle(vmStyle);
            this.mondayRow.setColor(vmStrokeColorInt);
            this.tuesdayRow.setTitle(vmStringsDay_tuesday);
            this.tuesdayRow.setSource(vmAlarmVm);
            this.tuesdayRow.setStyle(vmStyle);
            this.tuesdayRow.setColor(vmStrokeColorInt);
            this.wednesdayRow.setTitle(vmStringsDay_wednesday);
            this.wednesdayRow.setSource(vmAlarmVm);
            this.wednesdayRow.setStyle(vmStyle);
            this.wednesdayRow.setColor(vmStrokeColorInt);
            this.thursdayRow.setTitle(vmStringsDay_thursday);
            this.thursdayRow.setSource(vmAlarmVm);
            this.thursdayRow.setStyle(vmStyle);
            this.thursdayRow.setColor(vmStrokeColorInt);
            this.fridayRow.setTitle(vmStringsDay_friday);
            this.fridayRow.setSource(vmAlarmVm);
            this.fridayRow.setStyle(vmStyle);
            this.fridayRow.setColor(vmStrokeColorInt);
            this.saturdayRow.setTitle(vmStringsDay_saturday);
            this.saturdayRow.setSource(vmAlarmVm);
            this.saturdayRow.setStyle(vmStyle);
            this.saturdayRow.setColor(vmStrokeColorInt);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The day indices are constants, 0 for Sunday up to 6 for Saturday, matching the
            // getRepeatDay0 to getRepeatDay6 numbering. They are set only on a full rebind.
            this.sundayRow.setDayIndex(0);
            this.mondayRow.setDayIndex(1);
            this.tuesdayRow.setDayIndex(2);
            this.wednesdayRow.setDayIndex(3);
            this.thursdayRow.setDayIndex(4);
            this.fridayRow.setDayIndex(5);
            this.saturdayRow.setDayIndex(6);
        }
        // Each setChecked runs only when its own slot bit, the view-model bit or the full-rebind
        // bit is set. Example: Sunday's LiveData changes, so slot 3 sets 0x8. Mask 0x188 matches
        // and no other day mask does, and 0x180 is clear, so sundayRow.setChecked is the only
        // setter that runs.
        if ((dirtyFlags & 0x188L) != 0) {

            this.sundayRow.setChecked(vmAlarmVmSundayCheckedValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.mondayRow.setChecked(vmAlarmVmMondayCheckedValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.tuesdayRow.setChecked(vmAlarmVmTuesdayCheckedValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.wednesdayRow.setChecked(vmAlarmVmWednesdayCheckedValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.thursdayRow.setChecked(vmAlarmVmThursdayCheckedValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.fridayRow.setChecked(vmAlarmVmFridayCheckedValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.saturdayRow.setChecked(vmAlarmVmSaturdayCheckedValue);
        }
        // Each row's pending bindings are executed now, so the values set above reach the row
        // views in this same pass rather than in a separate one.
        ViewDataBinding.executeBindingsOn(this.sundayRow);
        ViewDataBinding.executeBindingsOn(this.mondayRow);
        ViewDataBinding.executeBindingsOn(this.tuesdayRow);
        ViewDataBinding.executeBindingsOn(this.wednesdayRow);
        ViewDataBinding.executeBindingsOn(this.thursdayRow);
        ViewDataBinding.executeBindingsOn(this.fridayRow);
        ViewDataBinding.executeBindingsOn(this.saturdayRow);
    }
}
