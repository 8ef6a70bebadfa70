/*
 * Holds the views for a WebLink1 hero item: a plain ImageButton, an image view and an aspect-ratio
 * frame layout, each set once in the constructor. The WebLink1VM is kept in mWebLink1Vm and
 * supplied by a subclass through setWebLink1Vm.
 */
package app.databinding;

import android.view.View;

public abstract class WebLink1Binding extends androidx.databinding.ViewDataBinding {
    public final android.widget.ImageButton button;
    public final com.renvolia.framework.mvvvm.view.AIMImageView imageView;
    public final com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout aspectRatioLayout;
    // variables
    protected com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM mWebLink1Vm;

    protected WebLink1Binding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageButton button
        , com.renvolia.framework.mvvvm.view.AIMImageView imageView
        , com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout aspectRatioLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.aspectRatioLayout = aspectRatioLayout;
    }
    public abstract void setWebLink1Vm(com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM WebLink1Vm);
}
