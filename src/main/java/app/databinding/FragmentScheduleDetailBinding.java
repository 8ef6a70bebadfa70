/*
 * Shows one scheduled show with its text, a play button and the catch-up list of its series.
 * Setting the fragment or view model, setting a lifecycle owner or calling invalidateAll sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings reads the episode and style from the
 * view model and fills the texts and colors. It then decides whether the play button shows and
 * hands the catch-up episodes to setCatchupItems with the fragment's view lifecycle owner. The
 * binding is itself the click listener: playClickListener routes a tap on the button to onClick,
 * which asks the episode view model to play.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.binding.CatchupBindingsKt;
import app.binding.adapter.AimTextViewBindingsKt;
import app.binding.text.TextBindingAdapters;
import app.binding.text.ViewExtensionsKt;
import app.bootstrap.BR;
import callback.ClickHandler;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.CatchupItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailFragmentVM;

/**
 * Binds one show of the schedule detail pager: its title, day and times, description, the play
 * button of its own catch-up audio, and the catch-up episodes of its series.
 */
public class FragmentScheduleDetailBinding extends ViewDataBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The map stays empty: no view is looked up by id, and the five views at indexes 1 to 5
        // come from mapBindings directly, with index 0 as the root.
        sViewsWithIds = new android.util.SparseIntArray();
    }

    @NonNull
    public final AimTextView titleText;
    @NonNull
    public final AimTextView dateText;
    @NonNull
    public final AIMImageButton playButton;
    @NonNull
    public final AimTextView descriptionText;
    @NonNull
    public final CatchupItemRecyclerView catchupList;

    /**
     * Created once in the constructor and set again on every rebind, so the button always holds
     * this same instance.
     */
    private final View.OnClickListener playClickListener;

    @Nullable
    protected androidx.fragment.app.Fragment mFragment;
    @Nullable
    protected ScheduleDetailFragmentVM mVm;

    public FragmentScheduleDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing is re-read when the view model's data changes until a
        // setter or invalidateAll requests a rebind.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.titleText = (AimTextView) bindings[1];
        // Each view's tag is cleared once the view has been taken into its field.
        this.titleText.setTag(null);
        this.dateText = (AimTextView) bindings[2];
        this.dateText.setTag(null);
        this.playButton = (AIMImageButton) bindings[3];
        this.playButton.setTag(null);
        this.descriptionText = (AimTextView) bindings[4];
        this.descriptionText.setTag(null);
        this.catchupList = (CatchupItemRecyclerView) bindings[5];
        this.catchupList.setTag(null);
        setRootTag(root);
        // The 1 is the source id handed back to onClick, which does not check it.
        playClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
            setVm((ScheduleDetailFragmentVM) variable);
            return true;
        }
        // Unlike several other bindings, the fragment can be set through setVariable too, under
        // BR.fragment.
        if (BR.fragment == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
            return true;
        }
        return false;
    }

    public void setFragment(@Nullable androidx.fragment.app.Fragment value) {
        this.mFragment = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Nullable
    public androidx.fragment.app.Fragment getFragment() {
        return mFragment;
    }

    public void setVm(@Nullable ScheduleDetailFragmentVM value) {
        this.mVm = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public ScheduleDetailFragmentVM getVm() {
        return mVm;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The mask 0xb covers the fragment, the view model and a full rebind but leaves out 0x4.
        // The binding's own lifecycle owner is never read here, so after setLifecycleOwner alone
        // the flags are 0x4, 0x4 & 0xb = 0, and the method returns early.
        ScheduleDetailFragmentVM vm = mVm;
        // Nothing is shown until the view model has loaded its episode.
        if ((dirtyFlags & 0xbL) == 0 || vm == null) return;

        // getEpisodeViewModel() and getStyle() are dereferenced without a null check, so a bound
        // view model must supply both.
        Episode episode = vm.getEpisodeViewModel().getEpisode();
        Styles.Style style = vm.getStyle();
        ViewExtensionsKt.setBackgroundColorHex(getRoot(), style.getPrimaryBackgroundColor());
        // A view model without an episode still binds: the title and description get null, while
        // the date text comes from vm.getDateTime().
        TextBindingAdapters.setText(this.titleText, episode != null ? episode.getEpisodeTitle() : null);
        ViewExtensionsKt.setTextColorHex(this.titleText, style.getListTitleTextColor());
        AimTextViewBindingsKt.setTextSize(this.titleText, style.getListTitleFontSize());
        TextBindingAdapters.setText(this.dateText, vm.getDateTime());
        ViewExtensionsKt.setTextColorHex(this.dateText, style.getListDescriptionTextColor());
        TextBindingAdapters.setText(this.descriptionText, episode != null ? episode.getEpisodeDescription() : null);
        ViewExtensionsKt.setTextColorHex(this.descriptionText, style.getListDetailTextColor());

        // Only a show that has ended and has catch-up audio can be played from here.
        boolean catchupAvailable = episode != null && episode.isInPast()
                && episode.getCatchupAudioUrl() != null && !episode.getCatchupAudioUrl().isEmpty();
        // Example: a show in the past with a non-empty catch-up URL shows the button, while one
        // not yet in the past hides it whatever its URL is.
        this.playButton.setVisibility(catchupAvailable ? View.VISIBLE : View.GONE);
        // The listener is attached even while the button is GONE.
        this.playButton.setOnClickListener(playClickListener);

        // The catch-up list follows the fragment's view lifecycle, not the binding's owner, and
        // gets null when no fragment is set. androidx's getViewLifecycleOwner throws when the
        // fragment has no view yet or no longer has one, so a rebind in that window throws here.
        LifecycleOwner owner = mFragment != null ? mFragment.getViewLifecycleOwner() : null;
        CatchupBindingsKt.setCatchupItems(this.catchupList, vm.getCatchupEpisodes(), owner, null);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // mVm is read at click time, so a tap after the view model is replaced goes to the new
        // one, and a tap with no view model or episode view model does nothing.
        ScheduleDetailFragmentVM vm = mVm;
        ScheduleEpisodeVM episodeViewModel = vm != null ? vm.getEpisodeViewModel() : null;
        if (episodeViewModel != null) {
            episodeViewModel.onPlayClick();
        }
    }

    // 0x1 mFragment, 0x2 mVm, 0x4 lifecycle owner, 0x8 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
