/*
 * Holds direct references to the views of a news list row and declares how a NewsListItemVM is
 * attached, with setViewModel left to a concrete subclass. The constructor hands its first three
 * arguments to ViewDataBinding and then stores each view once in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM;

public abstract class NewsListItemBinding extends ViewDataBinding {
    public final ImageView thumbnail;
    public final AIMImageView logo;
    public final AIMImageView icon;
    public final FrameLayout overlayFrame;
    public final FrameLayout badgeFrame;
    public final LinearLayout infoRow;
    public final AimTextView titleText;
    public final AimTextView subtitleText;
    /**
     * Declared here but never assigned in this class, so it stays null unless a subclass writes
     * it.
     */
    protected NewsListItemVM mViewModel;

    protected NewsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail,
            AIMImageView logo, AIMImageView playIcon, FrameLayout overlayFrame, FrameLayout badgeFrame,
            LinearLayout infoRow, AimTextView titleText, AimTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.logo = logo;
        // The argument named playIcon is stored in the field named icon, so code that reads this
        // view must use icon.
        this.icon = playIcon;
        this.overlayFrame = overlayFrame;
        this.badgeFrame = badgeFrame;
        this.infoRow = infoRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(NewsListItemVM viewModel);
}
