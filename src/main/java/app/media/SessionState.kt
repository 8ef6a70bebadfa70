package app.media

import androidx.lifecycle.MutableLiveData

// Process-wide Boolean flag, observable as LiveData.
object SessionState {
    /**
     * Starts unset; observers get no value until one is posted.
     */
    val flag = MutableLiveData<Boolean>()
}
