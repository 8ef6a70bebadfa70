/*
 * Binds one checklist row whose views are found by mapBindings and handed to CheckBoxItemBinding.
 * Each setter stores its value in a field, sets one dirty bit and schedules a rebind.
 * executeBindings takes and clears the bits under the lock, then rewrites every view from the
 * current fields. Click listeners are attached only on the full-rebind pass that invalidateAll
 * starts; they read the view model and day index at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bootstrap.BR;
import app.bootstrap.ViewIds;

/**
 * Binds one day of an alarm's repeat days: the day name, a check box for the day, tinted with
 * the colour, and a click that sets the day on the alarm being edited.
 */
public class AlarmDayCheckListRowBinding extends CheckBoxItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its layout tag in slot 0; the other views by id, from slot 1.
        sViewsWithIds = new SparseIntArray();
        // Slots index the array mapBindings returns: the constructor casts bindings[1] to the
        // check box and bindings[2] to the title.
        sViewsWithIds.put(ViewIds.checkBox, 1);
        sViewsWithIds.put(ViewIds.titleView, 2);
    }

    /**
     * Read when the box is clicked, not when the row is bound, and passed with the box's state to
     * setRepeatDay.
     */
    @Nullable
    private java.lang.Integer mDayIndex;
    /**
     * One bit per variable; 0x80 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    /**
     * The array has three slots: the root plus the two views mapped by id.
     */
    public AlarmDayCheckListRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AlarmDayCheckListRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (com.renvolia.framework.mvvvm.view.AIMCheckBox) bindings[1], (android.widget.LinearLayout) bindings[0], (com.renvolia.framework.mvvvm.view.AimTextView) bindings[2]);
        // Clears the root's layout tag once the view has been found; setRootTag then links the
        // root view back to this binding.
        this.layout.setTag(null);
        setRootTag(root);
        // Marks a full rebind, so the first executeBindings also wires the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; earlier bits are not needed because executeBindings
            // rewrites all views on any nonzero value.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each recognised id goes to its typed setter; a value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
            return true;
        }
        if (BR.checked == variableId) {
            setChecked((java.lang.Boolean) variable);
            return true;
        }
        if (BR.color == variableId) {
            setColor((java.lang.Integer) variable);
            return true;
        }
        if (BR.source == variableId) {
            setSource((alarm2.AlarmEditViewModel) variable);
            return true;
        }
        if (BR.text == variableId) {
            setText((java.lang.String) variable);
            return true;
        }
        if (BR.style == variableId) {
            setStyle((com.renvolia.templateapp.core.styles.Styles.Style) variable);
            return true;
        }
        if (BR.dayIndex == variableId) {
            setDayIndex((java.lang.Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable java.lang.String title) {
        // Every setter keeps this order: store the value, set its bit under the lock, notify
        // property observers, then request a rebind. For example, setColor sets 0x4 and
        // setDayIndex sets 0x40.
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setChecked(@Nullable java.lang.Boolean checked) {
        this.mChecked = checked;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }

    @Override
    public void setColor(@Nullable java.lang.Integer color) {
        this.mColor = color;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.color);
        super.requestRebind();
    }

    @Override
    public void setSource(@Nullable alarm2.AlarmEditViewModel source) {
        this.mSource = source;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.source);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable java.lang.String text) {
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public void setStyle(@Nullable com.renvolia.templateapp.core.styles.Styles.Style style) {
        this.mStyle = style;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.style);
        super.requestRebind();
    }

    /**
     * Its field is declared in this class, while the other setters write fields inherited from the
     * superclass.
     */
    public void setDayIndex(@Nullable java.lang.Integer dayIndex) {
        this.mDayIndex = dayIndex;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.dayIndex);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing in one locked step means a setter running during this pass marks a
        // new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if (dirtyFlags == 0L) {
            return;
        }
        // Views are rewritten whichever bit is set; for example, flags 0x4 after setColor still
        // reset the title and the check state.
        app.binding.text.TextBindingAdapters.setText(this.titleView, mTitle);
        // A null style passes null as the text colour.
        app.binding.text.ViewExtensionsKt.setTextColorHex(this.titleView, mStyle != null ? mStyle.getListTitleTextColor() : null);
        // safeUnbox turns a null checked value into false.
        this.checkBox.setChecked(safeUnbox(mChecked));
        // With no colour the check box keeps its previous tint.
        if (mColor != null) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this.checkBox, android.content.res.ColorStateList.valueOf(mColor));
        }
        // Only bit 0x80, set by invalidateAll, attaches listeners, so passes started by a single
        // setter skip this.
        if ((dirtyFlags & 0x80L) != 0L) {
            // Listeners read the current view model when clicked, so they are set once.
            this.checkBox.setOnClickListener(v -> {
                alarm2.AlarmEditViewModel current = mSource;
                if (current != null) {
                    // CompoundButton toggles before its click listener runs, so this reports the
                    // new state for this row's day.
                    current.setRepeatDay(mDayIndex, this.checkBox.isChecked());
                }
            });
            // A tap anywhere on the row taps its check box.
            this.layout.setOnClickListener(v -> this.checkBox.performClick());
        }
    }
}
