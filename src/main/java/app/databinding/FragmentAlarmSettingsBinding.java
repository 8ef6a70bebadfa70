/*
 * Keeps the alarm settings screen in step with its view model through four observed LiveData slots
 * and listeners that capture the view model. Every pass of executeBindings registers the four
 * slots again and copies their current values into the views. It resets the click and time-set
 * listeners only when the view model changed or a full rebind is pending. The two buttons are
 * included layouts wrapped by AlarmButtonBinding, and their roots serve as the button views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds an AlarmSettingsFragmentVM to the alarm settings layout. Slot 0 observes repeatText, shown
 * as the subtitle (tapping it opens the repeat days); slots 1 to 3 observe the edited alarm's time
 * (the title, tapping it opens the time picker), enabled state (the image and the right button,
 * which switches it) and snooze minutes (the left button, which steps them by five up to 15).
 */
public class FragmentAlarmSettingsBinding extends AlarmSettingsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its layout tag; the ids map to slots 1 to 8 in the order
        // the constructor reads them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.imageView, 1);
        sViewsWithIds.put(ViewIds.leftButton, 2);
        sViewsWithIds.put(ViewIds.innerLayout, 3);
        sViewsWithIds.put(ViewIds.timeLayout, 4);
        sViewsWithIds.put(ViewIds.rightButton, 5);
        sViewsWithIds.put(ViewIds.timePicker, 6);
        sViewsWithIds.put(ViewIds.titleText, 7);
        sViewsWithIds.put(ViewIds.subtitleText, 8);
    }

    public FragmentAlarmSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAlarmSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields, one for each LiveData slot registered in executeBindings;
        // onFieldChange accepts exactly slots 0 to 3.
        super(bindingComponent, root, 4
            , (com.renvolia.framework.mvvvm.view.AIMImageView) bindings[1]
            , AlarmButtonBinding.bind((View) bindings[2])
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , AlarmButtonBinding.bind((View) bindings[5])
            , (com.renvolia.framework.mvvvm.view.AIMTimePickerDialog) bindings[6]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[7]
            , (com.renvolia.framework.mvvvm.view.AimTextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 alone is the full-rebind bit; it also passes the 0x50 listener mask, so the
            // first pass installs the listeners.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM value) {
        this.viewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            // A new lifecycle owner only re-runs the value bindings; bit 0x20 lies outside the
            // 0x50 mask, so the listeners are kept.
            mDirtyFlags |= 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 4) {
            synchronized(this) {
                // Slot n maps to bit 1 << n, so slot 2 (enabled) sets 0x4, matching the flag table
                // below.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        final com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM vm = viewModel;
        // A null view model leaves every LiveData null, and the registrations below then drop
        // whatever those slots observed before.
        alarm2.AlarmEditViewModel alarm = vm != null ? vm.getViewModel() : null;
        androidx.lifecycle.LiveData<java.lang.String> vmRepeatText = vm != null ? vm.getRepeatText() : null;
        androidx.lifecycle.LiveData<ui.font.Dimensions> alarmTime = alarm != null ? alarm.getTime() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> alarmEnabled = alarm != null ? alarm.getEnabled() : null;
        androidx.lifecycle.LiveData<java.lang.Integer> alarmSnoozeMin = alarm != null ? alarm.getSnoozeMin() : null;
        updateLiveDataRegistration(0, vmRepeatText);
        updateLiveDataRegistration(1, alarmTime);
        updateLiveDataRegistration(2, alarmEnabled);
        updateLiveDataRegistration(3, alarmSnoozeMin);
        app.binding.text.TextBindingAdapters.setText(this.subtitleText, vmRepeatText != null ? vmRepeatText.getValue() : null);
        ui.font.Dimensions time = alarmTime != null ? alarmTime.getValue() : null;
        // When no time is set, the picker and the title keep whatever they showed last.
        if (time != null) {
            this.timePicker.setTime(time);
            // Width is used as hours and height as minutes, each padded to two digits, so a width
            // of 7 and a height of 5 reads 07:05. Locale.ROOT keeps the digits ASCII whatever the
            // device locale.
            app.binding.text.TextBindingAdapters.setText(this.titleText, java.lang.String.format(java.util.Locale.ROOT, "%02d:%02d", time.getWidth(), time.getHeight()));
        }
        // A missing enabled value unboxes to false, so the disabled icon and the alarm_off label
        // show.
        boolean enabled = safeUnbox(alarmEnabled != null ? alarmEnabled.getValue() : null);
        app.binding.adapter.ImageViewBindingsKt.setImageRes(this.imageView, enabled ? new station.artwork.AlarmIconEnabledImage().getResourceId() : new station.artwork.AlarmIconDisabledImage().getResourceId());
        this.rightButtonBinding.getRoot().setText(enabled ? R.string.alarm_on : R.string.alarm_off);
        int snoozeMin = safeUnbox(alarmSnoozeMin != null ? alarmSnoozeMin.getValue() : null);
        // A missing snooze value unboxes to 0 and is formatted into the alarm_snooze string.
        this.leftButtonBinding.getRoot().setText(getRoot().getContext().getString(R.string.alarm_snooze, snoozeMin));
        // 0x50 is viewModel (0x10) or rebind all (0x40); with no view model, every listener is
        // cleared to null.
        if ((dirtyFlags & 0x50L) != 0) {
            // Listeners read the view model bound at the time, so they are set with it.
            this.timePicker.setOnTimeSetListener(vm == null ? null : t -> vm.getViewModel().setTime(t));
            this.subtitleText.setOnClickListener(vm == null ? null : v -> vm.back());
            // Reads the enabled value at click time and writes its inverse, so a null value
            // becomes enabled.
            this.rightButtonBinding.getRoot().setOnClickListener(vm == null ? null : v ->
                vm.getViewModel().setEnabled(!safeUnbox(vm.getViewModel().getEnabled().getValue())));
            // Snooze minutes cycle through 0, 5, 10 and 15, then back to 0, because from 15, (15 +
            // 5) % 20 is 0.
            this.leftButtonBinding.getRoot().setOnClickListener(vm == null ? null : v ->
                vm.getViewModel().setSnoozeMin((safeUnbox(vm.getViewModel().getSnoozeMin().getValue()) + 5) % 20));
        }
    }
    // 0x1 vm.repeatText, 0x2 time, 0x4 enabled, 0x8 snoozeMin, 0x10 viewModel, 0x20 lifecycle owner, 0x40 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
