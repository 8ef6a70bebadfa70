package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_now_playing1: the root and the image views found by id, which the
 * adapter clears on recycle.
 */
public class HomeHeroNowPlaying1Binding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.artwork, 1);
        sViewsWithIds.put(ViewIds.background, 2);
    }

    @NonNull
    public final ImageView artwork;
    @NonNull
    public final ImageView background;

    @Nullable
    protected NowPlaying1VM viewModel;

    public HomeHeroNowPlaying1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private HomeHeroNowPlaying1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.artwork = (ImageView) bindings[1];
        this.background = (ImageView) bindings[2];
        ((View) bindings[0]).setTag(null);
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
        if (BR.viewModel == variableId) {
            setViewModel((NowPlaying1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * Kept for the adapter's holder, which reads it back for sharing; the layout binds none of its
     * fields.
     */
    public void setViewModel(@Nullable NowPlaying1VM viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }

    @Nullable
    public NowPlaying1VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
