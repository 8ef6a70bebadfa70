/*
 * Maps this module's two layouts, the debug dialog and the debug home screen, to their binding
 * classes. getDataBinder goes from a layout id to a binding, and getLayoutId goes from a view tag
 * back to a layout id. The tag strings in both methods must therefore stay in step. Every other id
 * or tag gets null or 0, which leaves it to the base adapters' mapper listed as the dependency.
 */
package com.renvolia.framework.debug;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.DebugHomeBinding;
import debug.R;
import debug.databinding.DebugDialogBinding;

/**
 * The mapper that a data binding build generates for this module: it binds the debug dialog and
 * its home screen, and depends on the base adapters.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Read once and checked against whichever layout id matched.
        Object tag = view.getTag();
        if (layoutId == R.layout.debug_dialog) {
            if ("layout/debug_dialog_0".equals(tag)) {
                return new DebugDialogBinding(component, view);
            }
            // A known id whose view carries another tag fails at once rather than returning null.
            throw new IllegalArgumentException("The tag for debug_dialog is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.debug_home) {
            if ("layout/debug_home_0".equals(tag)) {
                return new DebugHomeBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for debug_home is invalid. Received: " + tag);
        }
        // Unknown ids give null so another mapper may bind them.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/debug_dialog_0".equals(tag)) {
            return R.layout.debug_dialog;
        }
        if ("layout/debug_home_0".equals(tag)) {
            return R.layout.debug_home;
        }
        // 0 is the answer for a tag this module does not own.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
