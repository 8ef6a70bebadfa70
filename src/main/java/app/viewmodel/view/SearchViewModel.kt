package app.viewmodel.view

import androidx.lifecycle.MutableLiveData
import app.base.ListenerViewModel

/**
 * The look of a page's search bar, read by its layout: text and icon colour, background colour
 * (null keeps the view's own), whether it starts collapsed, and the hint.
 */
class SearchViewModel : ListenerViewModel() {

    val color = MutableLiveData<Int?>()
    val backgroundColor = MutableLiveData<Int?>()
    val iconified = MutableLiveData<Boolean>()
    val hint = MutableLiveData<String?>()

    fun configure(color: Int?, backgroundColor: Int?, iconified: Boolean, hint: String?) {
        this.color.value = color
        this.backgroundColor.value = backgroundColor
        this.iconified.value = iconified
        this.hint.value = hint
    }
}
