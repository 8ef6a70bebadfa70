/*
 * Holds the views for a Default1 hero item: an image button, an image view and an aspect-ratio
 * frame layout, each stored once in the constructor as a public final field. The Default1VM lives
 * in mDefault1Vm and is supplied through the abstract setter that a subclass implements.
 */
package app.databinding;

import android.view.View;

public abstract class Default1Binding extends androidx.databinding.ViewDataBinding {
    public final com.renvolia.framework.mvvvm.view.AIMImageButton button;
    public final com.renvolia.framework.mvvvm.view.AIMImageView imageView;
    public final com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout aspectRatioLayout;
    // variables
    protected com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM mDefault1Vm;

    protected Default1Binding(Object bindingComponent, View root, int localFieldCount
        , com.renvolia.framework.mvvvm.view.AIMImageButton button
        , com.renvolia.framework.mvvvm.view.AIMImageView imageView
        , com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout aspectRatioLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.aspectRatioLayout = aspectRatioLayout;
    }
    public abstract void setDefault1Vm(com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM Default1Vm);
}
