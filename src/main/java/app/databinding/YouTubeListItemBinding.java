/*
 * Abstract binding base for a video list row: eight views, from the thumbnail and its container to
 * the title and detail texts, are stored as public final fields, and the YouTubeListItemVM as the
 * protected mVm. The subclass constructor passes the views it found in the inflated layout;
 * ViewDataBinding is initialised first, then each view is stored and never reassigned. The model
 * reaches the subclass through the abstract setVm.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM;

/**
 * Views and variable of the first-theme video row; YouTubeListItemBindingImpl binds them.
 */
public abstract class YouTubeListItemBinding extends ViewDataBinding {
    public final ImageView thumbnailImage;
    public final AIMImageView lockImage;
    public final AIMImageView iconImage;
    public final FrameLayout separatorView;
    public final FrameLayout thumbnailContainer;
    public final LinearLayout itemContainer;
    public final AimTextView detailText;
    public final AimTextView titleText;
    /**
     * Not annotated, so readers must expect null until a model is stored.
     */
    protected YouTubeListItemVM mVm;

    /**
     * A subclass swapping two arguments of the same type, such as the two AIMImageView or the two
     * FrameLayout views, would compile but store the wrong view in each field.
     */
    protected YouTubeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView thumbnailImage, AIMImageView lockImage, AIMImageView iconImage,
            FrameLayout separatorView, FrameLayout thumbnailContainer, LinearLayout itemContainer,
            AimTextView detailText, AimTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.lockImage = lockImage;
        this.iconImage = iconImage;
        this.separatorView = separatorView;
        this.thumbnailContainer = thumbnailContainer;
        this.itemContainer = itemContainer;
        this.detailText = detailText;
        this.titleText = titleText;
    }

    /**
     * The subclass decides how the given model is stored and when the row is rebound.
     */
    public abstract void setVm(YouTubeListItemVM vm);
}
