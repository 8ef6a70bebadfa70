/*
 * Turns a view and a layout id into a generated binding, knowing only the equalizer bar layout;
 * any other id, and any multi-view request, gets null. Tag-to-id lookups run the same mapping in
 * reverse, and the base adapters' mapper is returned as this mapper's one dependency.
 */
package com.renvolia.framework.mvvvm;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.binding.text.LayoutIds;
import bindings.EqualizerBarBinding;

/**
 * The mapper that a data binding build generates for this module: it binds the equalizer bar's
 * layout and depends on the base adapters.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Null tells the caller this mapper holds no binding for the id.
        if (layoutId != LayoutIds.equalizerBar) return null;
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Only this exact tag matches; a tag that is present but different throws below instead of
        // returning null.
        if ("layout/equalizer_bar_0".equals(tag)) {
            return new EqualizerBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for equalizer_bar is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown or null tag maps to 0.
        return "layout/equalizer_bar_0".equals(tag) ? LayoutIds.equalizerBar : 0;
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
