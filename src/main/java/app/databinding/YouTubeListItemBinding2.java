/*
 * Keeps references to a YouTube list row's thumbnail, logo, text row and title, and declares
 * setViewModel for a YouTubeListItemVM, which is left to a concrete subclass. The constructor
 * initialises ViewDataBinding first, then stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM;

public abstract class YouTubeListItemBinding2 extends ViewDataBinding {
    public final ImageView thumbnail;
    public final AIMImageView logo;
    public final LinearLayout infoRow;
    public final AimTextView titleText;
    protected YouTubeListItemVM mViewModel;

    protected YouTubeListItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail,
            AIMImageView logo, LinearLayout container, LinearLayout textContainer, AimTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.logo = logo;
        // infoRow comes from the second LinearLayout argument, textContainer. Both LinearLayouts
        // share a type, so swapping them at a call site compiles but binds the wrong row.
        this.infoRow = textContainer;
        this.titleText = titleText;
    }

    public abstract void setViewModel(YouTubeListItemVM viewModel);
}
