package viewmodel

import androidx.lifecycle.LiveData

/**
 * A view model that shows one line of text, as the loading layout binds it.
 */
interface TextItemVM {
    val text: LiveData<String>
}
