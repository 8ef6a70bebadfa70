package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM;

/**
 * Views of the home_two_hero_video layout: the play button, the image and the title. The subclass
 * binds HomeTwoVideoVM.
 */
public abstract class HomeTwoVideoBindingBase extends ViewDataBinding {
  @Nullable
  protected HomeTwoVideoVM mViewModel;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AimTextView titleText;

  protected HomeTwoVideoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton playButton, ImageView image, AimTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
    this.image = image;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable HomeTwoVideoVM viewModel);

  @Nullable
  public HomeTwoVideoVM getViewModel() {
    return mViewModel;
  }
}
