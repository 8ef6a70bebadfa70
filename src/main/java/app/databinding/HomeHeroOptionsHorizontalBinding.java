package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;

import app.bootstrap.BR;

/**
 * Binding of home_hero_options_horizontal: the row of hero option buttons. HomeHeroOptionsHorizontal
 * sets their tags, listeners and visibilities itself; the binding only holds the views and the vm.
 */
public class HomeHeroOptionsHorizontalBinding extends ViewDataBinding {

    @NonNull
    public final AIMImageButton optionShare;
    @NonNull
    public final AIMImageButton optionLike;
    @NonNull
    public final AIMImageButton optionCallUs;
    @NonNull
    public final AIMImageButton optionTextUs;
    @NonNull
    public final AIMImageButton optionEmailUs;
    @NonNull
    public final AIMImageButton optionRecord;
    @NonNull
    public final AIMImageButton optionWhatsApp;
    @NonNull
    public final AIMImageButton optionMore;
    @NonNull
    public final AIMImageButton optionInfo;
    @NonNull
    public final AimTextView optionInfoText;

    @Nullable
    protected HomeHeroOptionsVM vm;

    public HomeHeroOptionsHorizontalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }
    private HomeHeroOptionsHorizontalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.optionShare = (AIMImageButton) bindings[1];
        this.optionLike = (AIMImageButton) bindings[2];
        this.optionCallUs = (AIMImageButton) bindings[3];
        this.optionTextUs = (AIMImageButton) bindings[4];
        this.optionEmailUs = (AIMImageButton) bindings[5];
        this.optionRecord = (AIMImageButton) bindings[6];
        this.optionWhatsApp = (AIMImageButton) bindings[7];
        this.optionMore = (AIMImageButton) bindings[8];
        this.optionInfo = (AIMImageButton) bindings[9];
        this.optionInfoText = (AimTextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((HomeHeroOptionsVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable HomeHeroOptionsVM vm) {
        this.vm = vm;
        notifyPropertyChanged(BR.vm);
    }

    @Nullable
    public HomeHeroOptionsVM getVm() {
        return vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
