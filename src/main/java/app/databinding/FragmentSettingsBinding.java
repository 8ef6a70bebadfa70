/*
 * Connects the views of the settings screen to a SettingsFragmentVM in both directions. Listeners
 * set once in the constructor call into whichever view model is current when a switch or row is
 * used. executeBindings pushes the view model's values back into every view except clearData. A
 * call to setVm or invalidateAll, or a change in any of the thirteen watched LiveData slots, sets
 * a dirty bit and requests a rebind, and each pass rewrites those views in one go. Nothing is
 * shown until a view model has been set.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.bootstrap.BR;
import com.renvolia.framework.mvvvm.view.AIMSwitch;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM;

/**
 * Binds the fragment_settings layout to SettingsFragmentVM: the switches show and set autoplay,
 * the HQ stream and push notifications; the rows open the region, topics, default station,
 * privacy preferences, privacy policy and terms; the buttons log in or out and clear all data.
 * Any change of the view model's LiveData rebinds the whole screen.
 */
public class FragmentSettingsBinding extends ViewDataBinding {

    @NonNull
    public final AIMSwitch autoplay;
    @NonNull
    public final AIMSwitch hqStream;
    @NonNull
    public final AIMSwitch push;
    @NonNull
    public final TextView area;
    @NonNull
    public final TextView topics;
    @NonNull
    public final TextView defaultStation;
    @NonNull
    public final TextView cmp;
    @NonNull
    public final TextView privacy;
    @NonNull
    public final TextView terms;
    @NonNull
    public final Button login;
    @NonNull
    public final Button clearData;

    /**
     * Read by the listeners at click time and by executeBindings. It is null until setVm runs, and
     * clicks do nothing while it is null.
     */
    @Nullable
    protected SettingsFragmentVM mVm;

    // 0x1: vm or a LiveData of it, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * The views are looked up by id, so a missing id leaves a null field and the listener setup
     * below throws. The super call reserves 13 LiveData slots, matching the slot numbers 0 to 12
     * passed to watch.
     */
    public FragmentSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 13);
        autoplay = root.findViewById(R.id.settings_autoplay);
        hqStream = root.findViewById(R.id.settings_hq_stream);
        push = root.findViewById(R.id.settings_push);
        area = root.findViewById(R.id.settings_area);
        topics = root.findViewById(R.id.settings_topics);
        defaultStation = root.findViewById(R.id.settings_default_station);
        cmp = root.findViewById(R.id.settings_cmp);
        privacy = root.findViewById(R.id.settings_privacy);
        terms = root.findViewById(R.id.settings_terms);
        login = root.findViewById(R.id.settings_login);
        clearData = root.findViewById(R.id.settings_clear_data);
        setRootTag(root);
        // The listeners read the view model at the time of the click, so they are set once.
        autoplay.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
            if (mVm != null) mVm.setAutoPlayOnStartup(checked);
        });
        hqStream.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
            if (mVm != null) mVm.setUseHqStreamOnMobile(checked);
        });
        push.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
            if (mVm != null) mVm.setPushEnabled(checked);
        });
        area.setOnClickListener(v -> { if (mVm != null) mVm.openAreaSettings(); });
        topics.setOnClickListener(v -> { if (mVm != null) mVm.openCategorySettings(); });
        defaultStation.setOnClickListener(v -> { if (mVm != null) mVm.openDefaultStationSettings(); });
        cmp.setOnClickListener(v -> { if (mVm != null) mVm.openCmpPreferences(); });
        privacy.setOnClickListener(v -> { if (mVm != null) mVm.openPrivacy(); });
        terms.setOnClickListener(v -> { if (mVm != null) mVm.openTerms(); });
        login.setOnClickListener(v -> { if (mVm != null) mVm.onLoginClicked(); });
        clearData.setOnClickListener(v -> { if (mVm != null) mVm.clearAllData(); });
        // Requests a first pass. With no view model yet, that pass returns early, so the views are
        // first filled after setVm.
        invalidateAll();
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
            // Assigns rather than ORs: a pass only checks that bit 0x1 or 0x2 is set, so earlier
            // bits need not be kept.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id gets false, which tells the caller this layout has no such variable.
        if (BR.vm == variableId) {
            setVm((SettingsFragmentVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable SettingsFragmentVM vm) {
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells anything observing this binding's vm property that it changed; the views wait for
        // the rebind requested next.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public SettingsFragmentVM getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // A LiveData registered through watch reports a change with BR._all. Whichever of the 13
        // slots changed, only bit 0x1 is set, and it rebinds everything.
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
        // The bits are copied and cleared under the lock, so a change arriving during the pass
        // sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsFragmentVM vm = mVm;
        // With no view model, the views keep what they last showed, and no LiveData is registered
        // or dropped.
        if ((dirtyFlags & 0x3L) == 0 || vm == null) {
            return;
        }
        Languages.Language.Strings strings = vm.strings;
        // Each watch call registers its slot before reading, so the next value posted to that
        // LiveData triggers a rebind. A null LiveData or a null value leaves the switch unchecked.
        setChecked(autoplay, watch(0, vm.getStreamEnabled()));
        setChecked(hqStream, watch(1, vm.getLiveEnabled()));
        setChecked(push, watch(2, vm.getConsentGiven()));
        area.setText(watch(3, vm.getAreaTitle()));
        // Visibility goes through Boolean.TRUE.equals: true shows the row, while false, null or a
        // null LiveData hide it with GONE, which also removes its space.
        area.setVisibility(Boolean.TRUE.equals(watch(4, vm.getAreaSwitchable())) ? View.VISIBLE : View.GONE);
        topics.setText(watch(5, vm.getPushTopicsTitle()));
        topics.setVisibility(Boolean.TRUE.equals(watch(6, vm.getPushTopicsVisible())) ? View.VISIBLE : View.GONE);
        defaultStation.setText(watch(7, vm.getDefaultStationLabel()));
        cmp.setVisibility(Boolean.TRUE.equals(watch(8, vm.getCmpReady())) ? View.VISIBLE : View.GONE);
        // The texts from strings are not watched, so they change only on a rebind caused by
        // something else. A null strings object clears the text.
        privacy.setText(strings != null ? strings.getSettings_menu_option_privacy() : null);
        privacy.setVisibility(Boolean.TRUE.equals(watch(10, vm.getDataCollectionEnabled())) ? View.VISIBLE : View.GONE);
        terms.setText(strings != null ? strings.getSettings_menu_option_terms() : null);
        terms.setVisibility(Boolean.TRUE.equals(watch(11, vm.getPersonalisedAds())) ? View.VISIBLE : View.GONE);
        login.setVisibility(Boolean.TRUE.equals(watch(12, vm.getShowAdsSettings())) ? View.VISIBLE : View.GONE);
        // Slot 9 is registered here, after slot 12; the order does not matter because each slot is
        // addressed by number. True picks the log-out string resource, and false or null picks the
        // log-in one.
        login.setText(Boolean.TRUE.equals(watch(9, vm.getSubscriptionState()))
                ? R.string.settings_log_out : R.string.settings_log_in);
    }

    /**
     * Observes the LiveData in the given slot and returns its value.
     */
    private <T> T watch(int localFieldId, @Nullable LiveData<T> liveData) {
        // Registering under a slot number replaces whatever LiveData that slot held before, so
        // after a view model swap the slot follows the new LiveData.
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    private static void setChecked(CompoundButton button, @Nullable Boolean checked) {
        // Null counts as unchecked.
        boolean value = Boolean.TRUE.equals(checked);
        // Only a change is written, so a rebind does not store the same setting again.
        if (button.isChecked() != value) {
            button.setChecked(value);
        }
    }
}
