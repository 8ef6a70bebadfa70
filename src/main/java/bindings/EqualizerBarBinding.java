/*
 * Data binding for a layout of a root view, two text views and a seek bar. Each setter stores its
 * label, sets a dirty bit and requests a rebind, and executeBindings later applies only the labels
 * whose bits are set. mDirtyFlags is read and written only while holding this object's lock.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMSeekBar;

/**
 * Binds the equalizer bar layout: the band's frequency label above the seek bar and its level in
 * dB below it.
 */
public class EqualizerBarBinding extends ViewDataBinding {

    @NonNull
    public final AIMSeekBar seekBar;
    @NonNull
    private final TextView frequencyLabelView;
    @NonNull
    private final TextView dbLabelView;
    @Nullable
    private String mDbLabel;
    @Nullable
    private String mFrequencyLabel;
    // 0x1: dB label, 0x2: frequency label, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public EqualizerBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views from root. Index 0 is the root, and 1 to 3 are the
        // frequency label, the seek bar and the dB label, as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private EqualizerBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        frequencyLabelView = (TextView) bindings[1];
        seekBar = (AIMSeekBar) bindings[2];
        dbLabelView = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        frequencyLabelView.setTag(null);
        seekBar.setTag(null);
        dbLabelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough here, because executeBindings tests 0x5 and 0x6 and both include
            // it, so both labels are set.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No layout variables are declared, so every id is refused and the labels arrive only
        // through the two setters.
        return false;
    }

    public void setDbLabel(@Nullable String dbLabel) {
        mDbLabel = dbLabel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setFrequencyLabel(@Nullable String frequencyLabel) {
        mFrequencyLabel = frequencyLabel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after only setDbLabel, the flags are 0x1. Then 0x1 & 0x5 is nonzero while 0x1 &
        // 0x6 is zero, so only the dB text is set.
        if ((dirtyFlags & 0x5L) != 0) {
            dbLabelView.setText(mDbLabel);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            frequencyLabelView.setText(mFrequencyLabel);
        }
    }
}
