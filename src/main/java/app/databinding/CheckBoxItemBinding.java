/*
 * Declares the views and variables shared by checkbox row bindings: a checkbox, its containing
 * layout and a title text view, each kept as a public final field assigned once in the
 * constructor. Subclasses implement the abstract setters for color, source, text, checked state,
 * style, title and day index.
 */
package app.databinding;

import android.view.View;

public abstract class CheckBoxItemBinding extends androidx.databinding.ViewDataBinding {
    public final com.renvolia.framework.mvvvm.view.AIMCheckBox checkBox;
    public final android.widget.LinearLayout layout;
    public final com.renvolia.framework.mvvvm.view.AimTextView titleView;
    // variables
    protected java.lang.Integer mColor;
    protected alarm2.AlarmEditViewModel mSource;
    protected java.lang.String mText;
    protected java.lang.Boolean mChecked;
    protected com.renvolia.templateapp.core.styles.Styles.Style mStyle;
    protected java.lang.String mTitle;

    /**
     * The views arrive already found and cast by the subclass, and localFieldCount tells the base
     * class how many observables it may watch.
     */
    protected CheckBoxItemBinding(Object bindingComponent, View root, int localFieldCount
        , com.renvolia.framework.mvvvm.view.AIMCheckBox checkBox
        , android.widget.LinearLayout layout
        , com.renvolia.framework.mvvvm.view.AimTextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.layout = layout;
        this.titleView = titleView;
    }
    public abstract void setColor(java.lang.Integer Color);
    public abstract void setSource(alarm2.AlarmEditViewModel Source);
    public abstract void setText(java.lang.String Text);
    public abstract void setChecked(java.lang.Boolean Checked);
    public abstract void setStyle(com.renvolia.templateapp.core.styles.Styles.Style Style);
    public abstract void setTitle(java.lang.String Title);
    public abstract void setDayIndex(java.lang.Integer DayIndex);
}
