/*
 * Binds a schedule day screen by handing the view model's feature, episode list and listener to
 * EpisodesBindings, together with the empty-schedule drawable and the lifecycle owner, for the
 * recycler view. It observes no LiveData, so it rebinds only when the lifecycle owner (0x1) or
 * view model (0x2) is set, or when all bindings are invalidated (0x4).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.DrawableResources;
import app.binding.EpisodeCallbacks;
import app.binding.EpisodesBindings;

import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.view.EmptyStateScheduleEpisodesRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday.ScheduleDayFragmentVM;

import java.util.List;

public class ScheduleDayBinding extends ScheduleDayFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is found by id alone; both slots come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts as all ones until the constructor's invalidateAll replaces it with the full-refresh
     * bit 0x4.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;
    private final EmptyStateScheduleEpisodesRecyclerView mboundView1;

    public ScheduleDayBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root LinearLayout and the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ScheduleDayBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // 0 LiveData observer slots, which is why onFieldChange never marks anything.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (EmptyStateScheduleEpisodesRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags with 0x4 is enough, since the mask 0x7 in executeBindings treats
            // every bit the same way.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindLifecycleOwner(androidx.lifecycle.LifecycleOwner LifecycleOwner) {
        // The lifecycle owner is passed into bindEpisodes, so changing it re-runs that call.
        this.lifecycleOwner = LifecycleOwner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ScheduleDayFragmentVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted; the lifecycle owner is set by calling
        // bindLifecycleOwner directly.
        if (BR.viewModel == variableId) {
            setViewModel((ScheduleDayFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int drawableResourcesEmptyScheduleDrawable = 0;
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        ScheduleDayFragmentVM viewModel = this.viewModel;
        // Any of the three bits re-runs the whole binding, because 0x7 covers the owner, the view
        // model and a full refresh.
        long bindingFlags = dirtyFlags & 0x7L;
        EpisodeCallbacks viewModelListener;
        List<Episode> viewModelEpisodes;
        Startup.Station.Feature viewModelFeature;

        if (bindingFlags != 0L) {
            drawableResourcesEmptyScheduleDrawable = DrawableResources.emptyScheduleDrawable;
            if (viewModel != null) {
                viewModelListener = viewModel.getListener();
                viewModelEpisodes = viewModel.getEpisodes();
                viewModelFeature = viewModel.getFeature();
            } else {
                // With a null view model, bindEpisodes still runs, with null feature, episodes and
                // listener but the empty-state drawable still set.
                viewModelFeature = null;
                viewModelEpisodes = null;
                viewModelListener = null;
            }
        } else {
            viewModelFeature = null;
            viewModelEpisodes = null;
            viewModelListener = null;
        }

        if (bindingFlags != 0L) {
            EpisodesBindings.bindEpisodes(this.mboundView1, viewModelFeature, viewModelEpisodes, drawableResourcesEmptyScheduleDrawable, lifecycleOwner, viewModelListener);
        }
    }
}
