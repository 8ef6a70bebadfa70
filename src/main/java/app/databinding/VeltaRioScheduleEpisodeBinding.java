/*
 * Holds the card's three views as public final fields, each assigned once in the constructor from
 * the views the subclass maps. It also holds a protected mViewModel that this class never reads.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM;

/**
 * Schedule episode card in a content belt: image, title and subtitle, all bound from
 * VeltaRioScheduleEpisodeVM by the subclass.
 */
public abstract class VeltaRioScheduleEpisodeBinding extends ViewDataBinding {
  protected VeltaRioScheduleEpisodeVM mViewModel;

  @NonNull
  public final AIMImageView imageView;

  @NonNull
  public final AimTextView titleView;

  @NonNull
  public final AimTextView subtitleView;

  /**
   * The subclass must pass image, title and subtitle in this order. ViewDataBinding receives the
   * component, the root and the observable-field count.
   */
  protected VeltaRioScheduleEpisodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AIMImageView imageView, AimTextView titleView,
      AimTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(@Nullable VeltaRioScheduleEpisodeVM viewModel);
}
