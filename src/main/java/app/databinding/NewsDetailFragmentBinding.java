/*
 * Declares the abstract base for a news-detail layout binding. A concrete subclass passes the
 * looked-up views to the constructor, which keeps the collapsing toolbar, the buttons, the
 * coordinator layout, the three text views and the web view in public final fields that callers
 * use directly. The view model is kept in a protected field that subclasses assign.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvolia.framework.mvvvm.view.AIMNestedWebViewAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.view.view.NewsDetailNestedWebView;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM;

public abstract class NewsDetailFragmentBinding extends ViewDataBinding {
    public final CollapsingToolbarLayout collapsingToolbar;
    public final AIMPlayAndProgressButton playButton;
    public final ImageButton backButton;
    public final CoordinatorLayout coordinatorLayout;
    public final AimTextView titleView;
    public final AimTextView subtitleView;
    public final AimTextView dateView;
    public final NewsDetailNestedWebView webView;
    /**
     * Null until a subclass assigns it, for example through setViewModel.
     */
    protected NewsDetailFragmentVM viewModel;

    protected NewsDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AIMNestedWebViewAppBarLayout appBarLayout
        , CollapsingToolbarLayout collapsingToolbar
        , AIMPlayAndProgressButton playButton
        , ImageButton backButton
        , CoordinatorLayout coordinatorLayout
        , Toolbar toolbar
        , AimTextView titleView
        , AimTextView subtitleView
        , AimTextView dateView
        , NewsDetailNestedWebView webView
    ) {
        // The field count goes unchanged to ViewDataBinding, which sizes its per-field observer
        // slots from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsingToolbar = collapsingToolbar;
        this.playButton = playButton;
        this.backButton = backButton;
        this.coordinatorLayout = coordinatorLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.webView = webView;
    }

    public abstract void setViewModel(NewsDetailFragmentVM viewModel);
}
