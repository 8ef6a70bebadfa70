/*
 * Fills a theme-one station row from a VeltaRioVM. The setters and the LiveData observer set dirty
 * bits, and executeBindings takes a snapshot of those bits and updates only the views whose inputs
 * changed. The header style sets the title's size and colour, and the subtitle uses the same
 * colour. The play-enabled LiveData shows or hides the subtitle, and a tap on the subtitle
 * dispatches the feature. VeltaRioBinder receives the feature, the layout type, the owner and the
 * view model so that it can fill the recycler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.binding.VeltaRioBinder;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM;

/**
 * Binds a VeltaRioVM to home_content_belt_theme_one: the feature title in the section header
 * style, the subtitle that opens the feature while play is enabled, and the item recycler, which
 * VeltaRioBinder fills. Dirty bits: 0x1 playEnabled, 0x2 lifecycle owner, 0x4 view model, 0x8 all.
 */
public class HomeVeltaRioThemeOneBinding extends VeltaRioBinding implements ClickHandler.Listener {
    /**
     * No included layouts and no id lookups, so mapBindings finds all five views by their layout
     * tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * A single listener that routes subtitle clicks to onClick. It is created once in the
     * constructor and attached only during a full rebind.
     */
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, so a rebind that runs before invalidateAll still counts as dirty.
     */
    private long mDirtyFlags = -1L;

    public HomeVeltaRioThemeOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HomeVeltaRioThemeOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, which is the play-enabled LiveData that is watched through
        // updateLiveDataRegistration.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (ConstraintLayout) bindings[1]
            , (VeltaRioItemRecyclerView) bindings[4]
            , (AimTextView) bindings[3]
            , (AimTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds this lock, so a bit set by a setter on another
        // thread is not lost between the snapshot and the clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps the two data binding ids to their setters. Any other id returns false, so the
        // caller knows the variable was not taken.
        if (BR.lifecycleOwner == variableId) {
            bindLifecycleOwner((LifecycleOwner) variable);
        } else if (BR.viewModel == variableId) {
            setVeltaRioVm((VeltaRioVM) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void bindLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public void setVeltaRioVm(@Nullable VeltaRioVM veltaRioVm) {
        this.mVeltaRioVm = veltaRioVm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public VeltaRioVM getVeltaRioVm() {
        return mVeltaRioVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the play-enabled LiveData, is observed. Its change sets bit 0x1, which
        // selects only the 0xd group, so the subtitle's visibility is redone and the title, the
        // colours and the recycler are left alone.
        if (localFieldId != 0 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Reads the view model at click time, so a view model set later is used without attaching
        // the listener again. With no view model, the click is ignored.
        VeltaRioVM viewModel = this.mVeltaRioVm;
        if (viewModel != null) {
            viewModel.dispatchFeature();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are cleared together with the snapshot, so a change that arrives while
            // binding runs sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LifecycleOwner lifecycleOwner = this.mLifecycleOwner;
        VeltaRioVM viewModel = this.mVeltaRioVm;
        String title = null;
        String textColor = null;
        Float fontSize = null;
        // The subtitle stays hidden unless a view model supplies play-enabled as true.
        int subtitleVisibility = View.GONE;
        Startup.LayoutType layout = null;
        Startup.Station.Feature feature = null;

        // 0xc is the view model bit or the full-rebind bit. The header style is read only when a
        // view model is present, so without one the colour and size stay null.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            Styles.Style style = viewModel.getStyle();
            textColor = style.getSectionHeaderTextColor();
            fontSize = style.getSectionHeaderFontSize();
        }
        // 0xd is play, view model or full rebind. Registering slot 0 on the current view model's
        // LiveData stops changes from the old one reaching this binding. A null value unboxes to
        // false, which gives GONE.
        if ((dirtyFlags & 0xdL) != 0) {
            MutableLiveData<Boolean> playEnabled = viewModel != null ? viewModel.getPlayEnabled() : null;
            updateLiveDataRegistration(0, playEnabled);
            boolean enabled = ViewDataBinding.safeUnbox(playEnabled != null ? playEnabled.getValue() : null);
            subtitleVisibility = enabled ? View.VISIBLE : View.GONE;
        }
        // 0xe is owner, view model or full rebind. For example, setVeltaRioVm sets 0x4, and 0x4
        // matches 0xc, 0xd and 0xe, so all three groups run.
        if ((dirtyFlags & 0xeL) != 0 && viewModel != null) {
            layout = viewModel.getLayout();
            feature = viewModel.getFeature();
            title = feature != null ? feature.getTitle() : null;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener looks up the view model itself, so attaching it only during a full
            // rebind is enough.
            this.subtitleView.setOnClickListener(mCallback1);
        }
        // Applies the visibility worked out above when play, the view model or a full rebind is
        // dirty.
        if ((dirtyFlags & 0xdL) != 0) {
            this.subtitleView.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextBindingAdapters.setText(this.titleView, title);
            ViewExtensionsKt.setTextColorHex(this.titleView, textColor);
            ViewExtensionsKt.setTextColorHex(this.subtitleView, textColor);
            AimTextViewBindingsKt.setTextSize(this.titleView, fontSize);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // An owner change alone rebinds the recycler too, as the binder needs the owner.
            VeltaRioBinder.bind(this.recyclerView, feature, layout, lifecycleOwner, viewModel);
        }
    }
}
