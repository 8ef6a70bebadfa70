/*
 * Gives a list entry's image and name view to callers as public final fields, for an entry bound
 * from an OtherAppVM. The subclass passes both views to the constructor and implements
 * setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.adapter.otherapps.OtherAppVM;

public abstract class OtherAppBinding extends ViewDataBinding {
  protected OtherAppVM mViewModel;

  @NonNull
  public final AIMImageView imageView;

  @NonNull
  public final AimTextView nameView;

  protected OtherAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AIMImageView imageView, AimTextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nameView = nameView;
  }

  public abstract void setViewModel(@Nullable OtherAppVM viewModel);
}
