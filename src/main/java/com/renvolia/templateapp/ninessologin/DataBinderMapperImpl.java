/*
 * Answers the data binding framework's lookups for one layout, activity_login_web_view, by
 * building a LoginWebViewBinding from its tagged root view. Any other layout id or tag gets null
 * or 0.
 */
package com.renvolia.templateapp.ninessologin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.LoginWebViewBinding;
import sso.R;

/**
 * The mapper that a data binding build generates for this module: it binds the SSO login
 * activity layout and depends on the base adapters.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id returns null.
        if (layoutId != R.layout.activity_login_web_view) return null;
        Object tag = view.getTag();
        // The root must carry the tag the build writes on the layout; without a tag the layout
        // can't be matched.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Only this exact tag is accepted; any other tag on this layout throws below.
        if ("layout/activity_login_web_view_0".equals(tag)) {
            return new LoginWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_web_view is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has several root views, so the array form always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // This is the reverse lookup: it returns 0 for any tag other than the login layout's.
        return "layout/activity_login_web_view_0".equals(tag) ? R.layout.activity_login_web_view : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Null for every id: this mapper has no variable names to give.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A list sized for the single dependency it holds.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
