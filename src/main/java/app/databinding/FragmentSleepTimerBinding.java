/*
 * Shows six fixed sleep timer presets as radio buttons, and a click on one restarts the timer that
 * the fragment view model exposes. Clicks go through select, which reaches the timer via
 * getViewModel on the current SleepTimerFragmentVM. executeBindings runs after setViewModel,
 * invalidateAll or a change in one of the six selected LiveData. Each pass rewrites every button's
 * label, checked state and tints, and registers each button's LiveData again.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.concurrent.TimeUnit;

import app.binding.adapter.RadioButtonBindingsKt;
import app.bootstrap.BR;
import app.model.text.ColorName;
import app.player.sleep.SleepTimerViewModel;
import com.renvolia.framework.mvvvm.view.AIMRadioButton;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM;

/**
 * Binds the fragment_sleep_timer layout: one radio button a preset, labelled and checked as the
 * view model says. Picking a preset sets the running timer to that time, and the view model then
 * reads the presets' states again.
 */
public class FragmentSleepTimerBinding extends ViewDataBinding {

    @NonNull
    public final AIMRadioButton fifteenMin;
    @NonNull
    public final AIMRadioButton thirtyMin;
    @NonNull
    public final AIMRadioButton fortyFiveMin;
    @NonNull
    public final AIMRadioButton oneHour;
    @NonNull
    public final AIMRadioButton twoHours;
    @NonNull
    public final AIMRadioButton threeHours;

    @Nullable
    protected SleepTimerFragmentVM mViewModel;

    // 0x1: viewModel or a LiveData of it, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public FragmentSleepTimerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six LiveData slots are reserved, one for each preset, matching the ids 0 to 5 used in
        // executeBindings.
        super(bindingComponent, root, 6);
        fifteenMin = root.findViewById(R.id.fifteen_min);
        thirtyMin = root.findViewById(R.id.thirty_min);
        fortyFiveMin = root.findViewById(R.id.forty_five_min);
        oneHour = root.findViewById(R.id.one_hour);
        twoHours = root.findViewById(R.id.two_hours);
        threeHours = root.findViewById(R.id.three_hours);
        setRootTag(root);
        // Each preset passes its length in milliseconds: 15 minutes is 900000, 45 minutes is
        // 2700000 and 3 hours is 10800000.
        fifteenMin.setOnClickListener(v -> select(TimeUnit.MINUTES.toMillis(15)));
        thirtyMin.setOnClickListener(v -> select(TimeUnit.MINUTES.toMillis(30)));
        fortyFiveMin.setOnClickListener(v -> select(TimeUnit.MINUTES.toMillis(45)));
        oneHour.setOnClickListener(v -> select(TimeUnit.HOURS.toMillis(1)));
        twoHours.setOnClickListener(v -> select(TimeUnit.HOURS.toMillis(2)));
        threeHours.setOnClickListener(v -> select(TimeUnit.HOURS.toMillis(3)));
        invalidateAll();
    }

    /**
     * Restarts the timer with the given time; attachRouter then sets the presets' states from it.
     */
    private void select(long ms) {
        // The view model is read once into a local, so the null check and the calls below use the
        // same object. A click before setViewModel does nothing.
        SleepTimerFragmentVM vm = mViewModel;
        if (vm == null) return;
        SleepTimerViewModel timer = vm.getViewModel();
        // The cancel comes first, so addSleepTimerTime works on a stopped timer rather than on one
        // still counting down.
        timer.cancelSleepTimer();
        timer.addSleepTimerTime(ms);
        vm.attachRouter(null);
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id gets false, meaning this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((SleepTimerFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SleepTimerFragmentVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the new view model to observers of this binding's viewModel property; the
        // buttons wait for the rebind requested next.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public SleepTimerFragmentVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // When the selected LiveData of any preset reports a change, bit 0x1 is marked, and the
        // pass that follows rebinds all six buttons.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SleepTimerFragmentVM vm = mViewModel;
        // Returns early when nothing is dirty or no view model is set, and the buttons then keep
        // their last state.
        if ((dirtyFlags & 0x3L) == 0 || vm == null) {
            return;
        }
        ColorName primaryColor = vm.primaryColor;
        // The checked tint is the primary color's value when the view model has one, otherwise the
        // fallback. The unchecked tint is always the fallback, so with no primary color both
        // states get the same tint.
        String checkedTint = primaryColor != null ? primaryColor.getValue() : vm.getFallbackColor();
        // Slot numbers follow the button order: 0 for fifteen minutes, up to 5 for three hours.
        bind(fifteenMin, 0, vm.getFifteenMinLabel(), vm.getFifteenMinSelected(), checkedTint, vm.getFallbackColor());
        bind(thirtyMin, 1, vm.getThirtyMinLabel(), vm.getThirtyMinSelected(), checkedTint, vm.getFallbackColor());
        bind(fortyFiveMin, 2, vm.getFortyFiveMinLabel(), vm.getFortyFiveMinSelected(), checkedTint, vm.getFallbackColor());
        bind(oneHour, 3, vm.getOneHourLabel(), vm.getOneHourSelected(), checkedTint, vm.getFallbackColor());
        bind(twoHours, 4, vm.getTwoHoursLabel(), vm.getTwoHoursSelected(), checkedTint, vm.getFallbackColor());
        bind(threeHours, 5, vm.getThreeHoursLabel(), vm.getThreeHoursSelected(), checkedTint, vm.getFallbackColor());
    }

    private void bind(AIMRadioButton button, int localFieldId, @Nullable String label,
            @Nullable LiveData<Boolean> selected, @Nullable String checkedTint, @Nullable String uncheckedTint) {
        // Registering before reading means the next value posted to selected starts another pass.
        updateLiveDataRegistration(localFieldId, selected);
        button.setText(label);
        // A null LiveData, or a null or false value, leaves the button unchecked. The checked
        // state is written on every pass, not only when it differs.
        button.setChecked(selected != null && Boolean.TRUE.equals(selected.getValue()));
        RadioButtonBindingsKt.setButtonTintsHex(button, checkedTint, uncheckedTint);
    }
}
