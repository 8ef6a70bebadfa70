/*
 * Wires the home screen's views to a HomeActivityVM by fanning its sub-models out. The toolbar
 * model feeds the included actions binding and the title, and the play-bar model and colour go to
 * the play-bar binding. The drawer model goes to the drawer content binding and the drawer
 * helpers, and six advert models go to their slots with one shared request. Writes set bits in
 * mDirtyFlags and request a rebind; executeBindings applies them in one pass and then runs the
 * three included bindings. The toolbar title is the one observed value, and a change to its
 * LiveData triggers a light pass that only resets the title.
 */
package com.renvolia.templateapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.lifecycle.LiveData;

import adrequests.AdvertRequest;
import adverts.AdvertBindingAdapter;

import app.binding.HomeDrawerBindingsKt;
import app.binding.image.ImageViewLoaderKt;
import app.bootstrap.BR;
import app.databinding.HomeDrawerLayoutContentBinding;
import app.databinding.PlayBarBinding;
import app.databinding.PlaybarBinding;
import app.databinding.ToolbarCommonActionsBinding;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.activity.home.HomeActivity;
import com.renvolia.templateapp.view.view.HomeDrawerLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.viewmodel.activity.home.HomeActivityVM;
import com.renvolia.templateapp.viewmodel.view.DrawerVM;
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM;

/**
 * Binds the activity_home layout: the drawer at its root, the toolbar with its title, station logo
 * and included actions, the content container that the home navigator fills, and the play bar. The
 * toolbar follows the home toolbar's view model, the play bar the home play bar's, the drawer's
 * menu, menu button and station switcher the drawer's. The advert slots above the play bar show
 * the view model's banners and companion advert.
 */
public class ActivityHomeBinding extends ViewDataBinding {

    @NonNull
    public final HomeDrawerLayout drawerLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ToolbarCommonActionsBinding toolbarActions;
    @NonNull
    public final PlayBarBinding playbar;
    @NonNull
    public final AIMImageView toolbarLogo;
    @NonNull
    public final HomeDrawerLayoutContentBinding drawerContent;
    @NonNull
    public final AIMAdView admanagerBanner;
    @NonNull
    public final AIMAdView admobBanner;
    @NonNull
    public final AIMAdView aimBanner;
    @NonNull
    public final AIMAdView aimPreRollBanner;
    @NonNull
    public final AIMAdView tritonBanner;
    @NonNull
    public final AIMAdView oblenoAdvert;

    @Nullable
    protected HomeActivityVM mViewModel;
    @Nullable
    protected HomeActivity mView;

    // 0x1: viewModel, 0x2: view, 0x4: invalidate all, 0x8: the toolbar title (LiveData slot 0)
    private long mDirtyFlags = -1L;

    public ActivityHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, index 0, which holds the toolbar title LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        // The layout's root is the drawer itself, so the root view is cast rather than looked up.
        drawerLayout = (HomeDrawerLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
        toolbarActions = new ToolbarCommonActionsBinding(bindingComponent, root.findViewById(R.id.toolbar_actions));
        // Each included binding is made contained right after it is built. Its rebind requests are
        // then routed through this binding, so all parts update in the same pass.
        setContainedBinding(toolbarActions);
        playbar = new PlaybarBinding(bindingComponent, new View[]{root.findViewById(R.id.playbar)});
        setContainedBinding(playbar);
        toolbarLogo = root.findViewById(R.id.toolbar_logo);
        drawerContent = new HomeDrawerLayoutContentBinding(bindingComponent, root.findViewById(R.id.drawer_content));
        setContainedBinding(drawerContent);
        admanagerBanner = root.findViewById(R.id.admanager_banner);
        admobBanner = root.findViewById(R.id.admob_banner);
        aimBanner = root.findViewById(R.id.aim_banner);
        aimPreRollBanner = root.findViewById(R.id.aim_pre_roll_banner);
        tritonBanner = root.findViewById(R.id.triton_banner);
        oblenoAdvert = root.findViewById(R.id.obleno_advert);
        setRootTag(root);
        // Marks this binding and the three included bindings dirty before the first frame.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also true when only an included binding has pending work, because this binding's
        // executeBindings is what runs theirs.
        return toolbarActions.hasPendingBindings() || playbar.hasPendingBindings() || drawerContent.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches both masks in executeBindings, so the next pass is a full one.
            mDirtyFlags = 4L;
        }
        toolbarActions.invalidateAll();
        playbar.invalidateAll();
        drawerContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((HomeActivityVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable HomeActivityVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public HomeActivityVM getViewModel() {
        return mViewModel;
    }

    public void setView(@Nullable HomeActivity view) {
        this.mView = view;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public HomeActivity getView() {
        return mView;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included bindings observe their own LiveData with the same owner; data
        // binding only observes LiveData while an owner is set.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarActions.setLifecycleOwner(lifecycleOwner);
        playbar.setLifecycleOwner(lifecycleOwner);
        drawerContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only slot 0, the title, is observed. BR._all is the field id the library reports when a
        // LiveData value changes.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            // Returning true makes the library request a rebind. That pass runs with only 0x8 set.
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
        HomeActivityVM viewModel = mViewModel;
        ToolbarViewVM toolbarViewVM = null;

        // 0xD is viewModel (0x1) | invalidate-all (0x4) | title (0x8). The toolbar view model is
        // looked up for all three, because the title needs it too.
        if ((dirtyFlags & 0xDL) != 0) {
            HomeToolbarViewVM homeToolbarViewVM = viewModel != null ? viewModel.getToolbarVm() : null;
            if (homeToolbarViewVM != null) {
                toolbarViewVM = homeToolbarViewVM.getToolbarViewModel();
            }
            // 0x5 leaves out the title bit. When only the title LiveData changed, dirtyFlags is
            // 0x8, and 0x8 & 0x5 = 0, so this block is skipped and only the title is reset below.
            if ((dirtyFlags & 0x5L) != 0) {
                this.toolbarActions.setVm(toolbarViewVM);
                // Registering the current title LiveData in slot 0 replaces the observer on any
                // earlier one; null clears the slot.
                updateLiveDataRegistration(0, toolbarViewVM != null ? toolbarViewVM.getTitle() : null);

                TAPlayBarVM playBarVM = viewModel != null ? viewModel.getPlayBarVm() : null;
                // A missing home or play-bar model passes null to both play-bar setters.
                this.playbar.setViewModel(playBarVM != null ? playBarVM.getViewModel() : null);
                this.playbar.setPrimaryColor(playBarVM != null ? playBarVM.getPrimaryColor() : null);

                DrawerVM drawerVM = viewModel != null ? viewModel.getDrawerVm() : null;
                this.drawerContent.setVm(drawerVM);
                // The drawer toggle and station switcher are set up only when a drawer model
                // exists. This happens again on every view model change or full invalidation.
                if (drawerVM != null) {
                    HomeDrawerBindingsKt.setupDrawerToggle(this.drawerLayout, this.toolbar, null);
                    HomeDrawerBindingsKt.inflateStationSwitcher(this.drawerLayout, drawerVM, getLifecycleOwner(),
                            drawerVM.getStationSwitcherVM(), drawerVM.getShowStationSwitcher());
                }
                // The view model's event listener serves as the AdvertRequest for all six slots.
                // Each slot and the request get null when there is no view model.
                AdvertRequest adRequest = viewModel != null ? viewModel.getEventListener() : null;
                AdvertBindingAdapter.bindAdvert(this.admanagerBanner, viewModel != null ? viewModel.getAdmanagerBanner() : null, adRequest);
                AdvertBindingAdapter.bindAdvert(this.admobBanner, viewModel != null ? viewModel.getAdmobBanner() : null, adRequest);
                AdvertBindingAdapter.bindAdvert(this.aimBanner, viewModel != null ? viewModel.getAimBanner() : null, adRequest);
                AdvertBindingAdapter.bindAdvert(this.aimPreRollBanner, viewModel != null ? viewModel.getAimAudioPreRoll() : null, adRequest);
                AdvertBindingAdapter.bindAdvert(this.tritonBanner, viewModel != null ? viewModel.getTritonBanner() : null, adRequest);
                AdvertBindingAdapter.bindAdvert(this.oblenoAdvert, viewModel != null ? viewModel.getOblenoAdvert() : null, adRequest);
                // Gives the image loader the home toolbar's station id and the drawer's logo
                // resource id, with all other arguments null. Each of the two is null when its
                // model is missing.
                ImageViewLoaderKt.loadImage(this.toolbarLogo, homeToolbarViewVM != null ? homeToolbarViewVM.getStationId() : null,
                        null, drawerVM != null ? drawerVM.getStationLogoResId() : null, null, null, null, null, null);
            }
            LiveData<String> title = toolbarViewVM != null ? toolbarViewVM.getTitle() : null;
            // Reads the LiveData's current value. It runs on both a full pass and a title-only
            // pass.
            this.toolbar.setTitle(title != null ? title.getValue() : null);
        }
        // The included bindings run last, after this pass has given them their new models, so they
        // render those models and not the previous ones.
        executeBindingsOn(toolbarActions);
        executeBindingsOn(playbar);
        executeBindingsOn(drawerContent);
    }
}
