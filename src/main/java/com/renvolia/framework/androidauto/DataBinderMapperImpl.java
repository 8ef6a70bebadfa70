/*
 * Maps this module's one layout, the car lock screen, to its binding class. getDataBinder matches
 * the layout id first, then requires the root view's tag to name the same layout. getLayoutId maps
 * that tag back to the id. Other ids and tags get null or 0, leaving them to the base adapters'
 * mapper that collectDependencies returns.
 */
package com.renvolia.framework.androidauto;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.AndroidAutoLockScreenBinding;

/**
 * The mapper that a data binding build generates for this module: it binds the car lock screen
 * layout and depends on the base adapters.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Null rather than an error, so another mapper can claim this layout id.
        if (layoutId != R.layout.android_auto_lock_screen) return null;
        if (!"layout/android_auto_lock_screen_0".equals(view.getTag())) {
            // A matching id with a different tag fails at once instead of returning null.
            throw new IllegalArgumentException("The tag for android_auto_lock_screen is invalid. Received: " + view.getTag());
        }
        return new AndroidAutoLockScreenBinding(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Binding from several root views is not supported; every layout gets null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means the tag is not owned by this module.
        return "layout/android_auto_lock_screen_0".equals(tag) ? R.layout.android_auto_lock_screen : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
