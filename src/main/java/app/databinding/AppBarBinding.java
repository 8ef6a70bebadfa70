/*
 * Wraps an app bar layout and the toolbar inside it; bind finds the toolbar by id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.bootstrap.ViewIds;

/**
 * Holds the app bar and its toolbar. The layout has no variables, so the views are only looked
 * up, not bound.
 */
public final class AppBarBinding implements ViewBinding {

    @NonNull
    private final AppBarLayout rootView;
    @NonNull
    public final Toolbar toolbar;

    private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(ViewIds.toolbar);
        // A layout without the toolbar id fails at once, with a NullPointerException that names
        // the missing resource.
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.toolbar));
        }
        // The root itself must be an AppBarLayout; any other view type throws ClassCastException.
        return new AppBarBinding((AppBarLayout) rootView, toolbar);
    }
}
