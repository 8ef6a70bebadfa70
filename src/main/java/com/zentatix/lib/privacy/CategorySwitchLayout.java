/*
 * A constraint-layout row that pairs a category item with a switch; updateSwitch copies the item's
 * checked state into the switch.
 */
package com.zentatix.lib.privacy;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

class CategorySwitchLayout extends ConstraintLayout {
    private items.CategoryItem category;
    private SwitchCompat switchView;

    public void updateSwitch()
    {
        switchView.setChecked(category.isChecked());
    }

    protected CategorySwitchLayout() {
        super(null, null);
    }
}
