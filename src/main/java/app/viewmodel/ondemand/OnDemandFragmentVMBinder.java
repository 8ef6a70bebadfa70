/*
 * Static setters that write a strings bundle and a style directly into the fields of an
 * OnDemandFragmentVM. Neither does any checks, so a null argument is stored as given and the last
 * call wins.
 */
package app.viewmodel.ondemand;

import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM;

public final class OnDemandFragmentVMBinder {
    public static void setStrings(
            OnDemandFragmentVM viewModelInstance,
            Languages.Language.Strings stringsInstance) {
        viewModelInstance.strings = stringsInstance;
    }

    public static void setStyle(
            OnDemandFragmentVM viewModelInstance,
            Styles.Style styleInstance) {
        viewModelInstance.style = styleInstance;
    }
}
