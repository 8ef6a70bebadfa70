/*
 * Abstract binding base for the record message screen. Callers reach the root container, the
 * discard button and the description, terms, prompt and countdown texts through public final
 * fields that are fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM;

/**
 * Base for the record message binding. It keeps the root container, discard button and text
 * views, and setViewModel is left to the concrete binding.
 */
public abstract class RecordMessageFragmentBindingBase extends ViewDataBinding {
    public final LinearLayout rootContainer;
    public final FrameLayout discardButton;
    public final AimTextView descriptionText;
    public final AimTextView termsText;
    public final AimTextView pressRecordText;
    public final AimTextView countdownText;
    /**
     * Has no nullability annotation; it holds null until a view model is assigned.
     */
    protected RecordMessageFragmentVM viewModel;

    /**
     * The parameters carry no annotations. The superclass call comes first, and its
     * localFieldCount gives the number of observable slots the concrete binding tracks.
     */
    protected RecordMessageFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootContainer
        , FrameLayout discardButton
        , AimTextView descriptionText
        , AimTextView termsText
        , AimTextView pressRecordText
        , AimTextView countdownText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.discardButton = discardButton;
        this.descriptionText = descriptionText;
        this.termsText = termsText;
        this.pressRecordText = pressRecordText;
        this.countdownText = countdownText;
    }

    public abstract void setViewModel(RecordMessageFragmentVM viewModel);
}
