/*
 * Shows a schedule hero slide from a Schedule1VM: one background image chosen from two URLs, three
 * texts and two button handlers. Five LiveData slots feed onFieldChange, which sets bit 1 << slot.
 * setViewModel adds 0x20 and invalidateAll sets 0x40. executeBindings does not mask by group: any
 * non-zero flag re-registers all five observers and reapplies every view, and a zero flag returns
 * early.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.image.ImageViewLoaderKt;
import app.binding.text.TextBindingAdapters;
import app.bootstrap.BR;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM;

import app.bootstrap.ViewIds;

/**
 * Binds home_hero_schedule1: the slide image (the episode's, else the slide's), and on a scrim the
 * on-air label, episode title and time, with the more-info and more buttons. Slots 0 to 4 observe
 * the view model LiveData in the order of the flags below.
 */
public class HomeHeroSchedule1Binding extends ViewDataBinding {

    /**
     * Only the background is located by id, into slot 1; slots 2 to 6 come from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.background, 1);
    }

    @NonNull
    public final ImageView background;
    @NonNull
    private final AimTextView onAirText;
    @NonNull
    private final AimTextView titleText;
    @NonNull
    private final AimTextView timeText;
    @NonNull
    private final ImageButton moreInfoButton;
    @NonNull
    private final ImageButton moreButton;

    @Nullable
    protected Schedule1VM viewModel;

    public HomeHeroSchedule1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private HomeHeroSchedule1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, one for each LiveData this binding observes.
        super(bindingComponent, root, 5);
        this.background = (ImageView) bindings[1];
        this.onAirText = (AimTextView) bindings[2];
        this.titleText = (AimTextView) bindings[3];
        this.timeText = (AimTextView) bindings[4];
        this.moreInfoButton = (ImageButton) bindings[5];
        this.moreButton = (ImageButton) bindings[6];
        ((View) bindings[0]).setTag(null);
        // The background, located by id, keeps its tag.
        onAirText.setTag(null);
        titleText.setTag(null);
        timeText.setTag(null);
        moreInfoButton.setTag(null);
        moreButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-rebind bit.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((Schedule1VM) variable);
            return true;
        }
        return false;
    }

    /**
     * The adapter's holder reads it back for sharing.
     */
    public void setViewModel(@Nullable Schedule1VM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 marks the view model itself, so executeBindings fetches all five LiveData
            // again.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public Schedule1VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 map to 0x1 to 0x10. For example, the time LiveData on slot 2 sets 0x4.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 5) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Copied before the early return so the lambdas below capture the view model that is
        // current for this pass.
        final Schedule1VM vm = viewModel;
        // Reached only when a rebind was requested with nothing pending. Any bit, even a time
        // change alone (0x4), refreshes every view.
        if (dirty == 0L) {
            return;
        }
        // With no view model all five are null, so the registrations below drop the old observers
        // and the texts are set to null.
        LiveData<String> onAir = vm != null ? vm.getOnAirLiveData() : null;
        LiveData<String> episodeTitle = vm != null ? vm.getEpisodeTitleLiveData() : null;
        LiveData<String> time = vm != null ? vm.getTimeLiveData() : null;
        LiveData<String> imageUrl = vm != null ? vm.getImageUrlLiveData() : null;
        LiveData<String> backgroundUrl = vm != null ? vm.getBackgroundUrlLiveData() : null;
        // Slot numbers must match the bit list at the end of the class, or a change would be
        // reported under the wrong flag.
        updateLiveDataRegistration(0, onAir);
        updateLiveDataRegistration(1, episodeTitle);
        updateLiveDataRegistration(2, time);
        updateLiveDataRegistration(3, imageUrl);
        updateLiveDataRegistration(4, backgroundUrl);
        // An episode without its own image shows the slide's, which the view model moves to the
        // background URL.
        ImageViewLoaderKt.loadImage(background, imageUrl != null ? imageUrl.getValue() : null,
                backgroundUrl != null ? backgroundUrl.getValue() : null, null, null, null, null, null, null);
        // A LiveData that holds no value sets null text.
        TextBindingAdapters.setText(onAirText, onAir != null ? onAir.getValue() : null);
        TextBindingAdapters.setText(titleText, episodeTitle != null ? episodeTitle.getValue() : null);
        TextBindingAdapters.setText(timeText, time != null ? time.getValue() : null);
        // A null view model clears both handlers.
        moreInfoButton.setOnClickListener(vm == null ? null : v -> vm.onMoreInfoClicked());
        moreButton.setOnClickListener(vm == null ? null : v -> vm.onMoreClicked());
    }
    // 0x1 onAir, 0x2 episodeTitle, 0x4 time, 0x8 imageUrl, 0x10 backgroundUrl, 0x20 viewModel, 0x40 rebind all
    private long dirtyFlags = -1L;
}
