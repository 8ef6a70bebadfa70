package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds a SleepTimerFragmentVM to the six duration buttons: each shows its label and is checked
 * while its selected LiveData is true. Slots 0 to 5 observe those LiveData, shortest first.
 */
public class FragmentSleepTimerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.fifteenMin, 1);
        sViewsWithIds.put(ViewIds.thirtyMin, 2);
        sViewsWithIds.put(ViewIds.fortyFiveMin, 3);
        sViewsWithIds.put(ViewIds.oneHour, 4);
        sViewsWithIds.put(ViewIds.twoHours, 5);
        sViewsWithIds.put(ViewIds.threeHours, 6);
    }

    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMRadioButton fifteenMin;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMRadioButton thirtyMin;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMRadioButton fortyFiveMin;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMRadioButton oneHour;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMRadioButton twoHours;
    @NonNull
    public final com.renvolia.framework.mvvvm.view.AIMRadioButton threeHours;

    @Nullable
    protected com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM mViewModel;

    public FragmentSleepTimerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSleepTimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6);
        this.fifteenMin = (com.renvolia.framework.mvvvm.view.AIMRadioButton) bindings[1];
        this.thirtyMin = (com.renvolia.framework.mvvvm.view.AIMRadioButton) bindings[2];
        this.fortyFiveMin = (com.renvolia.framework.mvvvm.view.AIMRadioButton) bindings[3];
        this.oneHour = (com.renvolia.framework.mvvvm.view.AIMRadioButton) bindings[4];
        this.twoHours = (com.renvolia.framework.mvvvm.view.AIMRadioButton) bindings[5];
        this.threeHours = (com.renvolia.framework.mvvvm.view.AIMRadioButton) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM value) {
        this.mViewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 6) {
            synchronized(this) {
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
        com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM viewModel = mViewModel;
        if (dirtyFlags == 0) {
            return;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFifteenMinSelected = viewModel != null ? viewModel.getFifteenMinSelected() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelThirtyMinSelected = viewModel != null ? viewModel.getThirtyMinSelected() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFortyFiveMinSelected = viewModel != null ? viewModel.getFortyFiveMinSelected() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelOneHourSelected = viewModel != null ? viewModel.getOneHourSelected() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelTwoHoursSelected = viewModel != null ? viewModel.getTwoHoursSelected() : null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelThreeHoursSelected = viewModel != null ? viewModel.getThreeHoursSelected() : null;
        updateLiveDataRegistration(0, viewModelFifteenMinSelected);
        this.fifteenMin.setChecked(safeUnbox(viewModelFifteenMinSelected != null ? viewModelFifteenMinSelected.getValue() : null));
        app.binding.text.TextBindingAdapters.setText(this.fifteenMin, viewModel != null ? viewModel.getFifteenMinLabel() : null);
        updateLiveDataRegistration(1, viewModelThirtyMinSelected);
        this.thirtyMin.setChecked(safeUnbox(viewModelThirtyMinSelected != null ? viewModelThirtyMinSelected.getValue() : null));
        app.binding.text.TextBindingAdapters.setText(this.thirtyMin, viewModel != null ? viewModel.getThirtyMinLabel() : null);
        updateLiveDataRegistration(2, viewModelFortyFiveMinSelected);
        this.fortyFiveMin.setChecked(safeUnbox(viewModelFortyFiveMinSelected != null ? viewModelFortyFiveMinSelected.getValue() : null));
        app.binding.text.TextBindingAdapters.setText(this.fortyFiveMin, viewModel != null ? viewModel.getFortyFiveMinLabel() : null);
        updateLiveDataRegistration(3, viewModelOneHourSelected);
        this.oneHour.setChecked(safeUnbox(viewModelOneHourSelected != null ? viewModelOneHourSelected.getValue() : null));
        app.binding.text.TextBindingAdapters.setText(this.oneHour, viewModel != null ? viewModel.getOneHourLabel() : null);
        updateLiveDataRegistration(4, viewModelTwoHoursSelected);
        this.twoHours.setChecked(safeUnbox(viewModelTwoHoursSelected != null ? viewModelTwoHoursSelected.getValue() : null));
        app.binding.text.TextBindingAdapters.setText(this.twoHours, viewModel != null ? viewModel.getTwoHoursLabel() : null);
        updateLiveDataRegistration(5, viewModelThreeHoursSelected);
        this.threeHours.setChecked(safeUnbox(viewModelThreeHoursSelected != null ? viewModelThreeHoursSelected.getValue() : null));
        app.binding.text.TextBindingAdapters.setText(this.threeHours, viewModel != null ? viewModel.getThreeHoursLabel() : null);
    }
    // 0x1 viewModel.fifteenMinSelected, 0x2 viewModel.thirtyMinSelected, 0x4 viewModel.fortyFiveMinSelected, 0x8 viewModel.oneHourSelected, 0x10 viewModel.twoHoursSelected, 0x20 viewModel.threeHoursSelected, 0x40 mViewModel, 0x80 lifecycle owner, 0x100 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
