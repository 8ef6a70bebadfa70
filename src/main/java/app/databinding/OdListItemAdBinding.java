/*
 * Binds an advert list row to an ODListItemVM by handing the row's AIMAdView the ad configuration
 * and request listener from the view model's MPUAdvertVM. No LiveData is observed, so dirtyFlags
 * uses only bit 1 for a new view model and bit 2 for invalidateAll. Either bit makes
 * executeBindings rebind the advert.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import adverts.AdvertBindingAdapter;
import adrequests.AdvertRequest;
import adverts.AdConfig;
import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM;
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM;
import app.bootstrap.BR;

public class OdListItemAdBinding extends OdListItemAdBindingBase
{
    // ids

    @Nullable
    private final static IncludedLayouts sIncludes = null;
    @Nullable
    private final static SparseIntArray sViewsWithIds = null;

    // fields

    private final FrameLayout mContainer;
    private final AIMAdView mAdView;

    private long dirtyFlags = -1L;

    // constructor

    public OdListItemAdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        // Two tagged views: index 0 is the container and index 1 the ad view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    // bindings

    private OdListItemAdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings)
    {
        // Zero observer slots, since no LiveData is registered.
        super(bindingComponent, root, 0);
        mContainer = (FrameLayout) bindings[0];
        mContainer.setTag(null);
        mAdView = (AIMAdView) bindings[1];
        mAdView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // overrides

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Bit 2 alone triggers the rebind, because the mask in executeBindings is 3.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final ODListItemVM viewModel)
    {
        mViewModel = viewModel;
        synchronized (this)
        {
            // Replacing the view model sets bit 1 and schedules a rebind of the advert.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @SuppressWarnings("all")
    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final ODListItemVM viewModel = mViewModel;
        // 3 covers both the view-model bit and the invalidate bit.
        final long viewModelDirty = dirtyFlags & 3;
        AdConfig adConfig = null;
        AdvertRequest advertRequest = null;

        if (viewModelDirty != 0)
        {
            final MPUAdvertVM mpuAdvertVM = viewModel != null ? viewModel.getMpuAdvertVM() : null;

            // Without a view model or MPUAdvertVM, bindAdvert is still called, with a null config
            // and a null request.
            if (mpuAdvertVM != null)
            {
                adConfig = mpuAdvertVM.getAdConfig();
                advertRequest = mpuAdvertVM.getListener();
            }
        }

        if (viewModelDirty != 0)
        {
            AdvertBindingAdapter.bindAdvert(mAdView, adConfig, advertRequest);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // Returns false for every slot, since this binding has no observed fields.
        return false;
    }
}
